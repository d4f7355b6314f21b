/*
 * Device profile for "HTC One M9" that, unlike DefaultDevice, turns the old mobile counting
 * interface off on API level 21 and newer. Below that level, and for TrafficStats use at every
 * level, DefaultDevice decides.
 */
package com.daltario.datausage.device;

public class HtcOneM9 extends DefaultDevice
{
    public HtcOneM9()
    {
        super(new String[] { "HTC One M9" }, "HTC One M9");
    }

    protected HtcOneM9(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc)
    {
        if (dc.onAndroidLollipopOrNewer()) {
            return false;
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
