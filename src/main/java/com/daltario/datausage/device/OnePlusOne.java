/*
 * Maps the model string A0001 to the OnePlus One name and inherits all behaviour from
 * DefaultDevice unchanged.
 */
package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class OnePlusOne extends DefaultDevice {

	public OnePlusOne() {
		this(	// models
				new String[] {
						"A0001"
				},
				// pretty name
				"OnePlus One");
	}
	
	protected OnePlusOne(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
}
