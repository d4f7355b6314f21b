/*
 * Describes the Galaxy S5 family by two exact models and an SM-G900 pattern. On Lollipop or newer
 * the old counting interface is the default, and only the SM-G900V gets rmnet1 as its mobile
 * interface.
 */
package com.daltario.datausage.device;

import android.os.Build;

public class SamsungGalaxyS5 extends DefaultDevice {

	public SamsungGalaxyS5() {
		this(	// models
				new String[] {
						"SM-G900H",
						"SM-G900V",
						"SM-G900*"
				},
				// pretty name
				"Samsung Galaxy S5");
	}
	
	protected SamsungGalaxyS5(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	

	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// use the old counting interface on Lollipop or newer
		if(deviceContext.onAndroidLollipopOrNewer())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}
	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		// Lollipop or newer, SM-G900V only
		if(deviceContext.onAndroidLollipopOrNewer()) {
			// Build.MODEL is checked for null before startsWith; other models matched by this
			// class fall through to DefaultDevice.
			if(Build.MODEL != null && Build.MODEL.startsWith("SM-G900V"))
				return "rmnet1";
		}
		return super.getMobileNetworkInterfaceName(deviceContext);
	}
	

	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		return super.useTrafficStatsFunctions(deviceContext);
	}
}
