package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyGrandDuos extends SamsungGalaxy {

	public SamsungGalaxyGrandDuos() {
		this(	// models
				new String[] {
						"GT-I9082*"
				},
				// pretty name
				"Samsung Galaxy Grand Duos");
	}
	
	protected SamsungGalaxyGrandDuos(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	/**
	 * ICS or newer forces the old interface; earlier versions inherit.
	 */
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// ICS or newer: use the old counting interface
		if(deviceContext.onAndroidIcsOrNewer())
			return true;
		// use standard settings
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	/**
	 * Same ICS boundary as the default above, so both settings change together.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		// ICS or newer: don't use TrafficStats methods
		if(deviceContext.onAndroidIcsOrNewer())
			return false;
		// use standard settings
		return super.useTrafficStatsFunctions(deviceContext);
	}
}
