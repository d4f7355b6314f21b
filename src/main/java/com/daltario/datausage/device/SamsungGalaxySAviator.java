/*
 * Describes one handset model: before Android ICS it changes the counting default, the mobile
 * interface name, the upgrade step and TrafficStats use, and from ICS on it defers to
 * DefaultDevice.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

public class SamsungGalaxySAviator extends DefaultDevice {
	public SamsungGalaxySAviator() {
		super(new String[] { "SCH-R930" }, "Samsung Galaxy S Aviator");
	}

	protected SamsungGalaxySAviator(String[] devices, String name) {
		super(devices, name);
	}

	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc) {
		if (dc.onAndroidPreIcs())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(dc);
	}

	@Override
	public String getMobileNetworkInterfaceName(DeviceContext dc) {
		if (dc.onAndroidPreIcs())
			return dc.isOn4G ? "pdpbr1" : "ppp0";
		return super.getMobileNetworkInterfaceName(dc);
	}

	@Override
	public void upgradeTo0_38_0(DeviceContext dc) {
		// Pre-ICS devices get the old mobile counting interface switched on instead of running the
		// default upgradeTo0_38_0 step.
		if (dc.onAndroidPreIcs()) {
			SettingsMgr sm = SettingsMgr.getInstance(dc.context);
			sm.setUseOldMobileCountingInterface(true);
		} else {
			super.upgradeTo0_38_0(dc);
		}
	}

	@Override
	public boolean useTrafficStatsFunctions(DeviceContext dc) {
		// Pre-ICS on 2G/3G the TrafficStats functions are not used
		if (dc.onAndroidPreIcs() && !dc.isOn4G)
			return false;
		return super.useTrafficStatsFunctions(dc);
	}
}
