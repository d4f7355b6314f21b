package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyNoteI717 extends DefaultDevice {

	public SamsungGalaxyNoteI717() {
		this(	// models
				new String[] {
						"SAMSUNG-SGH-I717"
				},
				// pretty name
				"Samsung Galaxy Note I717 (aka Note 4G, Note LTE)");
	}
	
	protected SamsungGalaxyNoteI717(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	/**
	 * ICS or newer forces the old interface.
	 */
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// beginning from ICS, use the old counting interface
		if(deviceContext.onAndroidIcsOrNewer())
			return true;
		// use standard settings
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	/**
	 * Same ICS boundary as the default above.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		// beginning from ICS, don't use TrafficStats functions
		if(deviceContext.onAndroidIcsOrNewer())
			return false;
		// use standard settings
		return super.useTrafficStatsFunctions(deviceContext);
	}
	
}
