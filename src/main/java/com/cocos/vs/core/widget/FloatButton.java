package com.cocos.vs.core.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cocos.vs.core.ResourceIds;

/**
 * The in-game float button that opens the game centre. The player can drag it anywhere on the
 * screen; a tap (a touch that does not move) calls the IFloatScanClick. A small red mark shows when
 * the game has a gift package.
 */
public class FloatButton extends FrameLayout {
    private IFloatScanClick floatScanClick;
    private final View redDot;
    private final int touchSlop;
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceIds.layout.vs_float_button, this);
        redDot = findViewById(ResourceIds.id.vs_float_red_dot);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFloatScanClick(IFloatScanClick floatScanClick) {
        this.floatScanClick = floatScanClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    setX(downX + dx);
                    setY(downY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (floatScanClick != null) {
            floatScanClick.floatScanClick();
            return true;
        }
        return handled;
    }

    /**
     * Hides the gift package mark (shown again by setIsHaveGiftPackage(true)).
     */
    public void setGoneView() {
        redDot.setVisibility(View.GONE);
    }

    public void setIsHaveGiftPackage(boolean isHave) {
        redDot.setVisibility(isHave ? View.VISIBLE : View.GONE);
    }

    /**
     * After the game turned the screen: puts the button back at the left edge, a third of the way
     * down the new screen height, so that it is not left outside the screen.
     */
    public void setOrientation(boolean isPortrait, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int height = isPortrait ? Math.max(metrics.widthPixels, metrics.heightPixels)
                : Math.min(metrics.widthPixels, metrics.heightPixels);
        setX(0);
        setY(height / 3f);
    }

    public interface IFloatScanClick {
        void floatScanClick();
    }
}
