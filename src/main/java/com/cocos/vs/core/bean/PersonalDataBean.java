package com.cocos.vs.core.bean;

import java.io.Serializable;

/**
 * A user's profile as the platform answers it; travels in intents, hence Serializable.
 */
public class PersonalDataBean implements Serializable {
}
