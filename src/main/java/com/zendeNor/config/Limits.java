/*
 * Supplies constant answers to the AnalyzerDevice identity and size queries, with no state, so
 * every call returns the same value.
 */
package com.zendeNor.config;

import com.zendeNor.device.AnalyzerDevice;

// Analyzer model: device id 3, 1000 memory positions, 4 channels.
public final class Limits extends AnalyzerDevice
{
    @Override
    public final byte getDeviceId()
    {
        return (byte) 0x03;
    }

    @Override
    public final int getRecordCount()
    {
        return 1000;
    }

    @Override
    public final int getChannelCount()
    {
        return 4;
    }
}
