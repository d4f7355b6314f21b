/*
 * Device profile registered with the wildcard "HTC-X710a*", so DeviceMgr matches it for any model
 * whose normalized name starts with "HTCX710A", unless an exact entry matches first. On API level
 * 14 and newer it chooses the old counting interface and disables TrafficStats, and its 0.38.1
 * upgrade hook stores that choice in SettingsMgr. Older levels defer to DefaultDevice.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

public class HtcRaider extends DefaultDevice
{
    public HtcRaider()
    {
        super(new String[] { "HTC-X710a*" }, "HTC Raider");
    }

    protected HtcRaider(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc)
    {
        if (dc.onAndroidIcsOrNewer()) {
            return true;
        } else {
            return super.getDefaultUseOldMobileCountingInterface(dc);
        }
    }

    @Override
    public void upgradeTo0_38_1(DeviceContext dc)
    {
        if (dc.onAndroidIcsOrNewer()) {
            SettingsMgr.getInstance(dc.context).setUseOldMobileCountingInterface(true);
        } else {
            super.upgradeTo0_38_1(dc);
        }
    }


    @Override
    public boolean useTrafficStatsFunctions(DeviceContext dc)
    {
        if (dc.onAndroidIcsOrNewer()) {
            return false;
        } else {
            return super.useTrafficStatsFunctions(dc);
        }
    }
}
