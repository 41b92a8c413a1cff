/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.upgrade;

public class ClipboardUpgrade {
}
