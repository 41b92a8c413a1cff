package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi card actions, counted per card and action.
 */
public class FanlingxiCardActionModel extends JsonPingBackBaseModel {

    private String card;
    private String action;
    private int count = 1;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FanlingxiCardActionModel)) {
            return false;
        }
        FanlingxiCardActionModel m = (FanlingxiCardActionModel) o;
        return (card == null ? m.card == null : card.equals(m.card))
                && (action == null ? m.action == null : action.equals(m.action));
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{card, action});
    }

    @Override
    public void add(Object o) {
        if (o instanceof FanlingxiCardActionModel) {
            FanlingxiCardActionModel m = (FanlingxiCardActionModel) o;
            count += m.count;
        }
    }
}
