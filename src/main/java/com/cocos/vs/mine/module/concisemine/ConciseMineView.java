/*
 * Empty view contract for the concise mine screen that extends IBaseView.
 */
package com.cocos.vs.mine.module.concisemine;

import com.cocos.vs.base.ui.IBaseView;

public interface ConciseMineView extends IBaseView {
}
