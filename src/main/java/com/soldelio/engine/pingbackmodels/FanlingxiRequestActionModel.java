package com.soldelio.engine.pingbackmodels;

/**
 * Fanlingxi requests, counted per request action and result.
 */
public class FanlingxiRequestActionModel extends JsonPingBackBaseModel {

    private String action;
    private int result;
    private int count = 1;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FanlingxiRequestActionModel)) {
            return false;
        }
        FanlingxiRequestActionModel m = (FanlingxiRequestActionModel) o;
        return (action == null ? m.action == null : action.equals(m.action))
                && result == m.result;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{action, result});
    }

    @Override
    public void add(Object o) {
        if (o instanceof FanlingxiRequestActionModel) {
            FanlingxiRequestActionModel m = (FanlingxiRequestActionModel) o;
            count += m.count;
        }
    }
}
