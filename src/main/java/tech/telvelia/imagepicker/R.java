package tech.telvelia.imagepicker;

public final class R {
    public static final class layout {
        public static final int view_photo_album_lv_item = 0x7f040454;
        public static final int activity_photo_wall = 0x7f0400be;
        public static final int view_photo_wall_item = 0x7f040455;
        public static final int comm_topbar_ll = 0x7f04015b;
        public static final int activity_photo_album = 0x7f0400bd;
        
    }
    public static final class string {
        public static final int select_image = 0x7f0b0314;
        public static final int main_confirm = 0x7f0b01fa;
        public static final int select_album = 0x7f0b0313;
        public static final int main_cancel = 0x7f0b01f9;
        public static final int photo_album = 0x7f0b027e;
        public static final int main_back = 0x7f0b01f8;
        public static final int latest_image = 0x7f0b01e4;
        
    }
    
    public static final class drawable {
    	public static final int back_arrow = 0x7f02007c;
    	public static final int checkbox_checked = 0x7f02016e;
    	public static final int selector_back_arrow = 0x7f020ce5;
    	public static final int back_arrow_press = 0x7f02007d;
    	public static final int xml_back_textcolor = 0x7f021017;
    	public static final int selector_checkbox = 0x7f020ce6;
    	public static final int arrow_right = 0x7f020075;
    	public static final int checkbox_normal = 0x7f020170;
    	public static final int empty_photo = 0x7f02074c;
    	
    }
    
    public static final class id {
        public static final int photo_wall_item_photo = 0x7f100db2;
        public static final int select_img_listView = 0x7f1003dd;
        public static final int topbar_title_tv = 0x7f10060b;
        public static final int topbar_right_btn = 0x7f10060c;
        public static final int ll_comm_topbar = 0x7f100609;
        public static final int photo_wall_grid = 0x7f1003de;
        public static final int topbar_left_btn = 0x7f10060a;
        public static final int select_img_gridView_path = 0x7f100db1;
        public static final int select_img_gridView_img = 0x7f100db0;
        
    }
    
    public static final class anim {
    	public static final int in_from_right = 0x7f050020;
    	public static final int out_from_left = 0x7f05002b;
    	public static final int out_from_right = 0x7f05002c;
    	public static final int in_from_left = 0x7f05001f;
    	
    }
    
    public static final class color {
		public static final int gray_dark_bg = 0x7f0e007b;
		public static final int gray_bg = 0x7f0e007a;
		public static final int image_checked_bg = 0x7f0e0087;
		public static final int back_color_noclick = 0x7f0e000a;
		public static final int top_color = 0x7f0e010d;
		public static final int back_color_click = 0x7f0e0009;
		public static final int topbar_btn_text_color = 0x7f0e010e;
		
	}
    public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f090098;
		public static final int activity_vertical_margin = 0x7f0900d2;
		public static final int middle_space = 0x7f090128;
		public static final int topbar_right_textSize = 0x7f090147;
		public static final int small_space = 0x7f090139;
		public static final int big_space = 0x7f0900d7;
		public static final int topbar_height = 0x7f090146;
		public static final int tiny_space = 0x7f090144;
		public static final int topbar_textSize = 0x7f090148;

	}
}
