package com.syvatia.batterycalibration.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps a base context so that its resources use the given locale; activities and services pass
 * their base context through {@link #wrap(Context, Locale)} in attachBaseContext.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale newLocale) {
        Resources resources = context.getResources();
        // A copy, so from API 17 on the base context's own configuration stays as it was.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Also changes the process-wide default locale, so Locale-dependent formatting follows the
        // new language too.
        Locale.setDefault(newLocale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            // From Android N resources choose from a locale list, so the list is set as well as
            // the single locale.
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);
        } else {
            // Before API 17 there is no configuration context; the shared Resources are updated in
            // place, and the wrapper's base is the original context.
            configuration.locale = newLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return new ContextWrapper(context);
    }
}
