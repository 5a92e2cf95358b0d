package com.garvalix.customview;

import fastdex.runtime.antilazyload.AntilazyLoad;

public final class R {
    public R() {
        if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296280;
        public static final int activity_vertical_margin = 2131296350;

        public dimen() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

    public static final class drawable {
        public static final int btn_common_refresh = 2130837723;
        public static final int ic_launcher = 2130838617;
        public static final int image_error = 2130838840;
        public static final int klistview_arrow = 2130838908;
        public static final int pull_progress_bar = 2130839151;
        public static final int pulldown_bg = 2130839153;

        public drawable() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

    public static final class id {
        public static final int empty_loading = 2131692150;
        public static final int error_loaded_ll = 2131692146;
        public static final int exception_button = 2131692148;
        public static final int imageView1 = 2131689721;
        public static final int kprogresslayout = 2131692586;
        public static final int textEmpty = 2131692147;
        public static final int textError = 2131692149;
        public static final int textView1 = 2131692151;
        public static final int xlistview_footer_content = 2131692137;
        public static final int xlistview_footer_hint_textview = 2131692139;
        public static final int xlistview_footer_progressbar = 2131692138;
        public static final int xlistview_header_arrow = 2131692144;
        public static final int xlistview_header_content = 2131692140;
        public static final int xlistview_header_hint_textview = 2131692142;
        public static final int xlistview_header_progressbar = 2131692145;
        public static final int xlistview_header_text = 2131692141;
        public static final int xlistview_header_time = 2131692143;

        public id() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

    public static final class layout {
        public static final int activity_main = 2130903171;
        public static final int klistview_footer = 2130903680;
        public static final int klistview_header = 2130903681;
        public static final int kprogresslayout_emptyview = 2130903682;
        public static final int kprogresslayout_errorview = 2130903683;
        public static final int kprogresslayout_layout = 2130903684;
        public static final int kprogresslayout_loadingview = 2130903685;
        public static final int kprogresslistview_emptyview = 2130903686;
        public static final int kprogresslistview_errorview = 2130903687;
        public static final int kprogresslistview_loadingview = 2130903688;

        public layout() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

    public static final class string {
        public static final int action_settings = 2131230835;
        public static final int clickreload = 2131230836;
        public static final int hello_world = 2131230837;
        public static final int loading_hardly = 2131230838;
        public static final int nodata = 2131230839;
        public static final int xlistview_footer_hint_normal = 2131230840;
        public static final int xlistview_footer_hint_ready = 2131230841;
        public static final int xlistview_header_hint_ads = 2131230842;
        public static final int xlistview_header_hint_loading = 2131230843;
        public static final int xlistview_header_hint_normal = 2131230844;
        public static final int xlistview_header_hint_ready = 2131230845;
        public static final int xlistview_header_last_time = 2131230846;

        public string() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361805;
        public static final int AppTheme = 2131361978;

        public style() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

    public static final class styleable {
        public static final int[] KListView = new int[]{2130772419, 2130772420, 2130772421, 2130772422, 2130772423, 2130772424};
        public static final int KListView_arrow_pic = 5;
        public static final int KListView_footer_hint_normal = 4;
        public static final int KListView_footer_hint_ready = 3;
        public static final int KListView_header_hint_loading = 2;
        public static final int KListView_header_hint_normal = 0;
        public static final int KListView_header_hint_ready = 1;
        public static final int[] KProgressLayout = new int[]{2130771973, 2130771974, 2130771980};
        public static final int KProgressLayout_emptyView = 0;
        public static final int KProgressLayout_errorView = 1;
        public static final int KProgressLayout_loadingView = 2;
        public static final int KProgressListView_emptyView = 0;
        public static final int KProgressListView_errorView = 1;
        public static final int[] KProgressListView = new int[]{2130771973, 2130771974, 2130771980};
        public static final int KProgressListView_loadingView = 2;
        public static final int KProgressListViews_kProgressListViewStyle = 0;
        public static final int[] KProgressListViews = new int[]{2130772426};
        public static final int[] KProgressLayouts = new int[]{2130772425};
        public static final int KProgressLayouts_kProgressLayoutsStyle = 0;

        public styleable() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

    public static final class attr {
        public static final int arrow_pic = 2130772424;
        public static final int emptyView = 2130771973;
        public static final int errorView = 2130771974;
        public static final int footer_hint_normal = 2130772423;
        public static final int footer_hint_ready = 2130772422;
        public static final int header_hint_loading = 2130772421;
        public static final int header_hint_normal = 2130772419;
        public static final int header_hint_ready = 2130772420;
        public static final int kProgressLayoutsStyle = 2130772425;
        public static final int kProgressListViewStyle = 2130772426;
        public static final int loadingView = 2130771980;

        public attr() {
            if (Boolean.FALSE) System.out.println(AntilazyLoad.str);
        }
    }

}
