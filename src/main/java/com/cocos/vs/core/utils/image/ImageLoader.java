/*
 * Each load records the URL the view wants, then shows a cached bitmap or the placeholder, and
 * queues a fetch on three daemon workers. The decoded bitmap is cached on the main thread and set
 * only if the view still wants that URL. load must run on the main thread, because it touches the
 * view and WANTED.
 */
package com.cocos.vs.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.ResourceIds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows a web image in an ImageView: the placeholder (or nothing) at once, then the picture,
 * fetched and decoded on a worker thread and set on the main thread. Each view shows only the URL
 * it was last given, so a late answer for a recycled row is dropped.
 */
public class ImageLoader {
    /**
     * Daemon workers, so a fetch still running never keeps the program alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * LruCache counts entries by default, so this holds up to 40 bitmaps whatever their size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(40);
    /**
     * The URL each view waits for. Read and written on the main thread only.
     */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

    /**
     * The context is not read. Every entry point only picks a placeholder and calls load.
     */
    public static void loadImg(Context context, ImageView imageView, String url) {
        load(imageView, url, 0);
    }

    public static void loadImg(Context context, ImageView imageView, String url, int placeholderRes) {
        load(imageView, url, placeholderRes);
    }

    public static void loadBannerImg(Context context, ImageView imageView, String url) {
        load(imageView, url, 0);
    }

    public static void loadNoticeImg(Context context, ImageView imageView, String url) {
        load(imageView, url, 0);
    }

    public static void loadHeadImg(Context context, ImageView imageView, String url) {
        load(imageView, url, ResourceIds.drawable.vs_default_head);
    }

    private static void load(final ImageView imageView, final String url, int placeholderRes) {
        // Recording the URL first makes any earlier fetch still running for this view lose the
        // check on the main thread. A null or empty URL is recorded too, so no late bitmap
        // replaces the placeholder.
        WANTED.put(imageView, url);
        // A cache hit is shown at once, with no placeholder and no fetch.
        Bitmap cached = TextUtils.isEmpty(url) ? null : CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        } else {
            // A placeholder of 0 clears the picture, so a recycled view does not show its old
            // image while waiting.
            imageView.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                // On failure the placeholder or blank view simply stays; nothing is retried.
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is cached even when the view has moved on, so a later load of
                        // the same URL hits.
                        CACHE.put(url, bitmap);
                        // Example: a row given URL A and then URL B ignores A's bitmap when it
                        // arrives, because WANTED holds B.
                        if (url.equals(WANTED.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the decoded bitmap, or null on any error, on any status other than 200, or when
     * decodeStream cannot decode the bytes.
     */
    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each wait is capped at ten seconds, so a stalled server only holds one of the three
            // workers for that long.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.log("image " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            // The stream is closed by try-with-resources, and the connection is disconnected in
            // finally on every path.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil.log("image " + url + " not loaded: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
