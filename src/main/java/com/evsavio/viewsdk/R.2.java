package com.evsavio.viewsdk;

public final class R {
    public static final class attr {
        public static final int dot_radius = 0x7f010100;
        public static final int dot_span = 0x7f010101;
        public static final int dot_unselected_color = 0x7f010102;
        public static final int dot_selected_color = 0x7f010103;
        public static final int pstsIndicatorColor = 0x7f010168;
        public static final int pstsUnderlineColor = 0x7f010169;
        public static final int pstsDividerColor = 0x7f01016a;
        public static final int pstsIndicatorHeight = 0x7f01016b;
        public static final int pstsUnderlineHeight = 0x7f01016c;
        public static final int pstsDividerPadding = 0x7f01016d;
        public static final int pstsTabPaddingLeftRight = 0x7f01016e;
        public static final int pstsScrollOffset = 0x7f01016f;
        public static final int pstsTabBackground = 0x7f010170;
        public static final int pstsShouldExpand = 0x7f010171;
        public static final int pstsTextAllCaps = 0x7f010172;
        public static final int ppvProgress = 0x7f01017b;
        public static final int ppvMax = 0x7f01017c;
        public static final int ppvStartAngle = 0x7f01017d;
        public static final int ppvInverted = 0x7f01017e;
        public static final int ppvCounterclockwise = 0x7f01017f;
        public static final int ppvStrokeWidth = 0x7f010180;
        public static final int ppvBackgroundColor = 0x7f010181;
        public static final int ppvProgressColor = 0x7f010182;
        public static final int ppvStrokeColor = 0x7f010183;
        public static final int ppvShowStroke = 0x7f010184;
        public static final int ppvShowText = 0x7f010185;
        public static final int ppvTypeface = 0x7f010186;
        public static final int ppvImage = 0x7f010187;
        public static final int ppvProgressFillType = 0x7f010188;

        public static final int pathColor = 0x7f010173;
        public static final int pathWidth = 0x7f010174;
        public static final int svg = 0x7f010175;
        public static final int fill = 0x7f010176;
        public static final int fillColor = 0x7f010177;
        public static final int naturalColors = 0x7f010178;

        public static final int arrowTint = 0x7f010166;
        public static final int hideArrow = 0x7f010167;


        public static final int slider_banner_indicator = 0x7f010203;
        public static final int slider_banner_pager = 0x7f010204;
        public static final int slider_banner_time_interval = 0x7f010205;

        public static final int yOffsetStep = 0x7f010213;
        public static final int alphaOffsetStep = 0x7f010214;
        public static final int scaleOffsetStep = 0x7f010215;
        public static final int pstsIndicatorColorWe = 0x7f01010c;
        public static final int pstsUnderlineColorWe = 0x7f01010d;
        public static final int pstsDividerColorWe = 0x7f01010e;
        public static final int pstsIndicatorHeightWe = 0x7f01010f;
        public static final int pstsUnderlineHeightWe = 0x7f010110;
        public static final int pstsDividerPaddingWe = 0x7f010111;
        public static final int pstsTabPaddingLeftRightWe = 0x7f010112;
        public static final int pstsScrollOffsetWe = 0x7f010113;
        public static final int pstsTabBackgroundWe = 0x7f010114;
        public static final int pstsShouldExpandWe = 0x7f010115;
        public static final int pstsTextAllCapsWe = 0x7f010116;
    }

    public static final class array {
        public static final int google_colors = 0x7f0f0001;
    }

    public static final class color {
        public static final int default_text_color = 0x7f0e008f;
        public static final int default_progress_color = 0x7f0e008d;
        public static final int default_stroke_color = 0x7f0e008e;
        public static final int default_background_color = 0x7f0e008b;

        public static final int red = 0x7f0e014f;
        public static final int yellow = 0x7f0e01ad;
        public static final int green = 0x7f0e00c4;
        public static final int blue = 0x7f0e001d;
        public static final int orange = 0x7f0e012d;
        public static final int piece_normal_text_color = 0x7f0e0139;
        public static final int piece_text_color = 0x7f0e013a;

        public static final int cube_mints_f1f1f1 = 0x7f0e0074;
        public static final int background_tab_pressed = 0x7f0e0017;
    }

