/*
 * Groups four Galaxy S3 model strings under one name. Behaviour comes from SamsungGalaxy, so
 * before ICS mobile traffic uses pdp0.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyS3 extends SamsungGalaxy {

	public SamsungGalaxyS3() {
		this(	// models
				new String[] {
						"SAMSUNG-SGH-I747",
						"SGH-I747*",
						"SGH-T999V",
						"GT-I9305",
				},
				// pretty name
				"Samsung Galaxy S3");
	}
	
	protected SamsungGalaxyS3(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
}
