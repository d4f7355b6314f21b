/*
 * Describes a model built on SamsungGalaxy with fixed mobile and wifi interface names that ignore
 * the context.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.settings.SettingsMgr;

public class SamsungGalaxyXcover extends SamsungGalaxy {
	public SamsungGalaxyXcover() {
		super(new String[] { "GT-S5690" }, 
			"Samsung Galaxy xcover");
	}

	protected SamsungGalaxyXcover(String[] devices, String name) {
		super(devices, name);
	}
	
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext dc) {
		return "ccinet0";
	}
	
	@Override
	public String getWifiNetworkInterfaceName(DeviceContext dc) {
		return "mlan0";
	}

	@Override
	public void upgradeTo0_34_0(DeviceContext dc) {
		// The old-interface setting is cleared only when NetworkMonitor reports the TrafficStats
		// methods available; otherwise nothing happens, and the parent's step never runs.
		if (NetworkMonitor.trafficStatsMethodsAvailable()) {
			SettingsMgr sm = SettingsMgr.getInstance(dc.context);
			sm.setUseOldMobileCountingInterface(false);
		}
	}
}
