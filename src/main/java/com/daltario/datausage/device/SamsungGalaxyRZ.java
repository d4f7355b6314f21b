/*
 * Describes the Galaxy R/Z by the GT-I9103 pattern. It extends SamsungGalaxy, but its mobile
 * interface name comes from INSTANCE, which bypasses SamsungGalaxy's pre-ICS pdp0 rule.
 */
package com.daltario.datausage.device;

public class SamsungGalaxyRZ extends SamsungGalaxy {

	public SamsungGalaxyRZ() {
		this(	// models
				new String[] {
						"GT-I9103*"
				},
				// pretty name
				"Samsung Galaxy R/Z");
	}
	
	protected SamsungGalaxyRZ(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		return INSTANCE.getMobileNetworkInterfaceName(deviceContext);
	}

}
