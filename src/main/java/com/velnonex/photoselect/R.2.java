package com.velnonex.photoselect;

public final class R {
    public static final class color {
        public static final int black=0x7f0e001a;
        public static final int gray=0x7f0e00bf;
        public static final int image_selected_color=0x7f0e00d4;
        public static final int red=0x7f0e014f;
        public static final int title_bar_bg=0x7f0e0194;
        public static final int transparent=0x7f0e019d;
        public static final int white=0x7f0e01ab;
    }
    public static final class drawable {
        public static final int default_photo=0x7f020214;
        public static final int empty_icon=0x7f02070f;
        public static final int image_check_off=0x7f020922;
        public static final int image_check_on=0x7f020923;
        public static final int image_chose_selector=0x7f020924;
        public static final int image_done_active=0x7f020925;
        public static final int image_done_normal=0x7f020926;
        public static final int next_tv_color_select=0x7f020ad1;
        public static final int number_bg=0x7f020af4;
    }
    public static final class id {
        public static final int bottom_view=0x7f1003be;
        public static final int btn_left=0x7f100a4c;
        public static final int content=0x7f100131;
        public static final int cb_select_tag=0x7f100978;
        public static final int gridGallery=0x7f10089e;
        public static final int imgQueue=0x7f100976;
        public static final int next_step_tv=0x7f100be6;
        public static final int photo_frame=0x7f1002ce;
        public static final int select_img=0x7f10089f;
        public static final int top_view=0x7f10027c;
        public static final int txtTitle=0x7f100095;
        public static final int view_pager=0x7f1000b9;
        public static final int v_selected_frame=0x7f100977;
    }
    public static final class layout {
        public static final int activity_pick_images=0x7f0400ad;
        public static final int fragment_image_grid_layout=0x7f0401ef;
        public static final int fragment_image_pager=0x7f0401f0;
        public static final int image_grid_item=0x7f040225;
        public static final int title_view=0x7f040353;
    }
    public static final class mipmap {
        public static final int back_icon=0x7f030000;
        public static final int ds_dubbing_button_choice_c=0x7f030001;
        public static final int ds_dubbing_button_no_choice_uc=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f0b007b;
        public static final int arrive_limit_count=0x7f0b007e;
        public static final int chat_send_tip=0x7f0b00bf;
        public static final int circles_photo_star=0x7f0b00ed;
        public static final int has_chose=0x7f0b021a;
        public static final int picture_unit=0x7f0b02ea;
        public static final int please_choose_pic=0x7f0b02ed;
        public static final int str_cancel=0x7f0b03c3;
        public static final int str_next_step=0x7f0b03cb;
    }
}
