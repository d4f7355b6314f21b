/*
 * Device profile for "Nexus 6" with no overrides; it behaves exactly as DefaultDevice.
 */
package com.daltario.datausage.device;

public class GoogleNexus6 extends DefaultDevice
{
    public GoogleNexus6()
    {
        super(new String[] { "Nexus 6" }, "Google Nexus 6");
    }

    protected GoogleNexus6(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }
}
