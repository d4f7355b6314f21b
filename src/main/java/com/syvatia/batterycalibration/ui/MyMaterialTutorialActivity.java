/*
 * Tutorial screen that applies the app's saved locale before it is shown, by wrapping the context
 * it gets at attach time.
 */
package com.syvatia.batterycalibration.ui;

import android.content.Context;

import com.syvatia.batterycalibration.util.ContextWrapper;
import com.syvatia.batterycalibration.util.LanguageManager;

import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

public class MyMaterialTutorialActivity extends MaterialTutorialActivity {

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // super.attachBaseContext runs exactly once on each path; with no saved language, the
            // catch passes the unwrapped context.
            super.attachBaseContext(ContextWrapper.wrap(base, LanguageManager.getSavedLocale()));
        } catch (LanguageManager.LanguageNotFoundException e) {
            e.printStackTrace();
            super.attachBaseContext(base);
        }
    }
}
