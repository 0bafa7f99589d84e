/*
 * Declares one void method that receives a PatientHostActivity, so implementers act on the
 * caller's existing instance.
 */
package com.fentarex.rehabease.screens.pt;

public interface PatientHostActivity_GeneratedInjector {
  void injectPatientHostActivity(PatientHostActivity patientHostActivity);
}
