/*
 * Describes the Motorola Xoom 4G. Its mobile interface is always rmnet1, and the mobile counting
 * method is always flagged for a re-check, whatever the Android version.
 */
package com.daltario.datausage.device;

public class MotorolaXoom extends DefaultDevice {

	public MotorolaXoom() {
		this(	// models
				new String[] {
						"Xoom"
				},
				// pretty name
				"Motorola Xoom 4G");
	}
	
	protected MotorolaXoom(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		return "rmnet1";
	}
	
	@Override
	public boolean needsReCheckMobileCountingMethod(DeviceContext deviceContext) {
		return true;
	}
}
