/*
 * Callback that receives the string id of a selected tab.
 */
package com.soldelio.keyboard.action;

public interface IEmojiSelectTabListener {
    void onTabSelected(String id);
}
