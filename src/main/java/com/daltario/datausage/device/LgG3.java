/*
 * Describes the LG G3 by three exact model strings and a display name. On Lollipop or newer it
 * defaults to the old mobile counting interface, and older releases keep DefaultDevice's default.
 */
package com.daltario.datausage.device;

public class LgG3 extends DefaultDevice {

	public LgG3() {
		this(	// models
				new String[] {
						"LG-D855",
						"LG-D850",
						"LG-D851"
				},
				// pretty name
				"LG G3");
	}
	
	protected LgG3(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	

	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// use the old counting interface on Lollipop or newer
		if(deviceContext.onAndroidLollipopOrNewer())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	/**
	 * Returns the inherited result unchanged on every Android version.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		return super.useTrafficStatsFunctions(deviceContext);
	}

}
