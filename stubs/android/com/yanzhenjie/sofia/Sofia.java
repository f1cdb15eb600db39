/*
 * Small stand-in for the Sofia status-bar library (com.yanzhenjie.sofia), written from the
 * project's one call: colour the status bar, dark icons, content drawn under the bar.
 */
package com.yanzhenjie.sofia;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Sofia {
    public static Bar with(Activity activity) {
        return new Bar(activity.getWindow());
    }

    public static class Bar {
        private final Window window;

        Bar(Window window) {
            this.window = window;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        public Bar statusBarBackground(int color) {
            window.setStatusBarColor(color);
            return this;
        }

        public Bar statusBarDarkFont() {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return this;
        }

        public Bar invasionStatusBar() {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return this;
        }
    }
}
