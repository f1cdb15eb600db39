package com.cocos.vs.core.interf;

/**
 * Events of the accompany tab's module.
 */
public interface AccompanyProviderListener {
}
