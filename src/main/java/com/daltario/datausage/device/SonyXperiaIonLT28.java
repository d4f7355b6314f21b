/*
 * Describes a handset model for which, on Android ICS or newer, the old mobile counting interface
 * is the default and is forced on by upgradeTo0_38_5, and the TrafficStats functions are turned
 * off; older releases defer to DefaultDevice.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

public class SonyXperiaIonLT28 extends DefaultDevice {
	public SonyXperiaIonLT28() {
		super(new String[] { "LT28i", "LT28at" }, 
			"Sony Xperia ion LT28 LTE or LT28 AT");
	}

	protected SonyXperiaIonLT28(String[] devices, String name) {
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
	public void upgradeTo0_38_5(DeviceContext dc) {
		// On ICS or newer the setting is forced on; otherwise the default upgrade step runs.
		if (dc.onAndroidIcsOrNewer()) {
			SettingsMgr sm = SettingsMgr.getInstance(dc.context);
			sm.setUseOldMobileCountingInterface(true);
		} else {
			super.upgradeTo0_38_5(dc);
		}
	}
	
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext dc) {
		if (dc.onAndroidIcsOrNewer())
			return false;
		return super.useTrafficStatsFunctions(dc);
	}
}
