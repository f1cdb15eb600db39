/*
 * Stand-in for the ad networks' servers (Tencent's and Chance's), which the stand-ins of their ad
 * SDKs (com.qq.e.*, com.ralnevio.*) ask for ads; this program cannot have them. It keeps each
 * request in `requests`, fills every position id the networks could have issued (a string of
 * digits) and refuses any other id as an invalid request. The creative it serves is a plain
 * coloured view with a word on it: a tap on the word is a click, a tap on the ✕ a close. The SDK
 * stand-ins post every answer and event on the main looper, as the SDKs call their listeners.
 */
package stubs.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdNetwork {
    /** Error code of a refused request (in the 0-3 scheme of AdConstant's load error codes). */
    public static final int INVALID_REQUEST = 1;
    public static final String INVALID_REQUEST_MESSAGE = "invalid position id";
    public static final String CLOSE = "✕";

    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    /**
     * Keeps the request (e.g. "gdt banner app=1101 position=4001") and tells whether the network
     * fills this position.
     */
    public static boolean fills(String request, String positionId) {
        requests.add(request);
        return positionId != null && positionId.matches("\\d+");
    }

    public static void post(Runnable event) {
        MAIN.post(event);
    }

    /** A creative: the word on a coloured ground, and a ✕ in its top right corner. */
    public static FrameLayout creative(Context context, String word, int colour,
                                       View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(colour);
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(120);
        text.setOnClickListener(onClick);
        ad.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText(CLOSE);
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(onClose);
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** Shows a full-screen creative over the activity's window. */
    public static void cover(Activity activity, View creative) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(creative,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View creative) {
        if (creative != null && creative.getParent() != null) {
            ((ViewGroup) creative.getParent()).removeView(creative);
        }
    }
}
