/*
 * Binds each notice to one list row, filling the title, a labelled publish time and an icon image
 * loaded into the row's image view through ImageLoader.
 */
package com.cocos.vs.game.module.notice;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cocos.vs.core.bean.NoticeListBean;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.game.R;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeListBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, NoticeListBean item) {
        // convert hands all row binding to convertNotice, so overriding that one method changes
        // how every row is filled.
        convertNotice(helper, item);
    }

    public NoticeAdapter(int layoutResId, @Nullable List<NoticeListBean> data) {
        super(layoutResId, data);
    }

    protected void convertNotice(BaseViewHolder helper, NoticeListBean item) {
        helper.setText(R.id.no_name, item.getTitle());
        // The publish time is appended to the label exactly as the bean returns it, with no date
        // formatting.
        helper.setText(R.id.no_time, "发布时间: "+item.getPublishTime());
        ImageView imageView = helper.getView(R.id.no_bg);
        ImageLoader.loadNoticeImg(mContext, imageView, item.getIcon());
    }

}
