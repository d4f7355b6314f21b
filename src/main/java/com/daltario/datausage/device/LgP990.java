/*
 * Describes the LG P990, changing only the mobile interface name: from API level 18 it is vsnet0,
 * and below that it is the inherited name.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class LgP990 extends DefaultDevice {

	public LgP990() {
		this(	// models
				new String[] {
						"LG-P990"
				},
				// pretty name
				"LG LG-P990");
	}
	
	protected LgP990(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		// API level 17 or lower falls through to DefaultDevice.
		if(deviceContext.apiLevel >= 18)
			return "vsnet0";
		return super.getMobileNetworkInterfaceName(deviceContext);
	}
}
