package com.tm.testmotors.SimpleLink.utils;

/**
 * Security mode of a Wi-Fi network, as the device configuration screen joins it and tells it to the
 * SimpleLink device.
 */
public enum SecurityType {
    OPEN,
    WEP,
    WPA,
    WPA2;

    /**
     * Reads a scan result's capabilities, such as "[WPA2-PSK-CCMP][ESS]". RSN networks (WPA2 and
     * later) count as WPA2.
     */
    public static SecurityType fromCapabilities(String capabilities) {
        if (capabilities == null) {
            return OPEN;
        }
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return WPA2;
        }
        if (capabilities.contains("WPA")) {
            return WPA;
        }
        if (capabilities.contains("WEP")) {
            return WEP;
        }
        return OPEN;
    }
}
