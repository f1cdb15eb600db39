package com.cocos.vs.mine.module.SelectPhotos.AlbumFragment;

import com.cocos.vs.base.ui.BaseView;

/**
 * Adds nothing to BaseView.
 */
public interface AlbumFragmentView extends BaseView {
}
