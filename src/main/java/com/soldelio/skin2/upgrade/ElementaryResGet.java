/*
 * Marker annotation with no members, retained only in source code.
 */
package com.soldelio.skin2.upgrade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ElementaryResGet {
}
