package com.zendeNor.device.config;

import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.calibration.DeviceSettings2;

/**
 * A K2 analyzer's answer to the version request (140 bytes, layout in DeviceSettings2), kept in
 * analyzer.protocolConfig. settingsF (bytes 8-16) holds the firmware version text, e.g. "1.05".
 */
public final class ResultChecker extends DeviceSettings2 {

    public ResultChecker() {
        super();
    }

    /**
     * Reads the version answer; needs at least 140 bytes (see DeviceSettings2).
     */
    public ResultChecker(byte[] data) {
        super(data);
    }

    /**
     * The firmware check of DeviceSettings2.checkFirmware against the minimum the app supports for
     * K2 analyzers (AppSettings.minFwK2).
     */
    @Override
    public int getSize() {
        return checkFirmware(AppSettings.getInstance().minFwK2);
    }
}
