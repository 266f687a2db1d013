package com.zendeNor.records;

import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.calibration.DeviceSettings2;

/**
 * The K0 analyzer's answer to the version request (140 bytes, layout in DeviceSettings2), kept
 * in analyzer.protocolConfig: flagA 0, flagB 1, flagC 4, settingsE 5-7, settingsF 8-16 (the
 * firmware version as text, e.g. "1.05" ended by 0x00), settingsG 17-65 (the analyzer's
 * identity), flagD 66, settingsI 67-69, counterV 128, counterT 129, counterU 130, channelR 131,
 * channelS 132, channelQ 133, channelP 134, channelO 135, channelME 136, channelMI 137,
 * channelMD 138.
 */
public final class DeviceStatus extends DeviceSettings2 {

    public DeviceStatus() {
        super();
    }

    /**
     * Reads the answer; a null buffer or one under 140 bytes leaves the arrays null.
     */
    public DeviceStatus(byte[] buffer) {
        super(buffer);
    }

    /**
     * The firmware check of DeviceSettings2.checkFirmware against the minimum the app supports for
     * K0 analyzers (AppSettings.minFwK0).
     */
    @Override
    public int getSize() {
        return checkFirmware(AppSettings.getInstance().minFwK0);
    }
}
