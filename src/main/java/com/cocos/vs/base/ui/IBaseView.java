/*
 * Callbacks to which a presenter forwards its bindView and init calls.
 */
package com.cocos.vs.base.ui;

public interface IBaseView {

    void bindView();

    void init();
}
