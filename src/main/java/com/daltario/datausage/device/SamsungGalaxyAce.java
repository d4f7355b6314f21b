package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyAce extends SamsungGalaxy {

	/**
	 * Lists the exact model and the broader "GT-S58*" prefix.
	 */
	public SamsungGalaxyAce() {
		this(	// models
				new String[] {
						"GT-S5830",
						"GT-S58*"
				},
				// pretty name
				"Samsung Galaxy Ace");
	}
	
	protected SamsungGalaxyAce(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	/**
	 * Unconditional: the Android version is not consulted.
	 */
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// always use the old counting interface
		return true;
	}

	/**
	 * Always "wlan0" regardless of the context.
	 */
	@Override
	public String getWifiNetworkInterfaceName(DeviceContext deviceContext) {
		return "wlan0";
	}

	/**
	 * Always off, matching the unconditional old-interface default above.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		// never use TrafficStats methods
		return false;
	}
}
