/*
 * Holds the application's component manager, whose supplier builds
 * DaggerBaseApplication_HiltComponents_SingletonC with an ApplicationContextModule around this
 * application. onCreate injects BaseApplication through that component before super.onCreate, so
 * the injected fields are set before BaseApplication.onCreate goes on to initialise the toast
 * library.
 */
package com.fentarex.rehabease.main;

// What Hilt's Gradle transform would generate for the @HiltAndroidApp BaseApplication.

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerBaseApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_BaseApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  /**
   * The injected flag turns repeated calls into no-ops, so injection happens at most once per
   * application.
   */
  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((BaseApplication_GeneratedInjector) generatedComponent())
          .injectBaseApplication(UnsafeCasts.<BaseApplication>unsafeCast(this));
    }
  }
}
