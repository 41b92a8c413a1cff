/*
 * Empty string list that the manager uses for its allowed packages.
 */
package com.soldelio.keyboard.sticker;

import java.util.ArrayList;

class SearchSelectMgr$18 extends ArrayList<String> {
}
