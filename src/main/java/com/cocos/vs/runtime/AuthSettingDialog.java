/*
 * A full-screen dialog of permission switches for a game, one row per permission, all hidden until
 * setData reveals the rows it is given. Taps on a switch are forwarded to the
 * GameAuthoritySettingHandle passed to the constructor, together with the switch's new checked
 * state. setData and setSelectPermission set switches in code, and since they call setChecked
 * rather than click, the handle is not told. The back icon only closes the dialog.
 */
package com.cocos.vs.runtime;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.cocos.game.CocosGameHandle;

import java.util.Map;

/**
 * Serves as its own click listener for all five switches and tells them apart by view id in
 * onClick.
 */
public class AuthSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Row containers; each stays GONE until setData receives its permission.
     */
    private RelativeLayout mLocationRl;
    private RelativeLayout mRecordRl;
    private RelativeLayout mUserInfoRl;
    private RelativeLayout mSaveRl;
    private RelativeLayout mCameRl;

    /**
     * Switches whose checked state is what gets reported to the handle after a tap.
     */
    private CheckBox mLocationSwitch;
    private CheckBox mRecordSwitch;
    private CheckBox mUserInfoSwitch;
    private CheckBox mSaveSwitch;
    private CheckBox mCameSwitch;

    /**
     * May be null, in which case taps still toggle a switch but nothing is reported.
     */
    private CocosGameHandle.GameAuthoritySettingHandle mSettingListener;

    /**
     * setContentView must run before the findViewById calls below, or they would find no views.
     */
    AuthSettingDialog(@NonNull Context context, CocosGameHandle.GameAuthoritySettingHandle gameAuthoritySettingHandle) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.vs_runtime_dialog_auth);

        mSettingListener = gameAuthoritySettingHandle;

        mLocationRl = findViewById(R.id.rl_location);
        mRecordRl = findViewById(R.id.rl_record);
        mUserInfoRl = findViewById(R.id.rl_user_info);
        mSaveRl = findViewById(R.id.rl_save);
        mCameRl = findViewById(R.id.rl_camera);

        // Starting every row hidden means only the permissions present in a setData map are ever
        // shown.
        mLocationRl.setVisibility(View.GONE);
        mRecordRl.setVisibility(View.GONE);
        mUserInfoRl.setVisibility(View.GONE);
        mSaveRl.setVisibility(View.GONE);
        mCameRl.setVisibility(View.GONE);

        mLocationSwitch = findViewById(R.id.switch_location);
        mRecordSwitch = findViewById(R.id.switch_record);
        mUserInfoSwitch = findViewById(R.id.switch_user_info);
        mSaveSwitch = findViewById(R.id.switch_save);
        mCameSwitch = findViewById(R.id.switch_camera);

        // A click listener, not a checked-change listener, is used, so setChecked calls made in
        // code do not reach the handle.
        mLocationSwitch.setOnClickListener(this);
        mRecordSwitch.setOnClickListener(this);
        mUserInfoSwitch.setOnClickListener(this);
        mSaveSwitch.setOnClickListener(this);
        mCameSwitch.setOnClickListener(this);

        // Going back reports nothing; each change has already been sent when its switch was
        // tapped.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each key reveals its row and sets its switch to the mapped value, e.g. {CAMERA=true} shows
     * only the camera row, checked. Rows revealed by an earlier call stay visible, and a
     * permission without a case here is ignored.
     */
    public void setData(Map<CocosGameHandle.Permission, Boolean> permission){
        for(CocosGameHandle.Permission p: permission.keySet()){
            Boolean state = permission.get(p);
            switch (p){
                case LOCATION:
                    _setVisialbe(state, mLocationRl, mLocationSwitch);
                    break;
                case RECORD:
                    _setVisialbe(state, mRecordRl, mRecordSwitch);
                    break;
                case USER_INFO:
                    _setVisialbe(state, mUserInfoRl, mUserInfoSwitch);
                    break;
                case CAMERA:
                    _setVisialbe(state, mCameRl, mCameSwitch);
                    break;
                case WRITE_PHOTOS_ALBUM:
                    _setVisialbe(state, mSaveRl, mSaveSwitch);
                    break;
            }
        }
    }

    private void _setVisialbe(boolean state, RelativeLayout rl, CheckBox checkBox){
        rl.setVisibility(View.VISIBLE);
        checkBox.setChecked(state);
    }

    /**
     * Changes only the checkbox, not row visibility, so a switch whose row is still hidden is
     * updated but not seen.
     */
    public void setSelectPermission(CocosGameHandle.Permission permission, boolean enabled){
        switch (permission){
            case LOCATION:
                mLocationSwitch.setChecked(enabled);
                break;
            case RECORD:
                mRecordSwitch.setChecked(enabled);
                break;
            case USER_INFO:
                mUserInfoSwitch.setChecked(enabled);
                break;
            case WRITE_PHOTOS_ALBUM:
                mSaveSwitch.setChecked(enabled);
                break;
            case CAMERA:
                mCameSwitch.setChecked(enabled);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(mSettingListener == null){
            return;
        }
        // A CheckBox toggles itself before its click listener runs, so isChecked below is already
        // the state after the tap.
        int id = v.getId();
        if(id == R.id.switch_location){
            mSettingListener.changePermission(CocosGameHandle.Permission.LOCATION, mLocationSwitch.isChecked());
        }else if(id == R.id.switch_record){
            mSettingListener.changePermission(CocosGameHandle.Permission.RECORD, mRecordSwitch.isChecked());
        }else if(id == R.id.switch_user_info){
            mSettingListener.changePermission(CocosGameHandle.Permission.USER_INFO, mUserInfoSwitch.isChecked());
        }else if(id == R.id.switch_save){
            mSettingListener.changePermission(CocosGameHandle.Permission.WRITE_PHOTOS_ALBUM, mSaveSwitch.isChecked());
        }else if(id == R.id.switch_camera){
            mSettingListener.changePermission(CocosGameHandle.Permission.CAMERA, mCameSwitch.isChecked());
        }
    }
}
