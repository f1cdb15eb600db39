/*
 * Adds nothing to BaseView; AutographPresenter reports results through toasts.
 */
package com.cocos.vs.mine.module.mine.autograph;

import com.cocos.vs.base.ui.BaseView;

public interface AutographView extends BaseView {
}
