package com.soldelio.keyboard.views;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * toolbar/candidate
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TopViewType {
}
