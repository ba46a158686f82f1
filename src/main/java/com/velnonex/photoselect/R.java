package com.velnonex.photoselect;

public final class R {
	public static final class string {
		public static final int chat_send_tip = 0x7f0b00a6;
		public static final int str_next_step = 0x7f0b0362;
		public static final int arrive_limit_count = 0x7f0b0065;
		public static final int str_cancel = 0x7f0b035a;
		public static final int app_name = 0x7f0b0062;
		public static final int please_choose_pic = 0x7f0b0282;
		public static final int picture_unit = 0x7f0b027f;
		public static final int has_chose = 0x7f0b01b0;
		public static final int circles_photo_star = 0x7f0b00d4;

	}

	public static final class mipmap {
		public static final int back_icon = 0x7f030000;
		public static final int ds_dubbing_button_choice_c = 0x7f030001;
		public static final int ds_dubbing_button_no_choice_uc = 0x7f030002;
	}

	public static final class color {
		public static final int black = 0x7f0e0011;
		public static final int title_bar_bg = 0x7f0e0109;
		public static final int transparent = 0x7f0e0110;
		public static final int red = 0x7f0e00d7;
		public static final int image_selected_color = 0x7f0e0089;
		public static final int gray = 0x7f0e0079;
		public static final int white = 0x7f0e011e;
	}

	public static final class drawable {
		public static final int image_chose_selector = 0x7f0209dd;
		public static final int default_photo = 0x7f020245;
		public static final int number_bg = 0x7f020bf2;
		public static final int image_done_active = 0x7f0209de;
		public static final int image_done_normal = 0x7f0209df;
		public static final int next_tv_color_select = 0x7f020bcf;
		public static final int image_check_off = 0x7f0209db;
		public static final int image_check_on = 0x7f0209dc;
		public static final int empty_icon = 0x7f02074b;
	}

	public static final class id {
		public static final int cb_select_tag = 0x7f1009be;
		public static final int v_selected_frame = 0x7f1009bd;
		public static final int photo_frame = 0x7f100300;
		public static final int txtTitle = 0x7f10008f;
		public static final int top_view = 0x7f1002ab;
		public static final int next_step_tv = 0x7f100c8f;
		public static final int btn_left = 0x7f100ade;
		public static final int view_pager = 0x7f1000b3;
		public static final int select_img = 0x7f1008ed;
		public static final int imgQueue = 0x7f1009bc;
		public static final int bottom_view = 0x7f1003fd;
		public static final int gridGallery = 0x7f1008ec;
		public static final int content = 0x7f100130;

	}

	public static final class layout {
		public static final int image_grid_item = 0x7f04025d;
		public static final int fragment_image_pager = 0x7f040225;
		public static final int fragment_image_grid_layout = 0x7f040224;
		public static final int activity_pick_images = 0x7f0400c1;
		public static final int title_view = 0x7f0403b7;

	}
}
