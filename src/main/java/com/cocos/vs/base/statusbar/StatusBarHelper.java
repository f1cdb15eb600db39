/*
 * Sets up a transparent, colored or image-backed status bar for one activity through chained
 * setters followed by a single apply() call. apply() first makes the status bar transparent so
 * content can draw beneath it. It then paints the bar, either with the window's own color or with
 * an added view as tall as the status bar, and pads the content so it does not slide under the
 * bar. In drawer mode the painted view goes inside the DrawerLayout by wrapping a chosen content
 * view. Static helpers measure the status, action and navigation bars and check whether a
 * navigation bar is present.
 */
package com.cocos.vs.base.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.rom.RomChecker;

import java.lang.reflect.Method;

/**
 * 状态栏变色辅助类
 */

public class StatusBarHelper {
    /**
     * The activity whose window and content views every apply step changes; fixed at construction.
     */
    private Activity activity;

    /**
     * -1 means no color, so step 2 is skipped; opaque white is also -1 as an ARGB int and is
     * treated the same way.
     */
    private int statusBarColor = -1; // 自定义窗口颜色

    private Drawable backgroundDrawable;//背景资源
    private boolean statusBarOverlay;//是否浸入状态栏
    private boolean actionBarOverlay;//是否浸入标题栏（ActionBar）
    private boolean drawerMode;//抽屉模式
    /**
     * Id of the view placed under the painted bar in drawer mode; read only when drawerMode is
     * true.
     */
    private int contentViewId;// Activity 布局

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static entry point for a chain such as create(activity).setStatusBarColor(c).apply().
     */
    public static StatusBarHelper create(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public StatusBarHelper setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    public StatusBarHelper setStatusBarOverlay(boolean statusBarOverlay) {
        this.statusBarOverlay = statusBarOverlay;
        return this;
    }

    public StatusBarHelper setActionBarOverlay(boolean actionBarOverlay) {
        this.actionBarOverlay = actionBarOverlay;
        return this;
    }

    /**
     * contentViewId is the view inside the DrawerLayout that the bar is put above.
     */
    public StatusBarHelper setDrawerMode(boolean drawerMode, int contentViewId) {
        this.drawerMode = drawerMode;
        this.contentViewId = contentViewId;
        return this;
    }

    public boolean isDrawerMode() {
        return drawerMode;
    }

    public boolean isActionBarOverlay() {
        return actionBarOverlay;
    }

    public boolean isStatusBarOverlay() {
        return statusBarOverlay;
    }

    /**
     * 改变状态栏的步骤
     */
    public void apply() {
        //1.设置透明的状态栏，为沉浸式状态栏做准备
        setTransparentStatusBar(activity);

        //2.添加状态栏背景的颜色
        if (statusBarColor != -1) {
            // Runs after the transparent step, because the padding and the added views below
            // assume the content already extends under the bar.
            addStatusBarColor(activity, statusBarColor);
        }

        //3.在状态栏添加背景
        if (backgroundDrawable != null) {
            addStatusBarDrawable(activity, backgroundDrawable);
        }

        // 4.Drawer
        if (isDrawerMode()) {
            // Drawer mode also makes the layout's first child fit system windows, after any
            // wrapper from steps 2 or 3 has been inserted.
            setFitsSystemWindows(activity);
        }

        // 5. Overlay 模式
        if (isActionBarOverlay() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The action bar overlay pads the content by the status bar height plus the action bar
            // height, for example 72 + 168 = 240 pixels, replacing padding set in steps 2 or 3.
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.setPadding(0, getStatusBarHeight(activity) + getActionBarHeight(activity), 0, 0);
        }
        // Checked after the action bar case, so when both flags are set this padding, the status
        // bar height alone, is the one that stays.
        if (isStatusBarOverlay() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.setPadding(0, getStatusBarHeight(activity), 0, 0);
        }
    }

    /**
     * 抽屉模式下让内容布局适配系统窗口
     */
    private void setFitsSystemWindows(Activity activity) {
        // Expects the content root to hold the layout as its first child; if there is none,
        // nothing changes.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        View parentView = rootView.getChildAt(0);
        if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parentView.setFitsSystemWindows(true);
            // A DrawerLayout with clipping to padding turned off lets its children draw into the
            // padded area under the status bar.
            if(parentView instanceof DrawerLayout) {
                ((DrawerLayout) parentView).setClipToPadding(false);
            }
        }
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Looks the system dimen up in the android package. If it is not found, the id is 0 and
        // the height is reported as 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        LogUtil.tag("getStatusBarHeight");
        LogUtil.log(result + "");
        return result;
    }

    /**
     * 获取标题栏的高度
     */
    public static int getActionBarHeight(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            // Resolves the theme's actionBarSize attribute and converts its dimension to pixels
            // for the screen density, for example 56dp at density 3.0 gives 168; below API 14 the
            // result stays 0.
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return result;
    }

