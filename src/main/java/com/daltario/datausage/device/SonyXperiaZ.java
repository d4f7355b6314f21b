/*
 * Describes a model whose only change is the counting default: KitKat or newer turns the old
 * mobile counting interface off, and earlier releases ask DefaultDevice.
 */
package com.daltario.datausage.device;

public class SonyXperiaZ extends DefaultDevice {
	public SonyXperiaZ() {
		super(new String[] { "C6603", "C6602", "C660*" }, 
			"Sony Xperia Z");
	}

	protected SonyXperiaZ(String[] devices, String name) {
		super(devices, name);
	}
	
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(
			DeviceContext dc) {
			if (dc.onAndroidKitKatOrNewer())
				return false;
			return super.getDefaultUseOldMobileCountingInterface(dc);
		}
}
