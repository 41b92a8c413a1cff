package com.soldelio.keyboard.views;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker annotation; it declares no values, so nothing is checked at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FunctionViewType {
}
