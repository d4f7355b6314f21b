/*
 * An activity that runs the base creation and then passes itself to
 * UtilDialogActivityHelper.onActivityCreate.
 */
package com.daltario.datausage.util;

import android.app.Activity;
import android.os.Bundle;

public class UtilDialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UtilDialogActivityHelper.onActivityCreate(this);
	}
}