    public static final class dimen {
        public static final int one_and_a_half_grid_unit = 0x7f090143;
        public static final int three_grid_unit = 0x7f090150;
    }

    public static final class drawable {
        public static final int drop_down_shadow = 0x7f020279;
        public static final int icon_arrow_drop_down = 0x7f0208c3;
        public static final int spinner_selector = 0x7f020daf;


        public static final int cherry_anim = 0x7f020147;

        public static final int arrow = 0x7f020068;

        public static final int shape_piece = 0x7f020c7f;
        public static final int spinner_drawable = 0x7f020dae;

        public static final int love = 0x7f020a32;

        public static final int cp_icon_prop_accelerate_liuxing = 0x7f0201e1;

        public static final int gift_live_icon_chaopiao1 = 0x7f020781;
        public static final int gift_live_icon_chaopiao2 = 0x7f020782;
        public static final int gift_live_icon_money1 = 0x7f020783;
        public static final int gift_live_icon_money2 = 0x7f020784;
        public static final int gift_live_icon_money3 = 0x7f020785;
        public static final int gift_live_icon_money_small = 0x7f020786;
        public static final int gift_live_icon_yuanbao = 0x7f020788;
        public static final int gift_live_meteor_1 = 0x7f020789;
        public static final int gift_live_meteor_2 = 0x7f02078a;
        public static final int gift_live_money_rain1 = 0x7f02078b;
        public static final int gift_live_money_rain2 = 0x7f02078c;
        public static final int gift_live_money_rain3 = 0x7f02078d;
        public static final int gift_live_money_rain4 = 0x7f02078e;
        public static final int gift_live_money_rain5 = 0x7f02078f;
        public static final int gift_live_money_rain6 = 0x7f020790;

        public static final int live_icon_gift_huaban1 = 0x7f0209c0;
        public static final int live_icon_gift_huaban2 = 0x7f0209c1;
        public static final int live_icon_gift_huaban3 = 0x7f0209c2;
        public static final int live_icon_gift_huaban4 = 0x7f0209c3;
        public static final int live_icon_gift_huaban5 = 0x7f0209c4;
        public static final int live_icon_gift_huaban_6 = 0x7f0209c5;

        public static final int live_icon_heart_1 = 0x7f0209d6;
        public static final int live_icon_heart_2 = 0x7f0209d7;
        public static final int live_icon_heart_3 = 0x7f0209d8;
        public static final int live_icon_heart_4 = 0x7f0209d9;
        public static final int live_icon_heart_5 = 0x7f0209da;


        public static final int live_icon_gift_yinghua1 = 0x7f0209c8;
        public static final int live_icon_gift_yinghua2 = 0x7f0209ca;
        public static final int live_icon_gift_yinghua3 = 0x7f0209cb;
        public static final int live_icon_gift_yinghua4 = 0x7f0209cc;
        public static final int live_icon_gift_yinghua5 = 0x7f0209cd;
        public static final int live_icon_gift_yinghua6 = 0x7f0209ce;
        public static final int live_icon_gift_yinghua7 = 0x7f0209cf;
        public static final int live_icon_gift_yinghua8 = 0x7f0209d0;
        public static final int live_icon_gift_yinghua9 = 0x7f0209d1;
        public static final int live_icon_gift_yinghua10 = 0x7f0209c9;

        public static final int live_photo_love_oval = 0x7f020a0d;



        public static final int live_photo_love_pen = 0x7f020a0e;

        public static final int shadow_background = 0x7f020c1d;

        public static final int sliding_tab_strip_tab_bg = 0x7f020ce9;

        public static final int dubbing_load_loding = 0x7f0203ad;
    }

    public static final class id {
        public static final int center = 0x7f100032;
        public static final int radial = 0x7f10004e;

        public static final int tv_tinted_spinner = 0x7f100ba9;

        public static final int cherry = 0x7f100d8a;
        public static final int progressPieView = 0x7f100774;
        public static final int piece_tips = 0x7f100775;


        public static final int love_view = 0x7f100ce0;
        public static final int gift_path_view = 0x7f100ce1;
        public static final int image_oval = 0x7f100ce2;

