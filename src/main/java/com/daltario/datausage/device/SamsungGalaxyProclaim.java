/*
 * Describes the Galaxy Proclaim. Before ICS the old mobile counting interface is the default, and
 * the 0.38.0 upgrade step writes that choice into settings. TrafficStats functions are never used.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

public class SamsungGalaxyProclaim extends DefaultDevice {

	public SamsungGalaxyProclaim() {
		this(	// models
				new String[] {
						"SCH-S720C",
						"SCH-S720*"
				},
				// pretty name
				"Samsung Galaxy Proclaim");
	}
	
	protected SamsungGalaxyProclaim(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// ICS or newer falls back to DefaultDevice's default.
		if(deviceContext.onAndroidPreIcs())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		// never use TrafficStats methods
		return false;
	}

	@Override
	public void upgradeTo0_38_0(DeviceContext deviceContext) {
		// Pre-ICS devices get the setting forced to true through SettingsMgr, so an upgraded
		// install matches the new default; others run the inherited upgrade step.
		if(deviceContext.onAndroidPreIcs())
			SettingsMgr.getInstance(deviceContext.context).setUseOldMobileCountingInterface(true);
		else
			super.upgradeTo0_38_0(deviceContext);

	}
}
