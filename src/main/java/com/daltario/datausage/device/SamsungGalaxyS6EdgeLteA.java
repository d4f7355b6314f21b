/*
 * Describes the Galaxy S6 Edge LTE-A, SM-G925R4. On Lollipop or newer the new mobile counting
 * interface is the default.
 */
package com.daltario.datausage.device;

public class SamsungGalaxyS6EdgeLteA extends DefaultDevice {

	public SamsungGalaxyS6EdgeLteA() {
		this(	// models
				new String[] {
						"SM-G925R4"
				},
				// pretty name
				"Samsung Galaxy S6 Edge LTE-A");
	}
	
	protected SamsungGalaxyS6EdgeLteA(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// Returns false so the new interface is used; older releases keep DefaultDevice's default.
		if(deviceContext.onAndroidLollipopOrNewer())
			return false;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		return super.useTrafficStatsFunctions(deviceContext);
	}

}
