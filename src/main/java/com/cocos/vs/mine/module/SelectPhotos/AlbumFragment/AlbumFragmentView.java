/*
 * Marker view contract for the album fragment that adds no methods to IBaseView.
 */
package com.cocos.vs.mine.module.SelectPhotos.AlbumFragment;

import com.cocos.vs.base.ui.IBaseView;

public interface AlbumFragmentView extends IBaseView {
}
