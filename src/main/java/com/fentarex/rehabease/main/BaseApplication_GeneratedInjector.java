/*
 * SingletonC implements this, which lets it inject the fields of BaseApplication.
 */
package com.fentarex.rehabease.main;

public interface BaseApplication_GeneratedInjector {
  void injectBaseApplication(BaseApplication baseApplication);
}
