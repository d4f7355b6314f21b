/*
 * Contract for a device profile: naming getters that DeviceMgr uses to match Build.MODEL,
 * per-device answers about network interface names and the traffic-counting method, and upgrade
 * hooks named by version number. Each of these methods except the two naming getters receives a
 * DeviceContext carrying the Context and API level.
 */
package com.daltario.datausage.device;

public interface Device
{
    public String getCommercialName();
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc);
    public String getMobileNetworkInterfaceName(DeviceContext dc);
    public String[] getModelNames();
    public String getWifiNetworkInterfaceName(DeviceContext dc);
    public String getWimaxNetworkInterfaceName(DeviceContext dc);
    public boolean needsReCheckMobileCountingMethod(DeviceContext dc);
    public void upgradeTo0_34_0(DeviceContext dc);
    public void upgradeTo0_37_1(DeviceContext dc);
    public void upgradeTo0_38_0(DeviceContext dc);
    public void upgradeTo0_38_1(DeviceContext dc);
    public void upgradeTo0_38_2(DeviceContext dc);
    public void upgradeTo0_38_5(DeviceContext dc);
    public void upgradeTo0_38_8(DeviceContext dc);
    public boolean useTrafficStatsFunctions(DeviceContext dc);
}
