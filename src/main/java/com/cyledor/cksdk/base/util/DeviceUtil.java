package com.cyledor.cksdk.base.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyledor.cksdk.base.storage.PrefStore;

import java.util.UUID;

public class DeviceUtil {
    /** The device's ANDROID_ID; where there is none, an id made once and kept in the SDK's prefs. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            PrefStore store = PrefStore.getInstance(context);
            id = store.getString("cksdk_device_id", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                store.put("cksdk_device_id", id);
            }
        }
        return id;
    }
}
