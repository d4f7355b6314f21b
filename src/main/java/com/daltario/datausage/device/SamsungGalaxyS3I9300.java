/*
 * Describes the Galaxy S3 GT-I9300 on top of SamsungGalaxyS3. On ICS only, the old mobile counting
 * interface is the default and TrafficStats functions are off. The 0.38.8 upgrade step writes the
 * setting for ICS and for Jelly Bean or newer.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyS3I9300 extends SamsungGalaxyS3 {

	public SamsungGalaxyS3I9300() {
		this(	// models
				new String[] {
						"GT-I9300",
						"GT-I9300*"		// any variant of the GT-I9300
				},
				// pretty name
				"Samsung Galaxy S3 GT-I9300");
	}
	
	protected SamsungGalaxyS3I9300(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// use the old counting interface on ICS
		if(deviceContext.onAndroidIcs())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	@Override
	public void upgradeTo0_38_8(DeviceContext deviceContext) {
		SettingsMgr settingsMgr = SettingsMgr.getInstance(deviceContext.context);
		boolean useOldMobileCountingInterface;
		// Jelly Bean or newer is tested first and stored as false, so an upgraded install leaves
		// the old interface; ICS stores true, matching the default above.
		if(deviceContext.onAndroidJellyBeanOrNewer())
			useOldMobileCountingInterface = false;
		else if(deviceContext.onAndroidIcs())
			useOldMobileCountingInterface = true;
		else {
			// Older releases hand over to the inherited step and return before the shared setter,
			// so that step's choice is not overwritten.
			super.upgradeTo0_38_8(deviceContext);
			return;
		}
		settingsMgr.setUseOldMobileCountingInterface(useOldMobileCountingInterface);
	}

	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		// don't use TrafficStats methods on ICS
		if(deviceContext.onAndroidIcs())
			return false;
		return super.useTrafficStatsFunctions(deviceContext);
	}

}
