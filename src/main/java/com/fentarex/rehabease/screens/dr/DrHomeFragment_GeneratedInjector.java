/*
 * Declares one void method that receives a DrHomeFragment, so implementers act on the caller's
 * existing instance.
 */
package com.fentarex.rehabease.screens.dr;

public interface DrHomeFragment_GeneratedInjector {
  void injectDrHomeFragment(DrHomeFragment drHomeFragment);
}
