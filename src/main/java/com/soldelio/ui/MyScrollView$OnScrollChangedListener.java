/*
 * Empty marker interface; MyScrollView only stores an instance of it.
 */
package com.soldelio.ui;

public interface MyScrollView$OnScrollChangedListener {
}
