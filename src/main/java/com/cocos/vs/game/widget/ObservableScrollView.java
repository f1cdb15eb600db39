/*
 * Turns the stream of onScrollChanged calls into one startSlide per scroll and one stopSlide after
 * 300 ms without movement. The first change sets sliding and reports the start. Each later change
 * pushes stopCheck back, and stopCheck clears the flag when it finally runs on the view's message
 * queue.
 */
package com.cocos.vs.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when scrolling starts and when it has stopped (no movement
 * for a short while).
 */
public class ObservableScrollView extends ScrollView {
    private static final long STOP_DELAY = 300;

    private IMyScrollViewChangeListener scrollViewListener;
    private boolean sliding;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            sliding = false;
            // The flag is cleared even when no listener is set, so a listener added later still
            // gets a fresh startSlide.
            if (scrollViewListener != null) {
                scrollViewListener.stopSlide();
            }
        }
    };

    public interface IMyScrollViewChangeListener {
        void startSlide();

        void stopSlide();
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(IMyScrollViewChangeListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!sliding) {
            sliding = true;
            if (scrollViewListener != null) {
                scrollViewListener.startSlide();
            }
        }
        // Removing the pending check before posting again restarts the 300 ms wait. For example,
        // changes at 0, 100 and 250 ms give one startSlide at 0 and one stopSlide at about 550 ms.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }
}
