/*
 * Device profile for "Nexus 5": on API level 21 and newer the old mobile counting interface is
 * chosen outright, and everything else, including TrafficStats use, comes from DefaultDevice.
 */
package com.daltario.datausage.device;

public class GoogleNexus5 extends DefaultDevice
{
    public GoogleNexus5()
    {
        super(new String[] { "Nexus 5" }, "Google Nexus 5");
    }

    protected GoogleNexus5(String[] modelNames, String commercialName)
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
    public boolean useTrafficStatsFunctions(DeviceContext dc)
    {
        return super.useTrafficStatsFunctions(dc);
    }
}
