package com.cocos.vs.mine.module.concisemine;

import com.cocos.vs.base.ui.BaseView;

/**
 * Adds nothing to BaseView.
 */
public interface ConciseMineView extends BaseView {
}
