package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.documents.DocumentsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for DocumentsFragment: one is
 * built per DocumentsFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeDocumentsFragment.DocumentsFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeDocumentsFragment {
    /**
     * Never instantiated. The annotation adds the DocumentsFragment subcomponent to the component
     * that includes this module.
     */
    private MainFragmentBuildersModule_ContributeDocumentsFragment() {}

    @Subcomponent
    public interface DocumentsFragmentSubcomponent extends AndroidInjector<DocumentsFragment> {
        /**
         * The builder takes the DocumentsFragment as seed instance and needs nothing else before
         * it builds.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DocumentsFragment> {}
    }
}
