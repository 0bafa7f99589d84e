/*
 * Declares one void method that receives a DrHostActivity, so implementers act on the caller's
 * existing instance.
 */
package com.fentarex.rehabease.screens.dr;

public interface DrHostActivity_GeneratedInjector {
  void injectDrHostActivity(DrHostActivity drHostActivity);
}
