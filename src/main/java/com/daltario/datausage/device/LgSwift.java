/*
 * Describes the LG GT540 Swift by one model string, with the mobile interface name fixed to rmnet0
 * on every Android version.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class LgSwift extends DefaultDevice {

	public LgSwift() {
		this(	// models
				new String[] {
						"GT540"
				},
				// pretty name
				"LG GT540 swift");
	}
	
	protected LgSwift(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		return "rmnet0";
	}
}
