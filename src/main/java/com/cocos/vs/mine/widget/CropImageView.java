/*
 * The frame is rebuilt by resetFrame whenever the ratio, the picture or the layout size changes,
 * from imageRect, the picture's drawn rectangle. onDraw shades everything outside the frame;
 * onTouchEvent picks a drag mode on the first touch and sends each later move to moveFrame or
 * resizeFrame, both of which clamp to imageRect. getCroppedBitmap maps the frame back through the
 * inverse image matrix into picture coordinates. With cropping off or no frame, touches go to
 * ImageView and nothing extra is drawn.
 */
package com.cocos.vs.mine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view with a crop frame over it (HeadPhotoCropActivity). The
 * frame keeps the ratio given to setCustomRatio and starts as the largest such frame centred on
 * the picture; dragging inside it moves it, dragging one of its corners resizes it, always within
 * the picture. getCroppedBitmap returns the part of the picture under the frame, in the picture's
 * own pixels.
 */
public class CropImageView extends ImageView {
    /**
     * Drag modes, chosen on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Covers the parts of the view outside the frame.
     */
    private final Paint shadePaint = new Paint();
    /**
     * Where the picture is drawn, and the crop frame, in view pixels.
     */
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /**
     * 24dp in pixels: how near a corner a touch must land to resize, and half the smallest frame
     * side.
     */
    private final float touchSize;
    private boolean cropEnabled;
    private int ratioX;
    private int ratioY;
    private int dragMode = NONE;
    /**
     * Which corner is dragged: left or right, top or bottom.
     */
    private boolean dragLeft;
    private boolean dragTop;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_CENTER makes the image matrix a scale and a shift, so mapping the picture's bounds
        // gives its exact drawn rectangle and the matrix can be inverted.
        setScaleType(ScaleType.FIT_CENTER);
        touchSize = 24 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        invalidate();
    }

    /**
     * The frame's width to height, e.g. 1, 1 for a square; 0 for either leaves the frame free.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetFrame();
        }
    }

    private boolean hasRatio() {
        return ratioX > 0 && ratioY > 0;
    }

    private void resetFrame() {
        Drawable drawable = getDrawable();
        // Before the first layout the size is 0; onLayout calls this again once it is known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            frame.setEmpty();
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix places the picture inside the padded content area, so the padding is
        // added after mapping.
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        float width = imageRect.width();
        float height = imageRect.height();
        if (hasRatio()) {
            // E.g. a drawn picture of 400 x 300 with ratio 1:1: 400 > 300, so width becomes 300
            // and a 300 x 300 frame is centred.
            if (width * ratioY > height * ratioX) {
                width = height * ratioX / ratioY;
            } else {
                height = width * ratioY / ratioX;
            }
        }
        frame.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || frame.isEmpty()) {
            return;
        }
        // Four bands, above, below, left and right of the frame, shade the whole view outside it
        // without overlapping.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest corner is found by comparing the distances to opposite edges.
                dragLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                dragTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                // Near that corner on both axes means resize; inside the frame means move;
                // otherwise false, so the gesture is not taken.
                if (Math.abs(x - (dragLeft ? frame.left : frame.right)) < touchSize
                        && Math.abs(y - (dragTop ? frame.top : frame.bottom)) < touchSize) {
                    dragMode = RESIZE;
                } else if (frame.contains(x, y)) {
                    dragMode = MOVE;
                } else {
                    dragMode = NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (dragMode == RESIZE) {
                    resizeFrame(x, y);
                }
                // Updated on every move, so moveFrame always gets the step since the previous
                // event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveFrame(float dx, float dy) {
        // Clamps the step so the frame stays inside the picture; e.g. frame.left 10,
        // imageRect.left 0 and dx -30 gives dx -10.
        dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
        dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
        frame.offset(dx, dy);
    }

    /**
     * The dragged corner follows the finger; the opposite one stays where it is.
     */
    private void resizeFrame(float x, float y) {
        float fixedX = dragLeft ? frame.right : frame.left;
        float fixedY = dragTop ? frame.bottom : frame.top;
        float maxWidth = dragLeft ? fixedX - imageRect.left : imageRect.right - fixedX;
        float maxHeight = dragTop ? fixedY - imageRect.top : imageRect.bottom - fixedY;
        // At least twice touchSize, but the room to the picture's edge wins when smaller.
        float width = Math.min(Math.max(Math.abs(x - fixedX), touchSize * 2), maxWidth);
        float height = Math.min(Math.max(Math.abs(y - fixedY), touchSize * 2), maxHeight);
        if (hasRatio()) {
            // The width leads; when the matching height would pass the picture's edge, the height
            // is capped and the width shrinks to match, so it still fits maxWidth.
            height = width * ratioY / ratioX;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * ratioX / ratioY;
            }
        }
        frame.set(dragLeft ? fixedX - width : fixedX, dragTop ? fixedY - height : fixedY,
                dragLeft ? fixedX : fixedX + width, dragTop ? fixedY : fixedY + height);
    }

    /**
     * The part of the picture under the frame; the whole picture while cropping is off, null
     * without a picture.
     */
    public Bitmap getCroppedBitmap() {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        if (!cropEnabled || frame.isEmpty()) {
            return source;
        }
        // A copy, so the frame shown on screen is unchanged.
        RectF area = new RectF(frame);
        // Padding is removed first because the image matrix works in content-area coordinates.
        area.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(area);
        // Rounded and clamped to the bitmap; the Math.max(1, …) below keeps createBitmap from
        // getting a zero size.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(source.getWidth(), Math.round(area.right));
        int bottom = Math.min(source.getHeight(), Math.round(area.bottom));
        return Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
