/*
 * Describes a model built on SamsungGalaxy whose upgradeTo0_34_0 step clears the old-interface
 * setting when the TrafficStats methods are available, and does nothing otherwise.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.settings.SettingsMgr;

public class SamsungGalaxyY extends SamsungGalaxy {
	public SamsungGalaxyY() {
		super(
			new String[] { "GT-S5360", "GT-S5360B", "GT-S5360*", "GT-S5363*" }, 
			"Samsung Galaxy Y");
	}

	protected SamsungGalaxyY(String[] devices, String name) {
		super(devices, name);
	}
	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext dc) {
		// Asks the shared DefaultDevice.INSTANCE rather than super, so any override between this
		// class and DefaultDevice is skipped for this name.
		return DefaultDevice.INSTANCE.getMobileNetworkInterfaceName(dc);
	}

	@Override
	public void upgradeTo0_34_0(DeviceContext dc) {
		if (NetworkMonitor.trafficStatsMethodsAvailable()) {
			SettingsMgr sm = SettingsMgr.getInstance(dc.context);
			sm.setUseOldMobileCountingInterface(false);
		}
	}
}
