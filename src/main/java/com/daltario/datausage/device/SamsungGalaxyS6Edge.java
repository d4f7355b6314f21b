/*
 * Maps the SM-G925F model to the Galaxy S6 Edge name, with all behaviour inherited from
 * DefaultDevice.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class SamsungGalaxyS6Edge extends DefaultDevice {

	public SamsungGalaxyS6Edge() {
		this(	// models
				new String[] {
						"SM-G925F",
				},
				// pretty name
				"Samsung Galaxy S6 Edge");
	}
	
	protected SamsungGalaxyS6Edge(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
}
