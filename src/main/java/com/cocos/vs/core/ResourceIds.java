package com.cocos.vs.core;

/**
 * The core module's resource ids, under the names its classes use.
 */
public class ResourceIds {
    public static final class string {
        public static final int vs_network_error = R.string.vs_network_error;
        public static final int vs_network_error3 = R.string.vs_network_error3;
        public static final int vs_token_invalid = R.string.vs_token_invalid;
    }
}
