/*
 * Device profile for the model name "archos 101G9" with no overrides, so all its behavior comes
 * from DefaultDevice.
 */
package com.daltario.datausage.device;

public class Archos101G9 extends DefaultDevice
{
    public Archos101G9()
    {
        super(new String[] { "archos 101G9" }, "Samsung Repp");
    }

    protected Archos101G9(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }
}
