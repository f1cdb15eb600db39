/*
 * Stand-in for the Tencent ad SDK's feed ad view (com.qq.e.ads.nativ.NativeExpressADView), part of
 * an ad service this program cannot have. It renders itself when it first goes on screen
 * (onRenderSuccess, then onADExposure); a tap on it is a click, a tap on its ✕ a close.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

import stubs.ads.AdNetwork;

/**
 * Unlike the real SDK view, its bound data is fixed (an empty description, pattern type 1, null
 * for every property), and its media listener is stored but never called.
 */
public class NativeExpressADView extends FrameLayout {
    private final String title;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Activity activity, String title, final NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        this.title = title;
        this.listener = listener;
        addView(AdNetwork.creative(activity, title, Color.rgb(0x43, 0xa0, 0x47), new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed(NativeExpressADView.this);
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getDesc() {
                return "";
            }

            @Override
            public int getAdPatternType() {
                return 1;
            }

            @Override
            public <T> T getProperty(Class<T> type) {
                return null;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * The real view renders only when render() is called; here, attaching to a window takes the
     * place of that call.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && !destroyed) {
            exposed = true;
            AdNetwork.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRenderSuccess(NativeExpressADView.this);
                    listener.onADExposure(NativeExpressADView.this);
                }
            });
        }
    }
}
