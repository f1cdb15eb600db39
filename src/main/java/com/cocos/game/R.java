package com.cocos.game;

public final class R {
    public static final class layout {
        public static final int runtime_video_control_bar = 2131361843;

        public static final int runtime_video_cover_container = 2131361844;
    }

    public static final class id {
        public static final int runtime_adjust_content = 2131231035;

        public static final int runtime_adjust_icon = 2131231036;

        public static final int runtime_adjust_percent_indicator = 2131231037;

        public static final int runtime_bottom_control_bar = 2131231038;

        public static final int runtime_cover_area_layout = 2131231039;

        public static final int runtime_cover_play_btn = 2131231040;

        public static final int runtime_cover_play_btn_area = 2131231041;

        public static final int runtime_cover_poster = 2131231042;

        public static final int runtime_cover_total_time = 2131231043;

        public static final int runtime_play_current_time = 2131231044;

        public static final int runtime_play_icon = 2131231045;

        public static final int runtime_play_total_time = 2131231046;

        public static final int runtime_player_bottom_progress_bar_background = 2131231047;

        public static final int runtime_player_bottom_progress_bar_front = 2131231048;

        public static final int runtime_player_bottom_progress_root = 2131231049;

        public static final int runtime_progress_bar_background = 2131231050;

        public static final int runtime_progress_bar_buffer = 2131231051;

        public static final int runtime_progress_bar_foreground = 2131231052;

        public static final int runtime_progress_bar_point = 2131231053;

        public static final int runtime_progress_tv = 2131231054;

        public static final int runtime_video_back_icon = 2131231055;

        public static final int runtime_video_back_layout = 2131231056;

        public static final int runtime_video_bottom_layout = 2131231057;

        public static final int runtime_video_fullscreen = 2131231058;

        public static final int runtime_video_loading = 2131231059;

        public static final int runtime_video_progressbar_layout = 2131231060;

        public static final int runtime_video_title = 2131231061;

        public static final int runtime_video_view = 2131231062;

        public static final int runtime_volume_adjust_layout = 2131231063;
    }

    public static final class drawable {
        public static final int ic_runtime_brightness_adjust = 2131165333;

        public static final int ic_runtime_video_back = 2131165334;

        public static final int ic_runtime_video_exit_fullscreen = 2131165335;

        public static final int ic_runtime_video_fullscreen = 2131165336;

        public static final int ic_runtime_video_pause = 2131165337;

        public static final int ic_runtime_video_play = 2131165338;

        public static final int ic_runtime_video_point = 2131165339;

        public static final int ic_runtime_volume_adjust = 2131165340;

        public static final int runtime_console_btn_bg = 2131165359;

        public static final int runtime_volume_bg = 2131165360;

        public static final int runtime_volume_item_bg = 2131165361;

        public static final int runtime_volume_item_off = 2131165362;

        public static final int runtime_volume_item_on = 2131165363;
    }

    public static final class dimen {
        public static final int runtime_video_adjust_item_margin = 2131099799;

        public static final int runtime_video_control_bar_padding_to_edge = 2131099800;

        public static final int runtime_video_progress_bar_padding = 2131099801;
    }

    public static final class color {
        public static final int runtime_video_progress_bar_bg = 2131034209;

        public static final int runtime_video_progress_bar_buffer = 2131034210;

        public static final int runtime_video_progress_bar_foreground = 2131034211;
    }
}
