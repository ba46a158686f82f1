package com.evsavio.viewsdk;

public final class R {

    public static final class anim {

        public static final int love_ovel_anim = 2131034147;


    }

    public static final class array {

        public static final int google_colors = 2131689473;


    }

    public static final class attr {

        public static final int dot_radius = 2130772221;

        public static final int dot_span = 2130772222;

        public static final int dot_unselected_color = 2130772223;

        public static final int dot_selected_color = 2130772224;

        public static final int pstsTabPaddingLeftRightWe = 2130772239;

        public static final int pstsTabBackgroundWe = 2130772241;

        public static final int pstsDividerPaddingWe = 2130772238;

        public static final int pstsIndicatorHeightWe = 2130772236;

        public static final int pstsUnderlineColorWe = 2130772234;

        public static final int pstsUnderlineHeightWe = 2130772237;

        public static final int pstsScrollOffsetWe = 2130772240;

        public static final int pstsIndicatorColorWe = 2130772233;

        public static final int pstsDividerColorWe = 2130772235;

        public static final int pstsTextAllCapsWe = 2130772243;

        public static final int pstsShouldExpandWe = 2130772242;

        public static final int arrowTint = 2130772316;

        public static final int hideArrow = 2130772317;

        public static final int pstsIndicatorColor = 2130772318;

        public static final int pstsUnderlineColor = 2130772319;

        public static final int pstsDividerColor = 2130772320;

        public static final int pstsIndicatorHeight = 2130772321;

        public static final int pstsUnderlineHeight = 2130772322;

        public static final int pstsDividerPadding = 2130772323;

        public static final int pstsTabPaddingLeftRight = 2130772324;

        public static final int pstsScrollOffset = 2130772325;

        public static final int pstsTabBackground = 2130772326;

        public static final int pstsShouldExpand = 2130772327;

        public static final int pstsTextAllCaps = 2130772328;

        public static final int pathColor = 2130772329;

        public static final int pathWidth = 2130772330;

        public static final int svg = 2130772331;

        public static final int fill = 2130772332;

        public static final int fillColor = 2130772333;

        public static final int naturalColors = 2130772334;

        public static final int ppvProgress = 2130772337;

        public static final int ppvMax = 2130772338;

        public static final int ppvStartAngle = 2130772339;

        public static final int ppvInverted = 2130772340;

        public static final int ppvCounterclockwise = 2130772341;

        public static final int ppvStrokeWidth = 2130772342;

        public static final int ppvBackgroundColor = 2130772343;

        public static final int ppvProgressColor = 2130772344;

        public static final int ppvStrokeColor = 2130772345;

        public static final int ppvShowStroke = 2130772346;

        public static final int ppvShowText = 2130772347;

        public static final int ppvTypeface = 2130772348;

        public static final int ppvImage = 2130772349;

        public static final int ppvProgressFillType = 2130772350;

        public static final int slider_banner_indicator = 2130772471;

        public static final int slider_banner_pager = 2130772472;

        public static final int slider_banner_time_interval = 2130772473;

        public static final int yOffsetStep = 2130772487;

        public static final int alphaOffsetStep = 2130772488;

        public static final int scaleOffsetStep = 2130772489;


    }

    public static final class color {

        public static final int default_background_color = 2131624020;

        public static final int default_stroke_color = 2131624023;

        public static final int default_progress_color = 2131624022;

        public static final int default_text_color = 2131624024;

        public static final int cube_mints_f1f1f1 = 2131624019;

        public static final int background_tab_pressed = 2131623952;

        public static final int red = 2131624151;

        public static final int green = 2131624061;

        public static final int orange = 2131624128;

        public static final int blue = 2131623955;

        public static final int yellow = 2131624223;

        public static final int piece_text_color = 2131624132;

        public static final int piece_normal_text_color = 2131624131;


    }

    public static final class dimen {

        public static final int three_grid_unit = 2131296579;

        public static final int one_and_a_half_grid_unit = 2131296566;


    }

    public static final class drawable {

        public static final int arrow = 2130837615;

        public static final int cherry_anim = 2130837877;

        public static final int cp_icon_prop_accelerate_liuxing = 2130838032;

        public static final int drop_down_shadow = 2130838190;

        public static final int dubbing_load_loding = 2130838505;

        public static final int gift_live_icon_chaopiao1 = 2130839455;

