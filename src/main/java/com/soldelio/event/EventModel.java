package com.soldelio.event;

public class EventModel {
    /**
     * These package-private fields are filled by EventStorage.toEventModels in this package.
     */
    String id;
    String name;

    public String icon;
    /** The picture the event dialog shows. */
    public String photoUrl;
    public String text;

    public String target;

    long timestamp;
}
