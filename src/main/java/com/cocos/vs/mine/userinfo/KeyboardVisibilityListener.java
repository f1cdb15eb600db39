/*
 * Detects the soft keyboard on every global layout of the given view by comparing the root view's
 * height with the window's visible frame. It tells registered listeners when the keyboard crosses
 * into the shown or hidden state. The keyboardShown flag keeps the last reported state, so each
 * change is announced once.
 */
package com.cocos.vs.mine.userinfo;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {

        /**
         * 监听键盘收起
         */
        void onKeyboardHidden();

        /**
         * 监听键盘展现
         *
         *  keyboardHeight 键盘高度
         */
        void onKeyboardShown(int keyboardHeight);
    }

    private final View view;

    private int keyboardHeight;

    private boolean keyboardShown;

    private final List<KeyboardListener> listeners = new LinkedList<>();

    /**
     * initShown sets the starting state; passing true means the first layout with a small height
     * gap reports hidden.
     */
    public KeyboardVisibilityListener(View view, boolean initShown) {
        this.view = view;
        this.keyboardShown = initShown;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardVisibilityListener(View view) {
        this(view, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // 根视图高度与可见区域高度之差
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        // The threshold is 100 pixels. For example, a root of 1920 with a visible frame from 72 to
        // 1100 gives a gap of 892, reported as shown with that height. A gap of exactly 100
        // changes nothing.
        if (!keyboardShown && heightDiff > 100) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 100) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
