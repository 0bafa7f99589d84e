/*
 * Declares one void method that receives a ProgramsFragment, so implementers act on the caller's
 * existing instance.
 */
package com.fentarex.rehabease.screens.pt;

public interface ProgramsFragment_GeneratedInjector {
  void injectProgramsFragment(ProgramsFragment programsFragment);
}
