/*
 * Mirrors selected ids from the core module's generated R class in nested classes named after
 * resource types (string, layout, id and drawable), so callers can write ResourceIds.string.x in
 * place of R.string.x. Each field is assigned from the R field of the same name and so holds the
 * same id at runtime. Removing or renaming a resource breaks compilation here, and a new resource
 * can be reached this way only after a matching field is added.
 */
package com.cocos.vs.core;

/**
 * The core module's resource ids, under the names its classes use.
 */
public class ResourceIds {
    /**
     * These constants carry only string ids, not text; the text comes from the resources for the
     * device's locale when the id is resolved.
     */
    public static final class string {
        /**
         * Socket error texts, one field for each number from 1 to 15.
         */
        public static final int vs_socket_error1 = R.string.vs_socket_error1;
        public static final int vs_socket_error2 = R.string.vs_socket_error2;
        public static final int vs_socket_error3 = R.string.vs_socket_error3;
        public static final int vs_socket_error4 = R.string.vs_socket_error4;
        public static final int vs_socket_error5 = R.string.vs_socket_error5;
        public static final int vs_socket_error6 = R.string.vs_socket_error6;
        public static final int vs_socket_error7 = R.string.vs_socket_error7;
        public static final int vs_socket_error8 = R.string.vs_socket_error8;
        public static final int vs_socket_error9 = R.string.vs_socket_error9;
        public static final int vs_socket_error10 = R.string.vs_socket_error10;
        public static final int vs_socket_error11 = R.string.vs_socket_error11;
        public static final int vs_socket_error12 = R.string.vs_socket_error12;
        public static final int vs_socket_error13 = R.string.vs_socket_error13;
        public static final int vs_socket_error14 = R.string.vs_socket_error14;
        public static final int vs_socket_error15 = R.string.vs_socket_error15;
        /**
         * Match error texts are mirrored here for the numbers 0 and 2 through 8.
         */
        public static final int vs_match_game_error0 = R.string.vs_match_game_error0;
        public static final int vs_match_game_error2 = R.string.vs_match_game_error2;
        public static final int vs_match_game_error3 = R.string.vs_match_game_error3;
        public static final int vs_match_game_error4 = R.string.vs_match_game_error4;
        public static final int vs_match_game_error5 = R.string.vs_match_game_error5;
        public static final int vs_match_game_error6 = R.string.vs_match_game_error6;
        public static final int vs_match_game_error7 = R.string.vs_match_game_error7;
        public static final int vs_match_game_error8 = R.string.vs_match_game_error8;
        public static final int vs_network_error = R.string.vs_network_error;
        public static final int vs_network_error3 = R.string.vs_network_error3;
        public static final int vs_token_invalid = R.string.vs_token_invalid;
        /**
         * Field names are kept exactly as they are in the resources, vs_i_konw included, because
         * each one must match its R counterpart.
         */
        public static final int vs_back = R.string.vs_back;
        public static final int vs_prompt = R.string.vs_prompt;
        public static final int vs_i_konw = R.string.vs_i_konw;
        public static final int vs_often_game = R.string.vs_often_game;
        public static final int vs_often_content = R.string.vs_often_content;
        public static final int vs_game_running = R.string.vs_game_running;
        public static final int vs_service_qq = R.string.vs_service_qq;
        public static final int vs_qq_copy_success = R.string.vs_qq_copy_success;
        public static final int vs_game_loading_progress = R.string.vs_game_loading_progress;
        public static final int vs_game_loading_unpack = R.string.vs_game_loading_unpack;
    }

    /**
     * Layout ids, the kind of value that provideContentViewId returns in this program's
     * activities.
     */
    public static final class layout {
        public static final int vs_custom_dialog = R.layout.vs_custom_dialog;
        public static final int vs_view_often_game = R.layout.vs_view_often_game;
        public static final int vs_item_often_game = R.layout.vs_item_often_game;
        public static final int vs_privacy_content_activity = R.layout.vs_privacy_content_activity;
        public static final int vs_more_game_fragment = R.layout.vs_more_game_fragment;
        public static final int vs_more_game_item = R.layout.vs_more_game_item;
        public static final int vs_service_fragment = R.layout.vs_service_fragment;
        public static final int vs_game_core_view = R.layout.vs_game_core_view;
        public static final int vs_float_button = R.layout.vs_float_button;
        public static final int vs_net_error_view = R.layout.vs_net_error_view;
        public static final int vs_game_loading_activity = R.layout.vs_game_loading_activity;
    }

    /**
     * View ids for findViewById. An id name resolves to one value across all of the app's
     * resources, so the same name in several layouts shares that value.
     */
    public static final class id {
        public static final int vs_dialog_title = R.id.vs_dialog_title;
        public static final int vs_dialog_message = R.id.vs_dialog_message;
        public static final int vs_dialog_exit = R.id.vs_dialog_exit;
        public static final int vs_dialog_negative = R.id.vs_dialog_negative;
        public static final int vs_dialog_positive = R.id.vs_dialog_positive;
        /**
         * Names without the vs_ prefix, such as recyclerview, back and title, share their value
         * with any id of the same name elsewhere in the app. findViewById therefore returns
         * whichever match it finds first in the tree it searches.
         */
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
        public static final int tv_not_more_game = R.id.tv_not_more_game;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_open = R.id.tv_open;
        public static final int tv_service = R.id.tv_service;
        public static final int rl_service_content = R.id.rl_service_content;
        public static final int tv_service_qq = R.id.tv_service_qq;
        public static final int tv_service_copy = R.id.tv_service_copy;
        public static final int vs_core_panel = R.id.vs_core_panel;
        public static final int vs_core_tab_more = R.id.vs_core_tab_more;
        public static final int vs_core_tab_service = R.id.vs_core_tab_service;
        public static final int vs_core_content = R.id.vs_core_content;
        public static final int vs_core_close = R.id.vs_core_close;
        public static final int vs_core_quit = R.id.vs_core_quit;
        public static final int vs_float_red_dot = R.id.vs_float_red_dot;
        public static final int vs_net_error_text = R.id.vs_net_error_text;
        public static final int vs_net_error_retry = R.id.vs_net_error_retry;
        public static final int vs_loading_text = R.id.vs_loading_text;
        public static final int pb_game_loading = R.id.pb_game_loading;
        public static final int tv_game_loading_progress = R.id.tv_game_loading_progress;
        public static final int tv_game_loading_error = R.id.tv_game_loading_error;
        public static final int tv_game_loading_retry = R.id.tv_game_loading_retry;
    }

    /**
     * Only one drawable, vs_default_head, is mirrored here.
     */
    public static final class drawable {
        public static final int vs_default_head = R.drawable.vs_default_head;
    }
}
