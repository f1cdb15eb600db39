/*
 * The web view screen's view contract; it declares no methods beyond those of IBaseView.
 */
package com.cocos.vs.game.module.webview;

import com.cocos.vs.base.ui.IBaseView;

public interface WebViewView extends IBaseView {
}
