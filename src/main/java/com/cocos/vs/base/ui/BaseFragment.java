package com.cocos.vs.base.ui;

import android.support.v4.app.Fragment;

/**
 * A tab of the game centre; the host activity tells it when it is shown or hidden.
 */
public class BaseFragment extends Fragment {
    public void onShow() {
    }

    public void onHide() {
    }
}
