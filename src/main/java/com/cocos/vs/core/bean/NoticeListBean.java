/*
 * Only getters exist, so all four strings come from parsed data and stay null when absent.
 * publishTime stays as text and is never parsed into a time.
 */
package com.cocos.vs.core.bean;

/**
 * A row of the notice list screen.
 */
public class NoticeListBean {
    private String title;
    private String publishTime;
    private String icon;
    private String noticeUrl;

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }
}
