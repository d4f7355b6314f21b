/*
 * Device profile for "archos 80G9" that selects the old mobile counting interface and turns off
 * the TrafficStats functions at every API level.
 */
package com.daltario.datausage.device;

public class Archos80G9 extends DefaultDevice
{
    public Archos80G9()
    {
        super(new String[] { "archos 80G9" }, "Samsung Repp");
    }

    protected Archos80G9(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc) {
        return true;
    }

    @Override
    public boolean useTrafficStatsFunctions(DeviceContext dc) {
        return false;
    }
}
