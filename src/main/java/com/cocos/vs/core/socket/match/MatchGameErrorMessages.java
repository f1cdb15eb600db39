/*
 * Turns a match status code into a localized string loaded through ResourceUtil. Codes 101 through
 * 106, 108 and 109 each pick a resource, and any other code falls back to the string used for 101.
 */
package com.cocos.vs.core.socket.match;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.ResourceIds;

public class MatchGameErrorMessages {

    public static String getErrorMessage(int error){
        String message = null;

        switch (error){
            case 101:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error0);
                break;
            case 102:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error2);
                break;
            case 103:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error3);
                break;
            case 104:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error4);
                break;
            case 105:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error5);
                break;
            case 106:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error6);
                break;
            // Resource suffixes do not follow the codes: 101 uses error0, 102 error2, 108 error7
            // and 109 error8.
            case 108:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error7);
                break;
            case 109:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error8);
                break;
            default:
                message = ResourceUtil.getString(ResourceIds.string.vs_match_game_error0);
                break;
        }

        return message;
    }

}
