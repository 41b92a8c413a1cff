package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi requests, counted per request action and result.
 */
public class FanlingxiRequestActionModel extends CountedPingBackModel {

    private String action;
    private int result;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    Object[] key() {
        return new Object[]{action, result};
    }
}
