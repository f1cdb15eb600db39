/*
 * Stages of a payment reported through IStatisticsInterface.onPay.
 */
package com.cocos.vs.interfacecore.statistics;

public enum PayState {
    PAY_START, PAY_SUCCESS, PAY_CANCEL, PAY_FAIL
}