    // 2.1:要设置的颜色
    private void addStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // In drawer mode the content root's first child must be a DrawerLayout. It gets a new
            // vertical LinearLayout with a colored view, as tall as the status bar, above the view
            // found by contentViewId.
            if (isDrawerMode()) {
                ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
                View parentView = rootView.getChildAt(0);
                LinearLayout parentLayout = new LinearLayout(activity);
                parentLayout.setOrientation(LinearLayout.VERTICAL);
                View fakeStatusBarView = new View(activity);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(activity));
                fakeStatusBarView.setBackgroundColor(color);
                parentLayout.addView(fakeStatusBarView, lp);
                DrawerLayout drawerLayout = (DrawerLayout) parentView;
                View contentView  = activity.findViewById(contentViewId);
                // The content view is detached before it joins the wrapper, because a view can
                // have only one parent. The wrapper goes in at index 0 so it stays the first child
                // and is drawn below the drawers.
                drawerLayout.removeView(contentView);
                parentLayout.addView(contentView, contentView.getLayoutParams());
                drawerLayout.addView(parentLayout, 0);
            } else {
                // Outside drawer mode the content is pushed down by the status bar height, because
                // the transparent step lets it extend under the bar.
                ViewGroup contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(color);//设置状态栏的颜色
                } else {
                    // Before Lollipop there is no window status bar color, so a colored view as
                    // tall as the status bar is added to the decor view, where it sits at the top.
                    ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                    View fakeStatusBarView = new View(activity);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(activity));
                    fakeStatusBarView.setBackgroundColor(color);
                    decorView.addView(fakeStatusBarView, lp);
                }
            }
        }
    }

    /**
     * 给状态栏添加背景图片
     *
     * @param activity
     * @param drawable
     */
    private void addStatusBarDrawable(Activity activity, Drawable drawable) {
        // Acts only on KitKat and later, where the transparent step has made the bar see-through;
        // the drawable is shown by a view as tall as the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }
            // Drawer mode wraps the content view just as addStatusBarColor does, with the drawable
            // view on top.
            if (isDrawerMode()) {
                ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
                View parentView = rootView.getChildAt(0);
                LinearLayout parentLayout = new LinearLayout(activity);
                parentLayout.setOrientation(LinearLayout.VERTICAL);
                parentLayout.addView(statusBarView, lp);
                DrawerLayout drawerLayout = (DrawerLayout) parentView;
                View contentView  = activity.findViewById(contentViewId);
                drawerLayout.removeView(contentView);
                parentLayout.addView(contentView, contentView.getLayoutParams());
                drawerLayout.addView(parentLayout, 0);
            } else {
                // Otherwise the view is added to the decor view, and the content is padded down by
                // the status bar height so the image does not cover it.
                ViewGroup contentView = (ViewGroup) this.activity.getWindow().getDecorView();
                contentView.addView(statusBarView, lp);
                contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }
        }
    }

    /**
     * 设置透明的状态栏
     *
     * @param activity
     */
    private void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From Lollipop the translucent flag is cleared and the layout flags let content run
            // under the bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar with
            // setStatusBarColor, which is set to transparent here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // On KitKat the only option is the translucent status flag; below KitKat nothing
                // changes.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 是否有导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar value, or false if that resource is
        // missing.
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            // Reads the qemu.hw.mainkeys system property through reflection on the hidden
            // SystemProperties class. Any exception skips every override below and keeps the
            // config value.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            String sysMIUI = RomChecker.getInstance(context).getRomType();//小米
            LogUtil.tag("BAR");
            LogUtil.log("  " + "sys_miui".equals(sysMIUI));
            // On ROMs reported as sys_miui or sys_emui, the global force_fsg_nav_bar setting
            // decides: 0 or absent means a bar is present, and any other value means none.
            if ("sys_miui".equals(RomChecker.getInstance(context).getRomType())) {
                hasNavigationBar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
                LogUtil.tag("BAR");
                LogUtil.log("  " + hasNavigationBar);
            } else if ("sys_emui".equals(RomChecker.getInstance(context).getRomType())) {
                hasNavigationBar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
                LogUtil.tag("BAR");
                LogUtil.log("  " + hasNavigationBar);
            } else if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    public static boolean isNavigationGestureOn(Context context) {
        // A non-zero secure setting navigation_gesture_on counts as gestures on; a missing setting
        // reads as 0 and gives false.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
    }

    /**
     * Works like hasNavigationBar without the ROM-specific setting: the config value, overridden
     * by qemu.hw.mainkeys when that property is 1 or 0.
     */
    public static boolean isNavigationBarShown(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // Calls Display.getRealMetrics through reflection to get the full physical height, then
        // subtracts the height usable by apps. The gap is returned as the bar height, for example
        // 2340 - 2210 = 130; on any exception the result stays 0.
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method mGetRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRealMetrics.invoke(d, realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int displayHeight = windowManager.getDefaultDisplay().getHeight();
            int totalHeight = realHeight - displayHeight;
            result = totalHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
