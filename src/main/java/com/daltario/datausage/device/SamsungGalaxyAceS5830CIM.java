/*
 * Covers the Galaxy Ace S5830C, S5830i and S5830M. It extends SamsungGalaxyAce, so it keeps the
 * Ace's counting defaults of always using the old interface and never using TrafficStats.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyAceS5830CIM extends SamsungGalaxyAce {

	public SamsungGalaxyAceS5830CIM() {
		this(	// models
				new String[] {
						"GT-S5830C",
						"GT-S5830i",
						"GT-S5830M"
				},
				// pretty name
				"Samsung Galaxy Ace S5830C, S5830I or S5830M");
	}
	
	protected SamsungGalaxyAceS5830CIM(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	/**
	 * API level 10 or higher gives rmnet0, and lower levels fall back to SamsungGalaxy's rule.
	 */
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		// for instance: Android 2.3.6
		if(deviceContext.apiLevel >= 10)
			return "rmnet0";
		// e.g. Android 2.1
		return super.getMobileNetworkInterfaceName(deviceContext);
	}

	@Override
	public String getWifiNetworkInterfaceName(DeviceContext deviceContext) {
		// Calls INSTANCE rather than super, so the Ace's fixed wlan0 is not used here.
		return INSTANCE.getWifiNetworkInterfaceName(deviceContext);
	}
}
