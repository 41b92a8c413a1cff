/*
 * One key slot of a page: its main code, its extended code list and a vowel value.
 */
package com.soldelio.keyboard;

class PageSwitcher$KeyCode {
    int keyCode;
    int[] extendCodes;
    int vowel;
    final PageSwitcher owner;

    PageSwitcher$KeyCode(PageSwitcher parent) {
        owner = parent;
    }
}