        public static final int dubbing_loading_text = 0x7f10075d;
        public static final int dubbing_loading_view = 0x7f10075c;

        public static final int cube_views_load_more_default_footer_text_view = 0x7f100d80;
    }

    public static final class layout {
        public static final int spinner_list_item = 0x7f04032e;

        public static final int view_love_gift = 0x7f0403c5;

        public static final int dubbing_piece_progress = 0x7f0401a0;
        public static final int dubbing_default_footer = 0x7f04019e;


        public static final int views_load_more_default_footer = 0x7f040412;
    }

    public static final class anim {
        public static final int love_ovel_anim = 0x7f05002e;
    }

    public static final class raw {
        public static final int love = 0x7f08000c;
    }

    public static final class string {
        public static final int app_name = 0x7f0b007b;


        public static final int view_format_hh_mm_ss = 0x7f0b0466;
        public static final int view_format_mm_ss = 0x7f0b0467;


        public static final int cube_views_load_more_click_to_load_more = 0x7f0b0128;
        public static final int cube_views_load_more_error = 0x7f0b0129;
        public static final int cube_views_load_more_loaded_empty = 0x7f0b012a;
        public static final int cube_views_load_more_loaded_no_more = 0x7f0b012b;
        public static final int cube_views_load_more_loading = 0x7f0b012c;

    }

    public static final class xml {
        public static final int nav_states = 0x7f070000;
    }


    public static final class styleable {
        public static final int DotView_dot_radius = 0;
        public static final int DotView_dot_span = 1;
        public static final int DotView_dot_unselected_color = 2;
        public static final int DotView_dot_selected_color = 3;
        public static final int[] DotView = {
                0x7f010100, 0x7f010101, 0x7f010102, 0x7f010103
        };
        /**
         * < Beginning Tab Strip
         * Attributes
         * <p/>
         * The color of the selected indicator.
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000000;
        /**
         * < The color of the underline.
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 0x00000001;
        /**
         * < The color of the divider between tabs.
         */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 0x00000002;
        /**
         * < The height of the indicator (bottom).
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000003;
        /**
         * < The height of the underline (bottom).
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 0x00000004;
        /**
         * < The top and bottom padding of divider between tabs.
         */
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 0x00000005;
        /**
         * < The left-right padding of every tab.
         */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x00000006;
        /**
         * < The scroll offset when displaying tabs.
         */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 0x00000007;
        /**
         * < The tab background drawable.
         */
        public static final int PagerSlidingTabStrip_pstsTabBackground = 0x00000008;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 0x00000009;
        /**
         * < Whether the tab title should use all caps text.
         */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 0x0000000a;
        /**
         * Ending Tab Strip Attributes
         */
        public static final int[] PagerSlidingTabStrip = {
                0x7f010168, 0x7f010169, 0x7f01016a, 0x7f01016b,
                0x7f01016c, 0x7f01016d, 0x7f01016e, 0x7f01016f,
                0x7f010170, 0x7f010171, 0x7f010172
        };
        public static final int DubbingSlidingTab_pstsIndicatorColorWe = 0x00000000;
        /**
         * < The color of the underline.
         */
        public static final int DubbingSlidingTab_pstsUnderlineColorWe = 0x00000001;
        /**
         * < The color of the divider between tabs.
         */
        public static final int DubbingSlidingTab_pstsDividerColorWe = 0x00000002;
        /**
         * < The height of the indicator (bottom).
         */
        public static final int DubbingSlidingTab_pstsIndicatorHeightWe = 0x00000003;
        /**
         * < The height of the underline (bottom).
         */
        public static final int DubbingSlidingTab_pstsUnderlineHeightWe = 0x00000004;
        /**
         * < The top and bottom padding of divider between tabs.
         */
        public static final int DubbingSlidingTab_pstsDividerPaddingWe = 0x00000005;
        /**
         * < The left-right padding of every tab.
         */
        public static final int DubbingSlidingTab_pstsTabPaddingLeftRightWe = 0x00000006;
        /**
         * < The scroll offset when displaying tabs.
         */
        public static final int DubbingSlidingTab_pstsScrollOffsetWe = 0x00000007;
        /**
         * < The tab background drawable.
         */
        public static final int DubbingSlidingTab_pstsTabBackgroundWe = 0x00000008;
        public static final int DubbingSlidingTab_pstsShouldExpandWe = 0x00000009;
        /**
         * < Whether the tab title should use all caps text.
         */
        public static final int DubbingSlidingTab_pstsTextAllCapsWe = 0x0000000a;
        /**
         * Ending Tab Strip Attributes
         */
        public static final int[] DubbingSlidingTab = {
                0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f,
                0x7f010110, 0x7f010111, 0x7f010112, 0x7f010113,
                0x7f010114, 0x7f010115, 0x7f010116
        };
        public static final int PathView_pathColor = 0;
        public static final int PathView_pathWidth = 1;
        public static final int PathView_svg = 2;
        public static final int PathView_fill = 3;
        public static final int PathView_fillColor = 4;
        public static final int PathView_naturalColors = 5;
        public static final int[] PathView = {
                0x7f010173, 0x7f010174, 0x7f010175, 0x7f010176,
                0x7f010177, 0x7f010178
        };


