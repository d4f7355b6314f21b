/*
 * Device profile for "Nexus 7" that splits behavior into three API bands: 18 and newer, 16 to 17,
 * and below 16, which defers to DefaultDevice. The 0.38.8 upgrade hook writes into SettingsMgr the
 * same old-counting choice that getDefaultUseOldMobileCountingInterface returns, so the two must
 * change together.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

public class GoogleNexus7 extends DefaultDevice
{
    public GoogleNexus7()
    {
        super(new String[] { "Nexus 7" }, "Google Nexus 7");
    }

    protected GoogleNexus7(String[] modelNames, String commercialName)
    {
        super(modelNames, commercialName);
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc)
    {
        // Example: level 18 or higher gives false, level 17 gives true, and level 15 gives
        // DefaultDevice's TrafficStats-based answer.
        if (dc.getApiLevel() >= DeviceContext.ANDROID_4_3_API_LEVEL) {
            return false;
        } else {
            // Android 4.1 and 4.2 use old-style counting.
            if (dc.getApiLevel() == DeviceContext.ANDROID_4_1_API_LEVEL ||
                dc.getApiLevel() == DeviceContext.ANDROID_4_2_API_LEVEL) {
                return true;
            } else {
                return super.getDefaultUseOldMobileCountingInterface(dc);
            }
        }
    }

    @Override
    public String getMobileNetworkInterfaceName(DeviceContext dc)
    {
        // From level 18 mobile traffic is read from "rmnet_usb0"; levels 16 and 17 still use
        // DefaultDevice's pseudo-file lookup.
        if (dc.getApiLevel() >= DeviceContext.ANDROID_4_3_API_LEVEL) {
            return "rmnet_usb0";
        } else {
            return super.getMobileNetworkInterfaceName(dc);
        }
    }

    @Override
    public void upgradeTo0_38_8(DeviceContext dc)
    {
        SettingsMgr sm = SettingsMgr.getInstance(dc.context);

        if (dc.getApiLevel() >= DeviceContext.ANDROID_4_3_API_LEVEL) {
            sm.setUseOldMobileCountingInterface(false);
        } else {
            // Android 4.1 and 4.2 use old-style counting.
            if (dc.getApiLevel() == DeviceContext.ANDROID_4_1_API_LEVEL ||
                dc.getApiLevel() == DeviceContext.ANDROID_4_2_API_LEVEL) {
                sm.setUseOldMobileCountingInterface(true);
            } else {
                // Below level 16 this falls to DefaultDevice's hook, which changes nothing.
                super.upgradeTo0_38_8(dc);
            }
        }
    }

    @Override
    public boolean useTrafficStatsFunctions(DeviceContext dc)
    {
        // Below level 16 super returns true, so only levels 16 and 17 turn TrafficStats off.
        if (dc.getApiLevel() >= DeviceContext.ANDROID_4_3_API_LEVEL) {
            return true;
        } else {
            // Android 4.1 and 4.2 don't use the TrafficStats functions.
            if (dc.getApiLevel() == DeviceContext.ANDROID_4_1_API_LEVEL ||
                dc.getApiLevel() == DeviceContext.ANDROID_4_2_API_LEVEL)
                return false;
            else
                return super.useTrafficStatsFunctions(dc);
        }
    }
}