        public static final int gift_live_icon_chaopiao2 = 2130839456;

        public static final int gift_live_icon_money1 = 2130839457;

        public static final int gift_live_icon_money2 = 2130839458;

        public static final int gift_live_icon_money3 = 2130839459;

        public static final int gift_live_icon_money_small = 2130839460;

        public static final int gift_live_icon_yuanbao = 2130839462;

        public static final int gift_live_meteor_1 = 2130839463;

        public static final int gift_live_meteor_2 = 2130839464;

        public static final int gift_live_money_rain1 = 2130839465;

        public static final int gift_live_money_rain2 = 2130839466;

        public static final int gift_live_money_rain3 = 2130839467;

        public static final int gift_live_money_rain4 = 2130839468;

        public static final int gift_live_money_rain5 = 2130839469;

        public static final int gift_live_money_rain6 = 2130839470;

        public static final int icon_arrow_drop_down = 2130839802;

        public static final int live_icon_gift_huaban1 = 2130840195;

        public static final int live_icon_gift_huaban2 = 2130840196;

        public static final int live_icon_gift_huaban3 = 2130840197;

        public static final int live_icon_gift_huaban4 = 2130840198;

        public static final int live_icon_gift_huaban5 = 2130840199;

        public static final int live_icon_gift_huaban_6 = 2130840200;

        public static final int live_icon_gift_yinghua1 = 2130840203;

        public static final int live_icon_gift_yinghua10 = 2130840204;

        public static final int live_icon_gift_yinghua2 = 2130840205;

        public static final int live_icon_gift_yinghua3 = 2130840206;

        public static final int live_icon_gift_yinghua4 = 2130840207;

        public static final int live_icon_gift_yinghua5 = 2130840208;

        public static final int live_icon_gift_yinghua6 = 2130840209;

        public static final int live_icon_gift_yinghua7 = 2130840210;

        public static final int live_icon_gift_yinghua8 = 2130840211;

        public static final int live_icon_gift_yinghua9 = 2130840212;

        public static final int live_icon_heart_1 = 2130840217;

        public static final int live_icon_heart_2 = 2130840218;

        public static final int live_icon_heart_3 = 2130840219;

        public static final int live_icon_heart_4 = 2130840220;

        public static final int live_icon_heart_5 = 2130840221;

        public static final int live_photo_love_oval = 2130840290;

        public static final int live_photo_love_pen = 2130840291;

        public static final int love = 2130840327;

        public static final int photo_refresh_1 = 2130840609;

        public static final int photo_refresh_2 = 2130840610;

        public static final int photo_refresh_down = 2130840611;

        public static final int photo_refresh_success = 2130840612;

        public static final int photo_refresh_up = 2130840613;

        public static final int shadow_background = 2130840868;

        public static final int shape_piece = 2130840975;

        public static final int sliding_tab_strip_tab_bg = 2130841100;

        public static final int spinner_drawable = 2130841305;

        public static final int spinner_selector = 2130841306;


    }

    public static final class id {

        public static final int cherry = 2131758693;

        public static final int gift_path_view = 2131758484;

        public static final int image_oval = 2131758485;

        public static final int love_view = 2131758483;

        public static final int dubbing_loading_view = 2131756955;

        public static final int dubbing_loading_text = 2131756956;

        public static final int piece_tips = 2131756983;

        public static final int progressPieView = 2131756982;

        public static final int center = 2131755059;

        public static final int radial = 2131755085;

        public static final int tv_tinted_spinner = 2131758156;

        public static final int cube_views_load_more_default_footer_text_view = 2131758681;


    }

    public static final class layout {

        public static final int dubbing_default_footer = 2130969028;

        public static final int dubbing_piece_progress = 2130969031;

        public static final int view_love_gift = 2130969662;

        public static final int spinner_list_item = 2130969483;

        public static final int views_load_more_default_footer = 2130969755;


    }

    public static final class raw {

        public static final int love = 2131230724;


    }

    public static final class string {

        public static final int app_name = 2131427426;

        public static final int cube_views_load_more_click_to_load_more = 2131427598;

        public static final int cube_views_load_more_error = 2131427599;

        public static final int cube_views_load_more_loaded_empty = 2131427600;

        public static final int cube_views_load_more_loaded_no_more = 2131427601;

        public static final int cube_views_load_more_loading = 2131427602;

