/*
 * noticeList stays null unless filled from parsed data, so check it before iterating.
 */
package com.cocos.vs.core.bean;

import java.util.List;

public class NoticeResponse extends ReturnCommonBean {
    private List<NoticeListBean> noticeList;

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }
}
