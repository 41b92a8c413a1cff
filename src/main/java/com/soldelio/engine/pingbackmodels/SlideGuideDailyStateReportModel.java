/*
 * Holds, for one keyboard language, whether a toolbox switch is on or off, stored as the strings
 * "on" and "off". equals matches records by language alone, and add copies the incoming status
 * over the current one. Merging two records for the same language therefore keeps the state of the
 * one added last.
 */
package com.soldelio.engine.pingbackmodels;

/**
 * 记录当前用户是否启用滑动引导功能。
 *
 * 因此该数据的特征：
 * <ul>
 * <li>每条数据按键盘语言（keyboardlanguage）区分。
 * <li>更新数据时以新的开关状态覆盖旧状态。
 * </ul>
 */
public class SlideGuideDailyStateReportModel extends JsonPingBackBaseModel {
    public static final String PREF_KEY = "&b319=";
    public static final String PREF_NAME = "slide_guide_state";

    private static final String STATUS_ON = "on";
    private static final String STATUS_OFF = "off";

    private String toolboxswitch_status;
    private String keyboardlanguage;

    public SlideGuideDailyStateReportModel() {
    }

    /**
     * The boolean is mapped to "on" or "off" here; setToolboxswitch_status skips this mapping and
     * stores any string it is given.
     */
    public SlideGuideDailyStateReportModel(String keyboardlanguage, boolean status) {
        this.toolboxswitch_status = status ? STATUS_ON : STATUS_OFF;
        this.keyboardlanguage = keyboardlanguage;
    }

    public String getToolboxswitch_status() {
        return toolboxswitch_status;
    }

    public void setToolboxswitch_status(String toolboxswitch_status) {
        this.toolboxswitch_status = toolboxswitch_status;
    }

    public String getKeyboardlanguage() {
        return keyboardlanguage;
    }

    public void setKeyboardlanguage(String keyboardlanguage) {
        this.keyboardlanguage = keyboardlanguage;
    }

    /**
     * Status is ignored, so two records for the same language are equal even when one is on and
     * the other off; keyboardlanguage must be set before comparing.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SlideGuideDailyStateReportModel) {
            SlideGuideDailyStateReportModel m = (SlideGuideDailyStateReportModel) o;

            return keyboardlanguage.equals(m.keyboardlanguage);
        } else {
            return false;
        }
    }

    /**
     * Only the status is taken from the argument; the language stays as it is, and null or other
     * types change nothing.
     */
    @Override
    public void add(Object o){
        if (o instanceof SlideGuideDailyStateReportModel) {
            SlideGuideDailyStateReportModel m = (SlideGuideDailyStateReportModel) o;

            toolboxswitch_status = m.toolboxswitch_status;
        }
    }
}
