/*
 * Describes a handset model for which, on Android ICS or newer, the old mobile counting interface
 * is the default and is forced on by upgradeTo0_38_1, and the TrafficStats functions are turned
 * off; older releases defer to DefaultDevice.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

public class SamsungGalaxySFascinate extends DefaultDevice {
	public SamsungGalaxySFascinate() {
		super(
			new String[] { "SCH-I500" }, 
			"Samsung Galaxy S Fascinate/Mesmerize");
	}

	protected SamsungGalaxySFascinate(String[] devices, String name) {
		super(devices, name);
	}
	
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(
		DeviceContext dc) {
		if (dc.onAndroidIcsOrNewer())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(dc);
	}
	
	@Override
	public void upgradeTo0_38_1(DeviceContext dc) {
		// On ICS or newer the setting is forced on; otherwise the default upgrade step runs.
		if (dc.onAndroidIcsOrNewer()) {
			SettingsMgr sm = SettingsMgr.getInstance(dc.context);
			sm.setUseOldMobileCountingInterface(true);
		} else {
			super.upgradeTo0_38_1(dc);
		}
	}

	@Override
	public boolean useTrafficStatsFunctions(DeviceContext dc) {
		if (dc.onAndroidIcsOrNewer())
			return false;
		return super.useTrafficStatsFunctions(dc);
	}
}
