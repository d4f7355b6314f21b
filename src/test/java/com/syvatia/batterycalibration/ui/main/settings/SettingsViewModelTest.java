package com.syvatia.batterycalibration.ui.main.settings;

import static org.junit.Assert.assertEquals;


import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.ui.main.ColorTemplates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewModelTest {

    @Test
    public void theSelectedThemeIsStoredUnderColorTemplateAndShownAsSelected() {
        BaseHelper.initialize(RuntimeEnvironment.getApplication());
        // Starts from no stored preferences, so the default-theme check holds whatever ran before.
        PersistenceHelper.removeSavedData();
        // The view model is built without its four dependencies. Only the theme methods are used
        // here.
        SettingsViewModel viewModel = new SettingsViewModel(null, null, null, null);
        assertEquals("nothing stored is the default theme", ColorTemplates.THEME_1, viewModel.getColorTemplate());

        viewModel.setSelectedTheme(ColorTemplates.THEME_3);

        // the key and form ThemeHelper reads
        assertEquals("purple", PersistenceHelper.loadPreference("Color template", ""));
        assertEquals(ColorTemplates.THEME_3, viewModel.getColorTemplate());
    }
}
