package com.daltario.datausage.device;

/*
 * 
 * Device model class
 */
public class HtcVivid extends HtcVelocity4G {

	/**
	 * Inherits all HtcVelocity4G overrides; only the model pattern and pretty name differ.
	 */
	public HtcVivid() {
		super(	// models
				new String[] {
						"HTC PH39100*"
				},
				// pretty name
				"HTC Vivid");
	}
}
