package com.daltario.datausage.device;

import com.daltario.datausage.settings.SettingsMgr;

/**
 * Device model class
 */
public class HtcVelocity4G extends DefaultDevice {

	/**
	 * Matches any model string beginning with "HTC Velocity 4G"; the trailing star marks a prefix
	 * pattern.
	 */
	public HtcVelocity4G() {
		this(	// models
				new String[] {
						"HTC Velocity 4G*"
				},
				// pretty name
				"HTC Velocity 4G");
	}
	
	/**
	 * Lets subclasses such as HtcVivid supply their own model patterns while keeping these
	 * overrides.
	 */
	protected HtcVelocity4G(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}

	/**
	 * Only ICS or newer forces the old interface; older versions keep the inherited default.
	 */
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// ICS or newer: use the old counting interface
		if(deviceContext.onAndroidIcsOrNewer())
			return true;
		// use standard settings
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	/**
	 * On ICS or newer the upgrade writes the old-interface setting directly instead of running the
	 * inherited upgrade step.
	 */
	@Override
	public void upgradeTo0_37_1(DeviceContext deviceContext) {
		// ICS or newer: switch to the old counting interface
		if(deviceContext.onAndroidIcsOrNewer())
			SettingsMgr.getInstance(deviceContext.context).setUseOldMobileCountingInterface(true);
		else
			super.upgradeTo0_37_1(deviceContext);
	}

	/**
	 * Kept in step with the default above: ICS or newer drops TrafficStats methods and uses the
	 * old counting interface.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		// don't use TrafficStats methods on ICS or newer
		if(deviceContext.onAndroidIcsOrNewer())
			return false;
		// standard settings...
		return super.useTrafficStatsFunctions(deviceContext);
	}
}
