/*
 * Describes the Galaxy S4 GT-I9505 on top of SamsungGalaxy. On Jelly Bean or newer its mobile
 * interface is rmnet_usb0; otherwise it takes SamsungGalaxy's choice, which is pdp0 before ICS.
 */
package com.daltario.datausage.device;

public class SamsungGalaxyS4I9505 extends SamsungGalaxy {

	public SamsungGalaxyS4I9505() {
		this(	// models
				new String[] {
						"GT-I9505",
				},
				// pretty name
				"Samsung Galaxy S4 GT-I9505");
	}
	
	protected SamsungGalaxyS4I9505(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		if(deviceContext.onAndroidJellyBeanOrNewer())
			return "rmnet_usb0";
		return super.getMobileNetworkInterfaceName(deviceContext);
	}
}
