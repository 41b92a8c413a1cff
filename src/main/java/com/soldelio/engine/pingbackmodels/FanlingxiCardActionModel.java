package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi card actions, counted per card and action.
 */
public class FanlingxiCardActionModel extends CountedPingBackModel {

    private String card;
    private String action;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    Object[] key() {
        return new Object[]{card, action};
    }
}
