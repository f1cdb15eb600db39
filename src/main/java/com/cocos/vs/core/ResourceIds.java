package com.cocos.vs.core;

/**
 * The core module's resource ids, under the names its classes use.
 */
public class ResourceIds {
    public static final class string {
        public static final int vs_network_error = R.string.vs_network_error;
        public static final int vs_network_error3 = R.string.vs_network_error3;
        public static final int vs_token_invalid = R.string.vs_token_invalid;
        public static final int vs_back = R.string.vs_back;
        public static final int vs_prompt = R.string.vs_prompt;
        public static final int vs_i_konw = R.string.vs_i_konw;
        public static final int vs_often_game = R.string.vs_often_game;
        public static final int vs_often_content = R.string.vs_often_content;
    }

    public static final class layout {
        public static final int vs_custom_dialog = R.layout.vs_custom_dialog;
        public static final int vs_view_often_game = R.layout.vs_view_often_game;
        public static final int vs_item_often_game = R.layout.vs_item_often_game;
        public static final int vs_privacy_content_activity = R.layout.vs_privacy_content_activity;
    }

    public static final class id {
        public static final int vs_dialog_title = R.id.vs_dialog_title;
        public static final int vs_dialog_message = R.id.vs_dialog_message;
        public static final int vs_dialog_exit = R.id.vs_dialog_exit;
        public static final int vs_dialog_negative = R.id.vs_dialog_negative;
        public static final int vs_dialog_positive = R.id.vs_dialog_positive;
        public static final int recyclerview = R.id.recyclerview;
        public static final int iv_right_arrow = R.id.iv_right_arrow;
        public static final int iv_left_arrow = R.id.iv_left_arrow;
        public static final int tv_often_game = R.id.tv_often_game;
        public static final int tv_often_content = R.id.tv_often_content;
        public static final int tv_more = R.id.tv_more;
        public static final int iv_icon = R.id.iv_icon;
        public static final int tv_name = R.id.tv_name;
        public static final int back = R.id.back;
        public static final int title = R.id.title;
        public static final int wb_privacy_content = R.id.wb_privacy_content;
    }

    public static final class drawable {
        public static final int vs_default_head = R.drawable.vs_default_head;
    }
}
