/*
 * Presenter for the concise mine screen that only forwards context and view to BasePresenter.
 */
package com.cocos.vs.mine.module.concisemine;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;

public class ConciseMinePresenter extends BasePresenter<ConciseMineView> {

    public ConciseMinePresenter(Context context, ConciseMineView iView) {
        super(context, iView);
    }
}
