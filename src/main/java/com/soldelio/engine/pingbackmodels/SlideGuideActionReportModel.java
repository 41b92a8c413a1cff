/*
 * Records one guide-related user action as an event name with an occurrence count, so reports can
 * keep one tally per action. Each static factory builds a model for one fixed event with count 1.
 * equals compares only the event name, and add sums another model's count into this one. A caller
 * that finds an equal entry can therefore merge the new occurrence instead of storing a duplicate.
 */
package com.soldelio.engine.pingbackmodels;

/**
 * “滑行引导”用户行为数据
 * <p>
 * 因此该数据的特征：
 * <ul>
 * <li>每条数据的type（event）都有具体的取值范围。
 * <li>更新数据时将获取到的数量累加起来即可，而不需要覆盖旧数据。
 * <li>每条数据可以存储为事件（type）和事件对应的次数。
 * </ul>
 */
public class SlideGuideActionReportModel extends JsonPingBackBaseModel {
    public static final String PREF_KEY = "&b322=";
    public static final String PREF_NAME = "slide_guide_action";

    private static final String LOGO_CLICK = "tabguideclick";
    private static final String LOGO_ANIMATION = "boxguideshow";

    private static final String SLIDE_CLICK = "boxguideclick";

    private static final String HINT_DICT_DOWNLOAD = "downloadguideshow";
    private static final String GO_DICT_DOWNLOAD = "downloadguideclick";

    private static final String DICT_DOWNLOAD = "download";
    private static final String DICT_DOWNLOAD_FAILED = "downloadfailed";
    private static final String DICT_DOWNLOAD_RETRY = "retry";

    private int count;
    private String event;

    /**
     * Each factory returns a fresh one-occurrence model for its constant; merging three
     * logoClick() results with add gives one model with count 3 under its event.
     */
    public static SlideGuideActionReportModel logoClick(){
        return new SlideGuideActionReportModel(LOGO_CLICK);
    }
    public static SlideGuideActionReportModel logoAnimation(){
        return new SlideGuideActionReportModel(LOGO_ANIMATION);
    }
    public static SlideGuideActionReportModel slideClick(){
        return new SlideGuideActionReportModel(SLIDE_CLICK);
    }
    public static SlideGuideActionReportModel hintDictDownload(){
        return new SlideGuideActionReportModel(HINT_DICT_DOWNLOAD);
    }
    public static SlideGuideActionReportModel goDictDownloadClick(){
        return new SlideGuideActionReportModel(GO_DICT_DOWNLOAD);
    }
    public static SlideGuideActionReportModel dictDownload(){
        return new SlideGuideActionReportModel(DICT_DOWNLOAD);
    }
    public static SlideGuideActionReportModel dictDownloadFailed() {
        return new SlideGuideActionReportModel(DICT_DOWNLOAD_FAILED);
    }
    public static SlideGuideActionReportModel dictDownloadRetry() {
        return new SlideGuideActionReportModel(DICT_DOWNLOAD_RETRY);
    }

    /**
     * Leaves count at 0 and event at null until the setters fill them; equals reads event
     * directly, so event must be set before this object is compared.
     */
    public SlideGuideActionReportModel() {
    }

    /**
     * Private, so only the factories can set event and count together, and a model built here
     * always stands for a single occurrence.
     */
    private SlideGuideActionReportModel(String event) {
        this.count = 1;
        this.event = event;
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

    /**
     * Models with the same event name are equal whatever their counts, so equality identifies the
     * kind of action, not its tally.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SlideGuideActionReportModel) {
            SlideGuideActionReportModel m = (SlideGuideActionReportModel) o;

            return event.equals(m.event);
        } else {
            return false;
        }
    }

    /**
     * Only the count is combined and this model keeps its own event; null and other types are
     * ignored. For example, count 2 plus an incoming count 1 gives 3.
     */
    @Override
    public void add(Object o) {
        if (o instanceof SlideGuideActionReportModel) {
            SlideGuideActionReportModel m = (SlideGuideActionReportModel) o;

            count += m.count;
        }
    }
}
