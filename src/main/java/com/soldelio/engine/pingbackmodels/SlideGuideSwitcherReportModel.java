/*
 * Counts changes of an on/off switch as two events, one for each direction, each with its own
 * tally. The boolean constructor starts one occurrence of the matching event. equals compares only
 * the event, and add sums counts, so two off-to-on records merge into one with count 2.
 */
package com.soldelio.engine.pingbackmodels;

public class SlideGuideSwitcherReportModel extends JsonPingBackBaseModel{
    public static final String PREF_KEY = "&b318=";
    public static final String PREF_NAME = "slide_guide_switcher";

    private static final String EVENT_OFF = "glideswitch_on2off";
    private static final String EVENT_ON = "glideswitch_off2on";

    private int count;
    private String event;

    public SlideGuideSwitcherReportModel() {
    }

    /**
     * true selects the off-to-on event and false the on-to-off one, so the flag gives the new
     * state, not the old one.
     */
    public SlideGuideSwitcherReportModel(boolean isOn) {
        this.count = 1;
        this.event = isOn ? EVENT_ON : EVENT_OFF;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SlideGuideSwitcherReportModel) {
            SlideGuideSwitcherReportModel m = (SlideGuideSwitcherReportModel) o;

            return event.equals(m.event);
        } else {
            return false;
        }
    }

    /**
     * The event is kept and only the incoming count is added; null and other types are ignored.
     */
    @Override
    public void add(Object o) {
        if (o instanceof SlideGuideSwitcherReportModel) {
            SlideGuideSwitcherReportModel m = (SlideGuideSwitcherReportModel) o;

            count += m.count;
        }
    }
}
