/*
 * Device profile for "PadFone 2" whose overrides switch on at API level 14 and newer: old mobile
 * counting on, TrafficStats off, and mobile traffic read from "rmnet_usb0". Below level 14 each
 * query falls back to DefaultDevice.
 */
package com.daltario.datausage.device;

public class AsusPadFone2 extends DefaultDevice
{
    public AsusPadFone2()
    {
        super(new String[] { "PadFone 2" }, "Asus PadFone 2");
    }

    protected AsusPadFone2(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc)
    {
        // Example: API level 19 gives true here, while level 10 returns DefaultDevice's
        // TrafficStats-based answer.
        if (dc.onAndroidIcsOrNewer()) {
            return true;
        } else {
            return super.getDefaultUseOldMobileCountingInterface(dc);
        }
    }

    @Override
    public String getMobileNetworkInterfaceName(DeviceContext dc)
    {
        if (dc.onAndroidIcsOrNewer()) {
            return "rmnet_usb0";
        } else {
            return super.getMobileNetworkInterfaceName(dc);
        }
    }

    @Override
    public boolean useTrafficStatsFunctions(DeviceContext dc)
    {
        if (dc.onAndroidIcsOrNewer()) {
            return false;
        } else {
            return super.useTrafficStatsFunctions(dc);
        }
    }
}