        public static final int SliderBanner_slider_banner_indicator = 0x00000000;
        public static final int SliderBanner_slider_banner_pager = 0x00000001;
        public static final int SliderBanner_slider_banner_time_interval = 0x00000002;

        public static final int NiceSpinner_arrowTint = 0x00000000;
        public static final int NiceSpinner_hideArrow = 0x00000001;

        public static final int[] NiceSpinner = {
                0x7f010166, 0x7f010167
        };
        public static final int[] SliderBanner = {
                0x7f010203, 0x7f010204, 0x7f010205
        };


        public static final int SwipCardsView_yOffsetStep = 0;
        public static final int SwipCardsView_alphaOffsetStep = 1;
        public static final int SwipCardsView_scaleOffsetStep = 2;

        public static final int[] SwipCardsView = {
                0x7f010213, 0x7f010214, 0x7f010215
        };
        public static final int ProgressPieView_android_textSize = 0x00000000;
        public static final int ProgressPieView_android_textColor = 0x00000001;
        public static final int ProgressPieView_android_text = 0x00000002;
        public static final int ProgressPieView_ppvProgress = 0x00000003;
        /**
         * < The maximum value for the progress length
         */
        public static final int ProgressPieView_ppvMax = 0x00000004;
        /**
         * < The starting angle for the progress arc
         */
        public static final int ProgressPieView_ppvStartAngle = 0x00000005;
        /**
         * < Whether to draw the circle inverted or not.
         */
        public static final int ProgressPieView_ppvInverted = 0x00000006;
        /**
         * < Whether to draw the pie counterclockwise or not.
         */
        public static final int ProgressPieView_ppvCounterclockwise = 0x00000007;
        /**
         * < The width of the stroke
         */
        public static final int ProgressPieView_ppvStrokeWidth = 0x00000008;
        /**
         * < The color of the background field.
         */
        public static final int ProgressPieView_ppvBackgroundColor = 0x00000009;
        /**
         * < The color of the progress
         */
        public static final int ProgressPieView_ppvProgressColor = 0x0000000a;
        /**
         * < The color of the stroke
         */
        public static final int ProgressPieView_ppvStrokeColor = 0x0000000b;
        /**
         * < whether show stroke line.
         */
        public static final int ProgressPieView_ppvShowStroke = 0x0000000c;
        /**
         * < whether show text.
         */
        public static final int ProgressPieView_ppvShowText = 0x0000000d;
        /**
         * < the font type of the text.
         */
        public static final int ProgressPieView_ppvTypeface = 0x0000000e;
        /**
         * < the image shown in the pie.
         */
        public static final int ProgressPieView_ppvImage = 0x0000000f;
        /**
         * < the progress filling style.
         */
        public static final int ProgressPieView_ppvProgressFillType = 0x00000010;
        public static final int[] ProgressPieView = {
                0x01010095, 0x01010098, 0x0101014f, 0x7f01017b,
                0x7f01017c, 0x7f01017d, 0x7f01017e, 0x7f01017f,
                0x7f010180, 0x7f010181, 0x7f010182, 0x7f010183,
                0x7f010184, 0x7f010185, 0x7f010186, 0x7f010187,
                0x7f010188
        };
    }
}
