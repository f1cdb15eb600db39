/*
 * Wraps a ViewPager, made in code and filling the whole layout, with an adapter that reads the
 * current models, layout id, XBannerAdapter and click listener each time it makes a page.
 * Auto-play is a Runnable on a main-looper Handler that reposts itself every 3000 ms.
 * startAutoPlay always cancels before it posts, so at most one post is queued, and leaving the
 * screen or being detached stops it. Callers call setBannerData first, then loadImage to fill the
 * pages; a later loadImage rebuilds the pages already made.
 */
package com.cocos.vs.game.widget.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one page per model, drawn from a layout and filled by the caller's XBannerAdapter.
 * While it is shown with more than one page it turns to the next page every few seconds, back to
 * the first after the last.
 */
public class XBanner extends RelativeLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int layoutResId;
    /**
     * This is never null after setBannerData, which turns null into an empty list; the adapter and
     * autoPlay read its size directly.
     */
    private List<?> models = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    /**
     * True while an autoPlay post is scheduled. It stays true while the runnable reposts itself
     * and is cleared only by stopAutoPlay.
     */
    private boolean autoPlaying;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // The size is checked again on every run; with one page or none, the loop ends without
            // reposting.
            if (models.size() > 1) {
                // The next page wraps around with modulo. With 3 pages, page 2 goes to (2 + 1) % 3
                // = 0, the first page, with animation.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size(), true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one page per model, each inflated from layoutResId, from the first page on.
     */
    public void setBannerData(int layoutResId, List<?> models) {
        this.layoutResId = layoutResId;
        // A null list is treated as no pages, so getCount returns 0 and auto-play does not start.
        this.models = models == null ? new ArrayList<>() : models;
        viewPager.setAdapter(new BannerPagerAdapter());
        // Restarting here resets the 3-second wait and checks the new page count.
        startAutoPlay();
    }

    /**
     * Fills the pages; pages already made are made again with it.
     */
    public void loadImage(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        // Before setBannerData there is no adapter, so only the reference is kept, and pages made
        // later use it.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setCustomPageTransformer(ViewPager.PageTransformer transformer) {
        // false keeps the pages in their normal drawing order while the transformer runs.
        viewPager.setPageTransformer(false, transformer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(autoPlay);
    }

    private void startAutoPlay() {
        // Cancelling first keeps a single autoPlay in the queue even when this is called
        // repeatedly, such as from setBannerData and then from a visibility change.
        stopAutoPlay();
        if (models.size() > 1) {
            autoPlaying = true;
            handler.postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // The flag stops the window becoming visible again from restarting auto-play that is
            // already running, which would reset its wait.
            if (!autoPlaying) {
                startAutoPlay();
            }
        } else {
            stopAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The Handler is tied to the main looper, not to the view, so its posts must be removed
        // here or they would keep turning a detached pager.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // This reads models live, so the count changes as soon as setBannerData swaps the
            // list.
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh page is inflated every time, with no recycling. The page view itself is
            // returned to the pager as its key, which isViewFromObject compares by identity.
            final View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            final Object model = models.get(position);
            // Without an XBannerAdapter the page stays as inflated; a later loadImage makes it
            // again and fills it.
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The click passes the model and position captured when this page was
                        // made.
                        itemClickListener.onItemClick(XBanner.this, model, page, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view undoes the addView in instantiateItem, so the container holds only
            // the pages the pager keeps.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is made again on notifyDataSetChanged, so a new XBannerAdapter fills it.
            return POSITION_NONE;
        }
    }
}
