package com.zendeNor.config;

import com.zendeNor.device.AnalyzerDevice;

// Analyzer model: device id 3, version 1000, 4 channels.
public final class Limits extends AnalyzerDevice
{
    @Override
    public final byte getDeviceId()
    {
        return (byte) 0x03;
    }

    @Override
    public final int getVersion()
    {
        return 1000;
    }

    @Override
    public final int getChannelCount()
    {
        // Record and KeyBundle size their per-channel arrays from this; Record fits at most 12
        // channels, KeyBundle at most 16.
        return 4;
    }
}
