/*
 * Callbacks telling the crop screen whether saving the photo succeeded.
 */
package com.cocos.vs.mine.module.SelectPhotos.HeadPhotoCrop;

import com.cocos.vs.base.ui.IBaseView;

/**
 * 裁剪图片
 */
public interface HeadPhotoCropView extends IBaseView {
    void onPhotoSaved();

    void onPhotoSaveFailed();
}
