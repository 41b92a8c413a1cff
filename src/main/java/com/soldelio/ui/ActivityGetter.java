/*
 * Declares a generic interface, typed by T, that has no members.
 */
package com.soldelio.ui;

public interface ActivityGetter<T> {
}
