package com.fentarex.rehabease.screens.dr;

import com.fentarex.rehabease.main.HiltActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Base of the @AndroidEntryPoint DrHostActivity, as Hilt's Gradle transform would generate it. */
public abstract class Hilt_DrHostActivity extends HiltActivity {
  @Override
  protected void inject(Object component) {
    ((DrHostActivity_GeneratedInjector) component).injectDrHostActivity(UnsafeCasts.<DrHostActivity>unsafeCast(this));
  }
}
