package com.cocos.vs.core.provider.fragment;

import com.cocos.vs.base.ui.BaseFragment;
import com.cocos.vs.core.interf.AccompanyProviderListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The game centre's tabs, each made from the module that provides it. A module that is not part
 * of this program gives no tab (null).
 */
public class FragmentProvider {
    private static final Map<String, String> providers = new HashMap<>();

    static {
        providers.put("game_provider_name", "com.cocos.vs.game.module.game.GameFragment");
    }

    public static BaseFragment getFragment(String name) {
        String className = providers.get(name);
        if (className == null) {
            return null;
        }
        try {
            return (BaseFragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static BaseFragment getFragment(String name, AccompanyProviderListener listener) {
        return getFragment(name);
    }
}
