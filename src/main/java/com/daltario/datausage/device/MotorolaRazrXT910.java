package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class MotorolaRazrXT910 extends DefaultDevice {

	public MotorolaRazrXT910() {
		this(	// models
				new String[] {
						"XT910"
				},
				// pretty name
				"Motorola RAZR XT910");
	}
	
	protected MotorolaRazrXT910(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	/**
	 * Jelly Bean or newer forces the old interface.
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
	 * ICS or newer uses "qmi0", while Jelly Bean and later also switch counting settings; this
	 * check starts one version earlier.
	 */
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		if(deviceContext.onAndroidIcsOrNewer())
			return "qmi0";
		return super.getMobileNetworkInterfaceName(deviceContext);
	}

	/**
	 * Matches the Jelly Bean boundary in the default above, so TrafficStats is off whenever the
	 * old interface is forced.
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
