/*
 * View of the user agreement / privacy policy page; its presenter forwards bindView and init.
 */
package com.cocos.vs.base.ui;

public interface PrivacyContentView extends IBaseView {
}
