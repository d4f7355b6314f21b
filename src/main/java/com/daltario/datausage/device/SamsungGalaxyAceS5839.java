/*
 * Covers the Galaxy Ace VE S5839 variants through an exact model and a pattern. It keeps
 * SamsungGalaxyAce's counting defaults of the old interface and no TrafficStats.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyAceS5839 extends SamsungGalaxyAce {

	public SamsungGalaxyAceS5839() {
		this(	// models
				new String[] {
						"GT-S5839i",
						"GT-S5839*"
				},
				// pretty name
				"Samsung Galaxy Ace VE (S5839)");
	}
	
	protected SamsungGalaxyAceS5839(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	/**
	 * Gingerbread or newer gives rmnet0; older releases fall back to SamsungGalaxy's pdp0 rule.
	 */
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		// beginning from Android 2.3
		if(deviceContext.onAndroidGingerbreadOrNewer())
			return "rmnet0";
		// older Android versions
		return super.getMobileNetworkInterfaceName(deviceContext);
	}

	@Override
	public String getWifiNetworkInterfaceName(DeviceContext deviceContext) {
		// Takes the Wi-Fi name from INSTANCE instead of super, which bypasses the Ace's fixed
		// wlan0.
		return INSTANCE.getWifiNetworkInterfaceName(deviceContext);
	}

}
