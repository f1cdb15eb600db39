/*
 * Declares no methods; it is the type IVoiceInterface.initVoiceEngine takes for results.
 */
package com.cocos.vs.interfacecore.voice;

public interface IVoiceResult {
}
