/*
 * Receives either a page of match records or a connection-error notice.
 */
package com.cocos.vs.mine.module.record;

import com.cocos.vs.base.ui.BaseView;
import com.cocos.vs.mine.bean.RecordListBean;

public interface RecordView extends BaseView {

    void showRecordList(RecordListBean data);

    void showConnectError();

}
