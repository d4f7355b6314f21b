/*
 * Describes the Galaxy Mini/Next, model GT-S5570, as a SamsungGalaxy subclass whose Wi-Fi
 * interface name is always wlan0.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyMini extends SamsungGalaxy {

	public SamsungGalaxyMini() {
		this(	// models
				new String[] {
						"GT-S5570"
				},
				// pretty name
				"Samsung Galaxy Mini/Next");
	}
	
	protected SamsungGalaxyMini(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	@Override
	public String getWifiNetworkInterfaceName(DeviceContext deviceContext) {
		return "wlan0";
	}
}
