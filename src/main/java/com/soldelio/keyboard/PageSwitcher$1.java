/*
 * Gives KeysParser a resource name made by replacing "def_keyboard" with "def_keymaps" in the
 * layout name passed in.
 */
package com.soldelio.keyboard;

class PageSwitcher$1 implements KeysParser.IReplaceName {
    @Override
    public final String getResourceName() {
        return this.source.replace("def_keyboard", "def_keymaps");
    }

    PageSwitcher$1(PageSwitcher parent, String paramString) {
        owner = parent;
        source = paramString;
    }

    final PageSwitcher owner;
    final String source;
}
