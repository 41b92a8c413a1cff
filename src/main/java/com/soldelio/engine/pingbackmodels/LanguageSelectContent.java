/*
 * Holds one layout change, the layout before and the layout after, as public fields that default
 * to empty strings; LanguageLayoutSelectPingbackModel collects these in its settings log.
 */
package com.soldelio.engine.pingbackmodels;

public class LanguageSelectContent {
    //layout old
    public String layoutOld = "";
    //layout new
    public String layoutNew = "";

    public String getLayoutOld() {
        return layoutOld;
    }

    public void setLayoutOld(String layoutOld) {
        this.layoutOld = layoutOld;
    }

    public String getLayoutNew() {
        return layoutNew;
    }

    public void setLayoutNew(String layoutNew) {
        this.layoutNew = layoutNew;
    }
}
