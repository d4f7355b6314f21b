/*
 * Describes the Galaxy S4 Mini by three model strings. On KitKat or newer it defaults to the new
 * mobile counting interface, returning false, and older releases keep DefaultDevice's default.
 */
package com.daltario.datausage.device;

public class SamsungGalaxyS4Mini extends DefaultDevice {

	public SamsungGalaxyS4Mini() {
		this(	// models
				new String[] {
						"GT-I9195",
						"GT-I9190",
						"GT-I9192"
				},
				// pretty name
				"Samsung Galaxy S4 Mini");
	}

	protected SamsungGalaxyS4Mini(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// KitKat or newer -> use new interface
		if(deviceContext.onAndroidKitKatOrNewer())
			return false;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

}
