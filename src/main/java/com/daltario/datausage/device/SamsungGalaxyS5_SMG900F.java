/*
 * Narrows SamsungGalaxyS5 to the SM-G900F and reverses its Lollipop default, so the new counting
 * interface is used there; older releases defer to the parent.
 */
package com.daltario.datausage.device;

/**
 * Device model class
 */
public class SamsungGalaxyS5_SMG900F extends SamsungGalaxyS5 {

	public SamsungGalaxyS5_SMG900F() {
		this(	// models
				new String[] {
						"SM-G900F"
				},
				// pretty name
				"Samsung Galaxy S5 (SM-G900F variant)");
	}
	
	protected SamsungGalaxyS5_SMG900F(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		if(deviceContext.onAndroidLollipopOrNewer())
			return false;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

}
