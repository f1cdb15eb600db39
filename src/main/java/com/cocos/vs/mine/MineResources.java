package com.cocos.vs.mine;

/**
 * The mine module's resource ids, under the names its classes use.
 */
public class MineResources {
    public static final class string {
        public static final int vs_network_error = R.string.vs_network_error;
        public static final int vs_network_error1 = R.string.vs_network_error1;
    }
}
