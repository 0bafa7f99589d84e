package com.fentarex.rehabease.screens.pt;

import com.fentarex.rehabease.main.HiltActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Base of the @AndroidEntryPoint PatientHostActivity, as Hilt's Gradle transform would generate it. */
public abstract class Hilt_PatientHostActivity extends HiltActivity {
  @Override
  protected void inject(Object component) {
    ((PatientHostActivity_GeneratedInjector) component).injectPatientHostActivity(UnsafeCasts.<PatientHostActivity>unsafeCast(this));
  }
}
