/*
 * Base activity for plugin screens: on create it styles the status bar according to the ROM type
 * and API level. It also wraps runtime permission requests around a single listener.
 * requestRuntimePermissions stores the listener, then either calls onGranted at once or asks the
 * system for the missing permissions. onRequestPermissionsResult later reports back to that same
 * stored listener. Subclasses can turn off status-bar styling with shouldSetStatusBar and can
 * override getStandardWidth and getActivityTag.
 */
package com.cocos.vs.base.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cocos.vs.base.rom.RomChecker;
import com.cocos.vs.base.utils.StatusBarUtil;
import com.qihoo360.replugin.loader.a.PluginFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class _BaseActivity extends PluginFragmentActivity implements ActivityStack.ActivityTagProvider {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        // Any exception from ROM detection or the status-bar helpers is swallowed, so a failure
        // leaves the default status bar instead of aborting onCreate.
        try {
            if (shouldSetStatusBar()) {
                RomChecker rom = RomChecker.getInstance(this);
                String rom_type = rom.getRomType();

                // ROM-specific helpers take priority over the API-level branches. On API 23 and
                // later, the layout-fullscreen and light-status-bar flags are also set, so the
                // content extends under a status bar with dark icons.
                if ("sys_miui".equals(rom_type)) {//小米
                    StatusBarUtil.setMiuiStatusBar(this, true);
                } else if ("sys_flyme".equals(rom_type)) {//魅族
                    StatusBarUtil.setFlymeStatusBar(getWindow(), true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
                    StatusBarUtil.setMarshmallowStatusBar(this);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
                    StatusBarUtil.setLollipopStatusBar(this);
                }
            }
        } catch (Exception ignore) {
        }
    }

    protected boolean shouldSetStatusBar() {
        return true;
    }

    /**
     * Returns 0 here, while _BaseMVPActivity overrides it to return 375.
     */
    public float getStandardWidth() {
        return 0;
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied(List<String> deniedPermission);
    }

    /**
     * Only one listener is kept, so a second request made before the first result arrives replaces
     * it.
     */
    private PermissionListener mListener;

    public void requestRuntimePermissions(String[] permissions, PermissionListener listener) {
        this.mListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Only the permissions not yet granted are requested, all under request code 1.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            mListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array triggers neither callback, and requestCode is not checked; nor
        // does a result that reaches a screen recreated since its request, as that screen holds
        // no listener. onGranted fires once when every permission was granted, else onDenied
        // with the denied ones: results [granted, denied] give only onDenied with the second.
        if (grantResults.length > 0 && mListener != null) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (!deniedPermissions.isEmpty()) {
                mListener.onDenied(deniedPermissions);
            } else {
                mListener.onGranted();
            }
        }
    }

    /**
     * ActivityStack 使用的标记
     *
     * @return int
     */
    @Override
    public int getActivityTag() {
        // The default tag that ActivityStack sees for every subclass that does not override it.
        return 0;
    }
}
