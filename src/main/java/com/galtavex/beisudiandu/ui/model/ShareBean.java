package com.galtavex.beisudiandu.ui.model;

/** What a page offers for sharing (its beisuShare() result). */
public class ShareBean {
    private String title;
    private String link;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return desc;
    }
}
