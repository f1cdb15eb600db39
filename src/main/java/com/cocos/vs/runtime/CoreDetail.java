/*
 * Holds the metadata of one core read from a JSON object and decides whether that core fits a
 * given SDK version and release channel. The constructor fills the fields once, the getters expose
 * them, and the install and compatibility flags are set from outside. checkSdkVersion applies the
 * channel rule, then compares the version against sdk-min and sdk-max with compareVersion.
 */
package com.cocos.vs.runtime;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CoreDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  private static final String TAG = "CoreDetail";

  private static final String KEY_KEY = "key";
  private static final String KEY_NAME = "name";

  private static final String DESC_KEY = "desc";
  private static final String SIGN_KEY = "sign";
  private static final String SDK_MIN_KEY = "sdk-min";
  private static final String TAGS_KEY = "tags";
  private static final String SDK_MAX_KEY = "sdk-max";

  /**
   * Not read from JSON; both stay false until their setters are called.
   */
  private boolean isInstall;
  private boolean mIsCompatible;

  private String mCoreKey = null;
  private String mKey = null;
  private String mSign = null;
  private String mDesc = null;
  private String mSdkMin = null;
  private String[] mTags = null;
  private String mSdkMax = null;

  /**
   * A null info leaves every field null. A missing name, key, sign, desc, sdk-min or tags stops
   * parsing there; the error is only logged, and that field and all later ones stay null.
   */
  CoreDetail(JSONObject info) {
    if(info == null) {
      return;
    }

    try {
      mCoreKey = info.getString(KEY_NAME);
      mKey = info.getString(KEY_KEY);
      mSign = info.getString(SIGN_KEY);
      mDesc = info.getString(DESC_KEY);
      mSdkMin = info.getString(SDK_MIN_KEY);
      JSONArray tags = info.getJSONArray(TAGS_KEY);
      List<String> all = new ArrayList<>();
      for(int i = 0; i < tags.length(); ++i) {
        all.add(tags.getString(i));
      }
      mTags = all.toArray(new String[all.size()]);
      // optString gives an empty string when sdk-max is absent, which checkSdkVersion treats as no
      // upper bound.
      mSdkMax = info.optString(SDK_MAX_KEY);
    } catch (JSONException e) {
      Log.e(TAG, e.toString());
    }
  }

  public boolean isInstall() {
    return isInstall;
  }

  public void setInstall(boolean install) {
    isInstall = install;
  }

  public boolean getIsCompatible() {
    return mIsCompatible;
  }

  public void setIsCompatible(boolean bCompatible) {
    mIsCompatible = bCompatible;
  }
  
  String getCoreKey() {
    return mCoreKey;
  }

  /**
   * Splits the core key at its first '-': "1.2.0-release" gives "1.2.0", and a key without '-' is
   * returned whole.
   */
  String getCoreVersion() {
    if(TextUtils.isEmpty(mCoreKey)) {
      return null;
    }
    int index = mCoreKey.indexOf('-');
    if(index < 0) {
      return mCoreKey;
    }
    return mCoreKey.substring(0, index);
  }

  /**
   * The part after the first '-': "1.2.0-release" gives "release", "1.2-a-b" gives "a-b", and a
   * key without '-' gives null.
   */
  String getCoreVersionDesc() {
    if(TextUtils.isEmpty(mCoreKey)) {
      return null;
    }
    int index = mCoreKey.indexOf('-');
    if(index < 0) {
      return null;
    }
    return mCoreKey.substring(index + 1);
  }

  String getKey() {
    return mKey;
  }

  String getSign() {
    return mSign;
  }

  String getDesc() {
    return mDesc;
  }

  String getSdkMin() {
    return mSdkMin;
  }

  String[] getTags() {
    return mTags;
  }

  String getSdkMax() {
    return mSdkMax;
  }

    /**
     * False for an empty version or for any channel other than "prod" or "dev"; prod also needs
     * the core key to contain "release". A missing sdk-min always fails.
     */
    boolean checkSdkVersion(String version, String channel) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        if (TextUtils.isEmpty(channel)) {
            return false;
        }

        if (!"prod".equals(channel) && !"dev".equals(channel)) {
            return false;
        }
        if ("prod".equals(channel)) {
            if (TextUtils.isEmpty(mCoreKey)) {
                return false;
            }
            // lastIndexOf only tests that "release" appears somewhere in the key.
            if (mCoreKey.lastIndexOf("release") < 0) {
                return false;
            }
        }

        // check min
        if (TextUtils.isEmpty(mSdkMin)) {
            return false;
        }

        // Compared part by part, numbers by value, so "1.10.0" comes after "1.9.0".
        boolean minOk = compareVersion(version, mSdkMin) >= 0;

        // check max
        boolean maxOk = TextUtils.isEmpty(mSdkMax) || compareVersion(version, mSdkMax) <= 0;
        // Example: version "2.1.0" with sdk-min "2.0" and no sdk-max gives 2 = 2, then 1 > 0, so
        // minOk; maxOk holds, and the result is true.
        return minOk && maxOk;
    }

    /**
     * Compares dotted versions part by part: numeric parts by value, others as strings, and a
     * missing part counts as "0".
     */
    private static int compareVersion(String a, String b) {
        // The pattern is escaped because split takes a regex, where a bare dot would match any
        // character.
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
            // BigInteger keeps very long numeric parts from overflowing. "2.0" against "2.0.0"
            // gives 0, while "1.0a" against "1.0b" compares "0a" and "0b" as strings, giving a
            // negative result.
            int c = x.matches("\\d+") && y.matches("\\d+") ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
