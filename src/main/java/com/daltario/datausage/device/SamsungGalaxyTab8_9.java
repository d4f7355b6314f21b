/*
 * Supplies only model strings and a display name; all behaviour is inherited from SamsungGalaxy.
 */
package com.daltario.datausage.device;

public class SamsungGalaxyTab8_9 extends SamsungGalaxy {
	public SamsungGalaxyTab8_9() {
		super(new String[] { "GT-P7300", "GT-P7310", "GT-P7300*", "SGH-I957"},
			"Samsung Galaxy Tab 10.1");
	}

	protected SamsungGalaxyTab8_9(String[] devices, String name) {
		super(devices, name);
	}
}
