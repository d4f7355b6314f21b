/*
 * Describes the Galaxy Fit, a SamsungGalaxy subclass with the Wi-Fi interface fixed to wlan0 and
 * the mobile name taken from SamsungGalaxy.
 */
package com.daltario.datausage.device;

public class SamsungGalaxyFit extends SamsungGalaxy {

	public SamsungGalaxyFit() {
		this(	// models
				new String[] {
						"GT-S5670",
						"GT-S567*"
				},
				// pretty name
				"Samsung Galaxy Fit");
	}
	
	protected SamsungGalaxyFit(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	@Override
	public String getWifiNetworkInterfaceName(DeviceContext deviceContext) {
		return "wlan0";
	}
}
