package evnoza.maive.boost;

public final class R {

	public static final class layout {
		public static final int activity_boost = 2130903066;
		public static final int layout_ad = 2130903076;
		public static final int layout_boost = 2130903077;
	}

	public static final class id {
		public static final int adjust_height = 2131427360;
		public static final int adjust_width = 2131427361;
		public static final int btn_close = 2131427418;
		public static final int boost_view = 2131427481;
		public static final int image_icon = 2131427477;
		public static final int item_touch_helper_previous_elevation = 2131427333;
		public static final int none = 2131427343;
		public static final int text_action = 2131427480;
		public static final int text_content = 2131427479;
		public static final int text_title = 2131427478;
		public static final int wave_view = 2131427417;
		public static final int ad_holder = 2131427419;
		public static final int text_boost = 2131427420;
		public static final int text_percent = 2131427421;
		public static final int avalible_text = 2131427482;
		public static final int avalible_memory_text = 2131427483;
		public static final int repalce_layout = 2131427484;
		public static final int swipe_icon = 2131427485;
		public static final int repalce_text = 2131427486;
		public static final int ram_text = 2131427488;
		public static final int release_mem_text = 2131427487;
		public static final int ad_place = 2131427489;
	}
}
