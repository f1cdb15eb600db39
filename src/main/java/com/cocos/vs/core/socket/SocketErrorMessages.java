/*
 * Maps an error code from the socket server to a localized message. Each code in the switch reads
 * one string resource through ResourceUtil, looked up on every call. Codes are matched exactly and
 * not by range, so a new code needs its own case and resource.
 */
package com.cocos.vs.core.socket;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.ResourceIds;

public class SocketErrorMessages {

    // 此方法根据错误代码返回对应的错误消息
    public static String getErrorMessage(int errorCode) {
        // Stays null for any code without a case, for example 0 or 104, so callers must handle a
        // null message.
        String errorMessage = null;

        // ResourceUtil.getString is called only for the matched case, so an unknown code reads no
        // resource at all.
        switch (errorCode) {
            case 101:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error1);
                break;
            case 102:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error2);
                break;
            case 103:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error3);
                break;
            case 201:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error4);
                break;
            case 1001:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error5);
                break;
            case 2001:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error6);
                break;
            case 2002:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error7);
                break;
            case 2003:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error8);
                break;
            case 2004:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error9);
                break;
            case 5001:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error10);
                break;
            case 5002:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error11);
                break;
            case 5003:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error12);
                break;
            case 5004:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error13);
                break;
            case 5005:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error14);
                break;
            case 5006:
                errorMessage = ResourceUtil.getString(ResourceIds.string.vs_socket_error15);
                break;
        }

        return errorMessage;
    }

}
