/*
 * Empty interface; implementing it adds no methods.
 */
package com.soldelio.keyboard;

public interface IShiftKeyStateChangeListener { }
