/*
 * Empty interface with no methods declared.
 */
package com.soldelio.ui.skinui.interfaces;

public interface IEditor {
}
