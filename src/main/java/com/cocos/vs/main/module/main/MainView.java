/*
 * Adds nothing to IBaseView; it is the view type MainPresenter drives.
 */
package com.cocos.vs.main.module.main;

import com.cocos.vs.base.ui.IBaseView;

public interface MainView extends IBaseView {
}
