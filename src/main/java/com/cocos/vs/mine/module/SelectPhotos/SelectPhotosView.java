/*
 * Empty view contract for photo selection that relies solely on IBaseView.
 */
package com.cocos.vs.mine.module.SelectPhotos;

import com.cocos.vs.base.ui.IBaseView;

public interface SelectPhotosView extends IBaseView {
}
