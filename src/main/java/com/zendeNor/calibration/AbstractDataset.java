package com.zendeNor.calibration;

/**
 * A raw byte array plus parsed records. Every field starts null.
 */
public abstract class AbstractDataset {
    public byte[] raw;
    public ParameterSet info;
    public DeviceSettings settings;
    public ChannelTable channel;
    public StatusRecord status;
}
