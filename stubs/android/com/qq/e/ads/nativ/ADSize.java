/*
 * Stand-in for the Tencent ad SDK's ad size (com.qq.e.ads.nativ.ADSize), part of an ad service this
 * program cannot have.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
