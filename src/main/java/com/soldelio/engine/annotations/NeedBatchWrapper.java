/*
 * Method marker with no members, recorded in class files but not retained for runtime reflection.
 */
package com.soldelio.engine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface NeedBatchWrapper {
}
