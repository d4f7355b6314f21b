package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class MotorolaRazriXT890 extends DefaultDevice {

	public MotorolaRazriXT890() {
		this(	// models
				new String[] {
						"XT890"
				},
				// pretty name
				"Motorola RAZR i XT890");
	}
	
	protected MotorolaRazriXT890(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	/**
	 * Jelly Bean or newer forces the old interface; below that the inherited default applies.
	 */
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// beginning from Jelly Bean, use the old counting interface
		if(deviceContext.onAndroidJellyBeanOrNewer())
			return true;
		// use standard settings otherwise
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}
	
	/**
	 * Uses the same Jelly Bean boundary as the default above.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		// on Jelly Bean or newer, don't use TrafficStats methods
		if(deviceContext.onAndroidJellyBeanOrNewer())
			return false;
		// standard settings other Android versions...
		return super.useTrafficStatsFunctions(deviceContext);
	}
}
