/*
 * Fallback device profile and parent of the specific profiles; it gives every Device method a
 * working answer, so subclasses override only what differs. Interface names come from NetHelper's
 * pseudo-file lookups on the Android Context, and TrafficStats use is always on. The upgrade hooks
 * do nothing, and the old counting interface is chosen by API level and TrafficStats availability.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.net.NetHelper;
import com.daltario.datausage.net.NetworkMonitor;

public class DefaultDevice extends AbstractDeviceImpl
{
    private static final String COMMERCIAL_NAME = "Default Device";

    /**
     * Key DeviceMgr uses for its catch-all entry when no device registers the bare wildcard.
     */
    public static final String MODEL_NAME = "";

    /**
     * Model-name suffix that DeviceMgr treats as a prefix wildcard; registered alone it becomes
     * the empty root, which matches every model name.
     */
    public static final String MODEL_ROOT_NAME = "*";

    static public DefaultDevice INSTANCE = new DefaultDevice();

    public DefaultDevice()
    {
        super(new String[] { MODEL_ROOT_NAME }, COMMERCIAL_NAME);
    }

    protected DefaultDevice(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc)
    {
        // Example: API level 21 or higher always gives true; on level 19 the answer is true only
        // if NetworkMonitor reports the TrafficStats methods as unavailable.
        if (dc.onAndroidLollipopOrNewer()) {
            return true;
        } else {
            return !NetworkMonitor.trafficStatsMethodsAvailable();
        }
    }

    @Override
    public String getMobileNetworkInterfaceName(DeviceContext dc)
    {
        return NetHelper.getMobileNetworkInterfaceNameViaPseudoFilesMethod(dc.context);
    }

    @Override
    public String getWifiNetworkInterfaceName(DeviceContext dc)
    {
        return NetHelper.getWifiNetworkInterfaceNameViaPseudoFilesMethod(dc.context);
    }

    @Override
    public String getWimaxNetworkInterfaceName(DeviceContext dc)
    {
        return NetHelper.getWimaxNetworkInterfaceNameViaPseudoFilesMethod(dc.context);
    }

    @Override
    public boolean needsReCheckMobileCountingMethod(DeviceContext dc)
    {
        return false;
    }

    @Override
    public void upgradeTo0_34_0(DeviceContext dc)
    {
        // Nothing to do here.
    }

    @Override
    public void upgradeTo0_37_1(DeviceContext dc)
    {
        // Nothing to do here.
    }

    @Override
    public void upgradeTo0_38_0(DeviceContext dc)
    {
        // Nothing to do here.
    }

    @Override
    public void upgradeTo0_38_1(DeviceContext dc)
    {
        // Nothing to do here.
    }

    @Override
    public void upgradeTo0_38_2(DeviceContext dc)
    {
        // Nothing to do here.
    }

    @Override
    public void upgradeTo0_38_5(DeviceContext dc)
    {
        // Nothing to do here.
    }

    @Override
    public void upgradeTo0_38_8(DeviceContext dc)
    {
        // Nothing to do here.
    }

    @Override
    public boolean useTrafficStatsFunctions(DeviceContext dc)
    {
        return true;
    }
}
