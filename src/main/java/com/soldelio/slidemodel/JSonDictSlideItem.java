/*
 * One entry of the dict slide list, recording whether slide input is available for the language
 * named by languageToken. It is read and written through plain accessors.
 */
package com.soldelio.slidemodel;

public class JSonDictSlideItem {
    private boolean slideAvailable;
    private String languageToken;

    public boolean isSlideAvailable() {
        return slideAvailable;
    }

    public void setSlideAvailable(boolean slideAvailable) {
        this.slideAvailable = slideAvailable;
    }

    public String getLanguageToken() {
        return languageToken;
    }

    public void setLanguageToken(String languageToken) {
        this.languageToken = languageToken;
    }
}
