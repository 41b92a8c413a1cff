/*
 * Empty package-private class with no fields or methods.
 */
package com.soldelio.ui.skinui.custom;

class MopubAdsHolder {
}
