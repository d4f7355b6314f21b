/*
 * Describes the Galaxy Gio, a SamsungGalaxy subclass whose Wi-Fi interface is always wlan0 while
 * the mobile name follows SamsungGalaxy, which gives pdp0 before ICS.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyGio extends SamsungGalaxy {

	public SamsungGalaxyGio() {
		this(	// models
				new String[] {
						"GT-S5660",
						"GT-S566*"
				},
				// pretty name
				"Samsung Galaxy Gio");
	}
	
	protected SamsungGalaxyGio(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	@Override
	public String getWifiNetworkInterfaceName(DeviceContext deviceContext) {
		return "wlan0";
	}
}
