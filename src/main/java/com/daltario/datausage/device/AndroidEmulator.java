/*
 * Device profile matched by the model name "sdk" that reports the fixed interface "eth0" for
 * mobile, Wi-Fi and WiMAX traffic, and takes all other behavior from DefaultDevice.
 */
package com.daltario.datausage.device;

public class AndroidEmulator extends DefaultDevice
{
    /**
     * Shared by all three interface-name getters below.
     */
    private static final String DUMMY_INTERFACE = "eth0";

    public static final String MODEL_NAME = "sdk";

    public AndroidEmulator()
    {
        super(new String[] { MODEL_NAME }, "Android Emulator");
    }

    protected AndroidEmulator(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public String getMobileNetworkInterfaceName(DeviceContext dc)
    {
        return DUMMY_INTERFACE;
    }

    @Override
    public String getWifiNetworkInterfaceName(DeviceContext dc)
    {
        return DUMMY_INTERFACE;
    }

    @Override
    public String getWimaxNetworkInterfaceName(DeviceContext dc)
    {
        return DUMMY_INTERFACE;
    }
}