        public static final int view_format_hh_mm_ss = 2131428341;

        public static final int view_format_mm_ss = 2131428342;


    }

    public static final class styleable {

        public static final int[] DotView = { 2130772221, 2130772222, 2130772223, 2130772224 };

        public static final int DotView_dot_radius = 0;

        public static final int DotView_dot_span = 1;

        public static final int DotView_dot_unselected_color = 2;

        public static final int DotView_dot_selected_color = 3;

        public static final int[] DubbingSlidingTab = { 2130772233, 2130772234, 2130772235, 2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243 };

        public static final int DubbingSlidingTab_pstsIndicatorColorWe = 0;

        public static final int DubbingSlidingTab_pstsUnderlineColorWe = 1;

        public static final int DubbingSlidingTab_pstsDividerColorWe = 2;

        public static final int DubbingSlidingTab_pstsIndicatorHeightWe = 3;

        public static final int DubbingSlidingTab_pstsUnderlineHeightWe = 4;

        public static final int DubbingSlidingTab_pstsDividerPaddingWe = 5;

        public static final int DubbingSlidingTab_pstsTabPaddingLeftRightWe = 6;

        public static final int DubbingSlidingTab_pstsScrollOffsetWe = 7;

        public static final int DubbingSlidingTab_pstsTabBackgroundWe = 8;

        public static final int DubbingSlidingTab_pstsShouldExpandWe = 9;

        public static final int DubbingSlidingTab_pstsTextAllCapsWe = 10;

        public static final int[] NiceSpinner = { 2130772316, 2130772317 };

        public static final int NiceSpinner_arrowTint = 0;

        public static final int NiceSpinner_hideArrow = 1;

        public static final int[] PagerSlidingTabStrip = { 2130772318, 2130772319, 2130772320, 2130772321, 2130772322, 2130772323, 2130772324, 2130772325, 2130772326, 2130772327, 2130772328 };

        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;

        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;

        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;

        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;

        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;

        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;

        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;

        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;

        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;

        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;

        public static final int[] PathView = { 2130772329, 2130772330, 2130772331, 2130772332, 2130772333, 2130772334 };

        public static final int PathView_pathColor = 0;

        public static final int PathView_pathWidth = 1;

        public static final int PathView_svg = 2;

        public static final int PathView_fill = 3;

        public static final int PathView_fillColor = 4;

        public static final int PathView_naturalColors = 5;

        public static final int[] ProgressPieView = { 16842901, 16842904, 16843087, 2130772337, 2130772338, 2130772339, 2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348, 2130772349, 2130772350 };

        public static final int ProgressPieView_android_textSize = 0;

        public static final int ProgressPieView_android_textColor = 1;

        public static final int ProgressPieView_android_text = 2;

        public static final int ProgressPieView_ppvProgress = 3;

        public static final int ProgressPieView_ppvMax = 4;

        public static final int ProgressPieView_ppvStartAngle = 5;

        public static final int ProgressPieView_ppvInverted = 6;

        public static final int ProgressPieView_ppvCounterclockwise = 7;

        public static final int ProgressPieView_ppvStrokeWidth = 8;

        public static final int ProgressPieView_ppvBackgroundColor = 9;

        public static final int ProgressPieView_ppvProgressColor = 10;

        public static final int ProgressPieView_ppvStrokeColor = 11;

        public static final int ProgressPieView_ppvShowStroke = 12;

        public static final int ProgressPieView_ppvShowText = 13;

        public static final int ProgressPieView_ppvTypeface = 14;

        public static final int ProgressPieView_ppvImage = 15;

        public static final int ProgressPieView_ppvProgressFillType = 16;

        public static final int[] SliderBanner = { 2130772471, 2130772472, 2130772473 };

        public static final int SliderBanner_slider_banner_indicator = 0;

        public static final int SliderBanner_slider_banner_pager = 1;

        public static final int SliderBanner_slider_banner_time_interval = 2;

        public static final int[] SwipCardsView = { 2130772487, 2130772488, 2130772489 };

        public static final int SwipCardsView_yOffsetStep = 0;

        public static final int SwipCardsView_alphaOffsetStep = 1;

        public static final int SwipCardsView_scaleOffsetStep = 2;


    }

    public static final class xml {

        public static final int nav_states = 2131165184;


    }


}
