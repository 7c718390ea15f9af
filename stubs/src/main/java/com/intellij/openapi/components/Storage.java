// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The file name, under the config folder's options/, that holds a state.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
    String value();
}
