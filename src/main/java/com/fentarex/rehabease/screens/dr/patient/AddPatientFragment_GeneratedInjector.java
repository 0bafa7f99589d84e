/*
 * Declares one void method that receives an AddPatientFragment, so implementers act on the
 * caller's existing instance.
 */
package com.fentarex.rehabease.screens.dr.patient;

public interface AddPatientFragment_GeneratedInjector {
  void injectAddPatientFragment(AddPatientFragment addPatientFragment);
}
