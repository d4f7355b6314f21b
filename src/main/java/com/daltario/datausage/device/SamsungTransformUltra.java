/*
 * Describes a model built on SamsungGalaxy whose mobile interface name is fixed whatever the
 * context; everything else is inherited.
 */
package com.daltario.datausage.device;

public class SamsungTransformUltra extends SamsungGalaxy {
	public SamsungTransformUltra() {
		super(new String[] { "SPH-M930", "SPH-M930*" }, 
			"Samsung Transform Ultra");
	}

	protected SamsungTransformUltra(String[] devices, String name) {
		super(devices, name);
	}
	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext dc) {
		return "ppp0";
	}
}
