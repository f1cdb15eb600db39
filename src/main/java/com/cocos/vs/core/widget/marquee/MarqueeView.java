/*
 * startWithList replaces the children with one single-line TextView per notice and starts flipping
 * only for two or more. The slide animations set up in init run on each flip. Each child's click
 * listener reports its fixed position and view to whichever OnItemClickListener is set at tap
 * time.
 */
package com.cocos.vs.core.widget.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cocos.vs.core.bean.NoticeBean;

import java.util.List;

/**
 * Shows notice titles one line at a time, each sliding up to the next every few seconds. A tap
 * reports which notice is showing.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Milliseconds between flips.
     */
    private static final int FLIP_INTERVAL = 3000;
    private static final long SLIDE_DURATION = 500;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(FLIP_INTERVAL);
        // Offsets are in multiples of the view's own height: the new line comes in from one height
        // below, and the old line leaves one height upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_DURATION);
        return animation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows these notices from the first on; turns through them when there are more than one.
     */
    public void startWithList(List<NoticeBean> notices) {
        // Stopping and clearing first makes a second call replace the notices rather than append
        // to them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // A final copy of the index, captured by the click listener.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i).getTitle());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when tapped, so it may be set before or after
                    // startWithList.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            // Each line fills the flipper, which shows one child at a time.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single notice stays still, and an empty list leaves the view blank.
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
