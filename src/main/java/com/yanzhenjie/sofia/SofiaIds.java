/*
 * Exposes resource ids from R as public int constants, grouped into one nested holder class for
 * the layout id and another for view ids.
 */
package com.yanzhenjie.sofia;

/**
 * <p>
 * Sofia fixed view ids.
 * </p>
 */
public final class SofiaIds {

    public static final class LayoutIds {
        public static final int sofia_host_layout = R.layout.sofia_host_layout;
    }

    public static final class ViewIds {
        public static final int content = R.id.content;
        public static final int navigation_view = R.id.navigation_view;
        public static final int status_view = R.id.status_view;
    }

}
