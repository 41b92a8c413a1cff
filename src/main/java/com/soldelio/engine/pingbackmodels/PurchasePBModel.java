package com.soldelio.engine.pingbackmodels;

/**
 * One purchase: time, sku, auto-renew flag and state (one record each).
 */
public class PurchasePBModel extends JsonPingBackBaseModel {

    private long time;
    private boolean autorenew;
    private String sku;
    private int status;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getAutorenew() {
        return autorenew;
    }

    public void setAutorenew(boolean autorenew) {
        this.autorenew = autorenew;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PurchasePBModel)) {
            return false;
        }
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public void add(Object o) {
    }
}
