package com.daltario.datausage.util;

import android.app.Activity;

/*
 * Hook invoked when a UtilDialogActivity is created; does nothing here.
 */
public class UtilDialogActivityHelper {
	/**
	 * Intentionally empty; UtilDialogActivity calls this on every creation.
	 */
	public static void onActivityCreate(Activity activity) {}
}
