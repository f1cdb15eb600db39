/*
 * Passes JSON strings straight to ResponseParser's static readers and checks the value each
 * returns. The cases include the fallback given when a field under data is missing or the input is
 * empty.
 */
package com.cyledor.cksdk.base.account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How the SDK reads its servers' answers: fields of data, with a fallback where one is missing. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void payStatusIsReadFromDataAndMissingIsMinusOne() {
        // pay_status is read from under data. A missing field or an empty string gives -1.
        assertEquals(1, ResponseParser.getPayStatus("{\"code\":0,\"data\":{\"pay_status\":1}}"));
        assertEquals(-1, ResponseParser.getPayStatus("{\"code\":0,\"data\":{}}"));
        assertEquals(-1, ResponseParser.getPayStatus(""));
    }

    @Test
    public void wechatStatusIsPaidOnlyForSuccessInAnyCase() {
        // SUCCESS gives 1, while NOTPAY or a missing field gives -1.
        assertEquals(1, ResponseParser.parseWxPayStatus("{\"data\":{\"wx_pay_status\":\"SUCCESS\"}}"));
        assertEquals(-1, ResponseParser.parseWxPayStatus("{\"data\":{\"wx_pay_status\":\"NOTPAY\"}}"));
        assertEquals(-1, ResponseParser.parseWxPayStatus("{\"data\":{}}"));
    }

    @Test
    public void userInfoNeedsAllThreeFieldsAndTokensFallBack() {
        // With user_id, wx_nickname and wx_headimgurl all present, the result prints as those
        // three values in that order. Dropping any one of them gives null.
        assertEquals("[7, Ann, http://i/a.png]", String.valueOf(ResponseParser.getWxUserInfo(
                "{\"data\":{\"user_id\":7,\"wx_nickname\":\"Ann\",\"wx_headimgurl\":\"http://i/a.png\"}}")));
        assertNull(ResponseParser.getWxUserInfo("{\"data\":{\"user_id\":7,\"wx_nickname\":\"Ann\"}}"));
        // Each reader has its own fallback: null for getToken on empty input, an empty string for
        // getApiToken and 0 for getUserId.
        assertNull(ResponseParser.getToken(""));
        assertEquals("", ResponseParser.getApiToken("{\"data\":{}}"));
        assertEquals(0, ResponseParser.getUserId("{\"data\":{}}"));
    }

    @Test
    public void builtUserInfoLeavesOutEmptyValues() {
        // The empty second argument and the null fourth are left out of the JSON. userId stays the
        // string "7".
        assertEquals("{\"userId\":\"7\",\"userName\":\"Ann\",\"loginType\":\"weixin\"}",
                ResponseParser.buildUserInfoJson("7", "", "Ann", null, "weixin"));
    }
}
