/*
 * Generic Samsung Galaxy entry for the GT-* model pattern and base class of several Galaxy models;
 * before ICS its mobile interface is pdp0.
 */
package com.daltario.datausage.device;

public class SamsungGalaxy extends DefaultDevice {

	public SamsungGalaxy() {
		this(	// models
				new String[] {
						"GT-*"
				},
				// pretty name
				"Samsung Galaxy (generic)");
	}
	
	protected SamsungGalaxy(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		// ICS and later defer to DefaultDevice, and subclasses that call super inherit this rule.
		if(deviceContext.onAndroidPreIcs())
			return "pdp0";
		return super.getMobileNetworkInterfaceName(deviceContext);
	}

}
