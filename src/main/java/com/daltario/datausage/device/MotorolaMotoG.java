package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class MotorolaMotoG extends DefaultDevice {

	/**
	 * Exact entries are listed next to the "XT103*" and "XT106*" prefixes; the prefixes also catch
	 * variants not named here.
	 */
	public MotorolaMotoG() {
		this(	// models
				new String[] {
					"XT1032",
					"XT1033",
					"XT103*",		// any other variant of XT103x
					"Moto G",
					"XT1063",
					"XT1064",
					"XT1068",
					"XT1069",
					"XT106*"		// any other variant of XT106x
				},
				// pretty name
				"Motorola Moto G");
	}
	
	protected MotorolaMotoG(String[] models, String devicePrettyName) {
		super(models, devicePrettyName);
	}
	
	/**
	 * Lollipop or newer forces the old interface; earlier versions use the inherited default.
	 */
	@Override
	public boolean getDefaultUseOldMobileCountingInterface(DeviceContext deviceContext) {
		// use the old counting interface on Lollipop or newer
		if(deviceContext.onAndroidLollipopOrNewer())
			return true;
		return super.getDefaultUseOldMobileCountingInterface(deviceContext);
	}

	/**
	 * Adds no behaviour; the inherited result is returned unchanged.
	 */
	@Override
	public boolean useTrafficStatsFunctions(DeviceContext deviceContext) {
		return super.useTrafficStatsFunctions(deviceContext);
	}
}
