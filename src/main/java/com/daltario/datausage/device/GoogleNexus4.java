/*
 * Device profile for "Nexus 4" that, from API level 21 on, reads mobile traffic from "rmnet_usb0"
 * and uses the old mobile counting interface. Below level 21 both of these queries, and
 * TrafficStats use at every level, come from DefaultDevice.
 */
package com.daltario.datausage.device;

public class GoogleNexus4 extends DefaultDevice
{
    public GoogleNexus4()
    {
        super(new String[] { "Nexus 4" }, "Google Nexus 4");
    }

    protected GoogleNexus4(String[] modelNames, String commercialName)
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
