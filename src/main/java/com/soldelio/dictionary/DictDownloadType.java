/*
 * Marker annotation with no members that is kept only in source code.
 */
package com.soldelio.dictionary;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DictDownloadType {
}
