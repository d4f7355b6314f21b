/*
 * Device profile for "HTC One_M8", whose underscore survives normalization into the key
 * "HTCONE_M8". From API level 21 it chooses the old counting interface; otherwise DefaultDevice
 * answers.
 */
package com.daltario.datausage.device;

public class HtcOneM8 extends DefaultDevice
{
    public HtcOneM8()
    {
        super(new String[] { "HTC One_M8" }, "HTC One M8");
    }

    protected HtcOneM8(String[] modelNames, String commercialName)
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
