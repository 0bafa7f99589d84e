/*
 * Empty class with no members, state or behavior.
 */
package com.fentarex.rehabease.main;

public final class BaseApplication_ComponentTreeDeps {
}
