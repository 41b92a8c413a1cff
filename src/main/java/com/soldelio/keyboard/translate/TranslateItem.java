package com.soldelio.keyboard.translate;

/**
 * The answer of the translate server (GET oversea/translate?tag=&amp;kb=&amp;target=&amp;app=):
 * {"code":0,"data":"&lt;translated text, URL-encoded&gt;"}. A code other than 0 is a failure.
 */
public class TranslateItem {
    private int code = -1;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TranslateItem{code=" + code + ", data=" + data + "}";
    }
}
