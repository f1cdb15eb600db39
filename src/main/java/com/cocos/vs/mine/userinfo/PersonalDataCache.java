package com.cocos.vs.mine.userinfo;

import com.cocos.vs.core.bean.PersonalDataBean;

/**
 * The signed-in user's profile as last loaded or saved, kept for the screens that edit it.
 */
public class PersonalDataCache {
    private static PersonalDataBean personalData;

    /**
     * Never null: with nothing kept yet it keeps and returns an empty profile.
     */
    public static PersonalDataBean get() {
        if (personalData == null) {
            personalData = new PersonalDataBean();
        }
        return personalData;
    }

    public static void set(PersonalDataBean personalDataBean) {
        personalData = personalDataBean;
    }
}
