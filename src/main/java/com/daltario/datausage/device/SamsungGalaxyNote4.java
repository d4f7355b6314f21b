package com.daltario.datausage.device;

import android.os.Build;

public class SamsungGalaxyNote4 extends DefaultDevice {

	public SamsungGalaxyNote4() {
		this(	// models
				new String[] {
						"SM-N910F",
						"SM-N910C",
						"SM-N910*"		// model prefix
				},
				// pretty name
				"Samsung Galaxy Note 4");
	}
	
	protected SamsungGalaxyNote4(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	

	/**
	 * Lollipop or newer forces the old interface.
	 */
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// use the old counting interface on Lollipop or newer
		if(deviceContext.onAndroidLollipopOrNewer())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}
	
	/**
	 * API level 19 uses "rmnet_data0" for every listed model; from API level 20 only SM-N910F
	 * keeps it.
	 */
	@Override
	public String getMobileNetworkInterfaceName(DeviceContext deviceContext) {
		// Android 4.4 (API level 19)
		if(deviceContext.apiLevel == 19)
			return "rmnet_data0";
		// API level 20 or newer, SM-N910F only
		if(deviceContext.apiLevel >= 20) {
			// Guards against a null Build.MODEL before the prefix test; prefix matching also
			// accepts suffixed variants of SM-N910F.
			if(Build.MODEL != null && Build.MODEL.startsWith("SM-N910F"))
				return "rmnet_data0";
		}
		// use standard methods for all other devices
		return super.getMobileNetworkInterfaceName(deviceContext);
	}

	/**
	 * Adds no behaviour; the inherited result is returned.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		return super.useTrafficStatsFunctions(deviceContext);
	}

}
