package com.valtavan.custom.timeline;

import fastdex.runtime.antilazyload.AntilazyLoad;

public final class R {
	public R() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}

	}

	public static final class attr {
		public static final int curColor = 2130772686;
		public static final int progressColor = 2130772687;
		public static final int radius = 2130772691;
		public static final int rectHeight = 2130772692;
		public static final int textColor = 2130772688;
		public static final int textPadding = 2130772690;
		public static final int textSize = 2130772689;

		public attr() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131296280;
		public static final int activity_vertical_margin = 2131296350;

		public dimen() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}

	public static final class id {
		public static final int action_settings = 2131692617;

		public id() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}

	public static final class layout {
		public static final int activity_main = 2130903171;

		public layout() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}

	public static final class menu {
		public static final int main = 2131820544;

		public menu() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}

	public static final class string {
		public static final int action_settings = 2131230835;
		public static final int app_name = 2131230867;
		public static final int hello_world = 2131230837;

		public string() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}

	public static final class style {
		public static final int AppBaseTheme = 2131361805;
		public static final int AppTheme = 2131361978;

		public style() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}

	public static final class styleable {
		public static final int TimeLine_curColor = 0;
		public static final int TimeLine_progressColor = 1;
		public static final int TimeLine_radius = 5;
		public static final int TimeLine_rectHeight = 6;
		public static final int TimeLine_textColor = 2;
		public static final int TimeLine_textPadding = 4;
		public static final int TimeLine_textSize = 3;
		public static final int[] TimeLine = new int[] { 2130772686,
				2130772687, 2130772688, 2130772689, 2130772690, 2130772691,
				2130772692 };

		public styleable() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.str);
			}

		}
	}
}
