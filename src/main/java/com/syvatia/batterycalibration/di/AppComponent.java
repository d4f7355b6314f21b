/*
 * Root singleton-scoped Dagger graph. It combines the dagger.android injection module, the two
 * activity modules, Room storage and app-wide networking, then uses them to fill the App instance
 * passed to inject.
 */
package com.syvatia.batterycalibration.di;

import android.app.Application;

import com.syvatia.batterycalibration.App;
import com.syvatia.batterycalibration.di.auth.AuthenticationActivityModule;
import com.syvatia.batterycalibration.di.main.MainActivityModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AuthenticationActivityModule.class,
        MainActivityModule.class,
        RoomModule.class,
        AppModule.class
})
public interface AppComponent {
    @Component.Builder
    interface Builder{

        /**
         * The Application bound here is what RoomModule needs to build the database, so build()
         * fails if this was not called first.
         */
        @BindsInstance Builder application(Application application);
        AppComponent build();
    }
    void inject(App injector);
}
