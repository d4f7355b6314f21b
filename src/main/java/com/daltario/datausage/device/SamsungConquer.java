/*
 * Describes the Samsung Conquer, model SPH-D600, whose mobile interface name is always ppp0
 * whatever the Android version; everything else comes from DefaultDevice.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungConquer extends DefaultDevice {

	public SamsungConquer() {
		this(	// models
				new String[] {
						"SPH-D600"
				},
				// pretty name
				"Samsung Conquer");
	}
	
	protected SamsungConquer(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		return "ppp0";
	}
}
