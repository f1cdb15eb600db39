package com.cocos.game;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Displays the percentage of the current volume
 */
public class VolumePercentIndicator extends LinearLayout {
    /**
     * Visual bar made of dotsCount image views; setDotsNum must be called before setPercent for
     * anything to show.
     */
    private LayoutInflater inflater;
    private int dotsCount;

    public VolumePercentIndicator(Context context) {
        super(context);
        initInflater();
    }

    public VolumePercentIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInflater();
    }

    public VolumePercentIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflater();
    }

    private void initInflater() {
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Sets the number of the indicator item points
     *
     * @param dotsCount the number of the indicator item points
     */
    public void setDotsNum(int dotsCount) {
        // Old dots are removed first so repeated calls replace the bar rather than appending to
        // it; a count of zero or less leaves it empty.
        removeAllViews();
        this.dotsCount=dotsCount;
        for (int i = 0; i < dotsCount; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = getResources().getDimensionPixelSize(ResourceHelper.Res.getDimenId("runtime_video_adjust_item_margin"));
            params.rightMargin = getResources().getDimensionPixelSize(ResourceHelper.Res.getDimenId("runtime_video_adjust_item_margin"));
            imageView.setLayoutParams(params);
            imageView.setImageResource(ResourceHelper.Res.getDrawableId("runtime_volume_item_bg"));
            addView(imageView);
        }
    }

    /**
     * Sets the percentage of the current adjustment
     * Value range: 0-1
     *
     * @param percent Represents a value that is being adjusted
     */
    public void setPercent(float percent) {
        // Clamp keeps number within 0..dotsCount.
        if(percent<0) percent=0;
        else if(percent>1) percent=1;

        // Truncates toward zero. For example, 0.55 with 10 dots lights 5, and only exactly 1.0
        // lights all of them.
        int number = (int)(percent*dotsCount);
        for (int i=0; i<getChildCount(); i++) {
            if(i<number) {
                // Selected position
                ((ImageView) getChildAt(i)).setImageResource(ResourceHelper.Res.getDrawableId("runtime_volume_item_on"));
            } else {
                // The selection is not at the location
                ((ImageView) getChildAt(i)).setImageResource(ResourceHelper.Res.getDrawableId("runtime_volume_item_off"));
            }
        }
    }
}
