package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.permissions.PermissionFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for PermissionFragment: one is
 * built per PermissionFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributePermissionFragment.PermissionFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributePermissionFragment {
    /**
     * The private constructor keeps instances out. The annotation alone adds the
     * PermissionFragment subcomponent to the including component.
     */
    private MainFragmentBuildersModule_ContributePermissionFragment() {}

    @Subcomponent
    public interface PermissionFragmentSubcomponent extends AndroidInjector<PermissionFragment> {
        /**
         * The builder's only input is the PermissionFragment as seed instance. A new subcomponent
         * is built per fragment instance.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PermissionFragment> {}
    }
}
