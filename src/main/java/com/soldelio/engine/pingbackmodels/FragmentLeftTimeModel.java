package com.soldelio.engine.pingbackmodels;

/**
 * How long a settings page was shown before it was left (one record each).
 */
public class FragmentLeftTimeModel extends JsonPingBackBaseModel {

    private long time;
    private String place;
    private int number;
    private long actionTime;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getActionTime() {
        return actionTime;
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FragmentLeftTimeModel)) {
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
