/*
 * Registers two model patterns under the Samsung Captivate Glide name; all device behaviour comes
 * from DefaultDevice without overrides.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungCaptivateGlide extends DefaultDevice {

	public SamsungCaptivateGlide() {
		this(	// models
				new String[] {
						"SAMSUNG-SGH-I927*",
						"SGH-i927*"
				},
				// pretty name
				"Samsung Captivate Glide");
	}
	
	protected SamsungCaptivateGlide(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
}
