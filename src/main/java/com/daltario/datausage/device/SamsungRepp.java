package com.daltario.datausage.device;

/**
 * Describes a model that, in every context, defaults away from the old mobile counting interface
 * and always uses the TrafficStats functions.
 */
public class SamsungRepp extends DefaultDevice {
	public SamsungRepp() {
		super(new String[] { "SCH-R680" }, "Samsung Repp");
	}

	protected SamsungRepp(String[] devices, String name) {
		super(devices, name);
	}

	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc) {
		return false;
	}

	@Override
	public boolean useTrafficStatsFunctions(DeviceContext dc) {
		return true;
	}
}
