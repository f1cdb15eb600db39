package com.cocos.vs.core.bean;

/**
 * A notice of the home page: the title the marquee shows and the page it opens.
 */
public class NoticeBean {
    private String title;
    private String noticeUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
