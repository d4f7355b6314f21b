/*
 * Device profile matched exactly by "HTC One" (key "HTCONE"), kept apart from the M8 and M9 keys.
 * From API level 21 it chooses the old counting interface and reads mobile traffic from
 * "rmnet_usb0". Lower levels, and TrafficStats use at every level, come from DefaultDevice.
 */
package com.daltario.datausage.device;

public class HtcOneM7 extends DefaultDevice
{
    public HtcOneM7()
    {
        super(new String[] { "HTC One" }, "HTC One (M7)");
    }

    protected HtcOneM7(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc)
    {
        if (dc.onAndroidLollipopOrNewer()) {
            return true;
        } else {
            return super.getDefaultUseOldMobileCountingInterface(dc);
        }
    }

    @Override
    public String getMobileNetworkInterfaceName(DeviceContext dc)
    {
        if (dc.onAndroidLollipopOrNewer()) {
            return "rmnet_usb0";
        } else {
            return super.getMobileNetworkInterfaceName(dc);
        }
    }

    @Override
    public boolean useTrafficStatsFunctions(DeviceContext dc)
    {
        return super.useTrafficStatsFunctions(dc);
    }
}
