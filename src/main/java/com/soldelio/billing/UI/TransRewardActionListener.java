/*
 * Callback that FullScreenDialog calls when its gain-more button is tapped, just before the dialog
 * is dismissed.
 */
package com.soldelio.billing.UI;

public interface TransRewardActionListener
{
    void onGainMore();
}
