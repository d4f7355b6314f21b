package com.daltario.datausage.net.disabling;

import android.content.Context;

import com.daltario.datausage.settings.SettingsMgr;

/**
 * Holds the mobile network disablers and picks the one the settings ask for.
 */
public class MobileNetworkDisablingMgr {

	private static MobileNetworkDisablingMgr singleton = null;

	/**
	 * Only the first call's arguments are used; later ones are ignored.
	 */
	public static synchronized MobileNetworkDisablingMgr createOrGetInstance(Context context, SettingsMgr settingsMgr) {
		if (singleton == null)
			singleton = new MobileNetworkDisablingMgr(context, settingsMgr);
		return singleton;
	}

	private final Context context;
	private final SettingsMgr settingsMgr;
	private final G3WNetworkDisabler builtinDisabler;
	private ApnDroidNetworkDisabler apnDroidDisabler;
	private JuiceDefenderNetworkDisabler juiceDefenderDisabler;

	private MobileNetworkDisablingMgr(Context context, SettingsMgr settingsMgr) {
		this.context = context;
		this.settingsMgr = settingsMgr;
		// The built-in disabler is built at once. The others are built on first selection and then
		// reused.
		this.builtinDisabler = new G3WNetworkDisabler(context, settingsMgr);
	}

	public G3WNetworkDisabler getBuiltinDisabler() {
		return builtinDisabler;
	}

	/**
	 * The disabler of the chosen technology, or null when auto-disabling is off, no technology is
	 * chosen, or the chosen one is not available on this device.
	 */
	public synchronized MobileNetworkDisabler getDisablerToUse() {
		if (!settingsMgr.getAutoDisableMobileNetwork())
			return null;

		MobileNetworkDisabler disabler;
		// Lazy creation happens under the method's lock, so each disabler is built at most once.
		switch (settingsMgr.getAutoDisableTechnology()) {
			case SettingsMgr.ADT_APNDROID:
				if (apnDroidDisabler == null)
					apnDroidDisabler = new ApnDroidNetworkDisabler(context, settingsMgr);
				disabler = apnDroidDisabler;
				break;
			case SettingsMgr.ADT_JUICE_DEFENDER:
				if (juiceDefenderDisabler == null)
					juiceDefenderDisabler = new JuiceDefenderNetworkDisabler(context, settingsMgr);
				disabler = juiceDefenderDisabler;
				break;
			case SettingsMgr.ADT_BUILTIN:
				disabler = builtinDisabler;
				break;
			default:
				return null;
		}
		// A disabler is kept even when unavailable; availability is checked again on each call.
		return disabler.isAvailable() ? disabler : null;
	}
}
