package com.cocos.vs.core.widget.giftview.service;

import com.cocos.vs.base.ui.IBaseView;
import com.cocos.vs.core.bean.CustomerServiceContactBean;

/**
 * The customer service tab as ServicePresenter sees it.
 */
public interface IServiceView extends IBaseView {
    void setServiceContent(CustomerServiceContactBean customerServiceContactBean);

    void showError(String message);
}
