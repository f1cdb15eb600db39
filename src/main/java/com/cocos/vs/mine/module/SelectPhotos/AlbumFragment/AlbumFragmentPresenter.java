/*
 * Presenter for the album fragment that adds nothing beyond BasePresenter's context and view
 * wiring.
 */
package com.cocos.vs.mine.module.SelectPhotos.AlbumFragment;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;

public class AlbumFragmentPresenter extends BasePresenter<AlbumFragmentView> {
    public AlbumFragmentPresenter(Context context, AlbumFragmentView iView) {
        super(context, iView);
    }
}
