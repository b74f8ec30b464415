package com.baidu.techain;

public final class R {

    public static final class layout {
        public static final int richWebLayout;
        public static final int back_title = 2130968985;
        public static final int wb_notify;

        static {
            richWebLayout = 2130968576;
            wb_notify = 2130969734;
        }

        private layout() {
        }
    }

    public static final class id {
        public static final int act_go_back;
        public static final int notification_btn_3 = 2131820964;
        public static final int notification_lbtn_4 = 2131820972;
        public static final int notification_pic_0 = 2131820951;
        public static final int notification_pic_1 = 2131820956;
        public static final int notification_pic_2 = 2131820961;
        public static final int notification_pic_3 = 2131820963;
        public static final int notification_pic_4 = 2131820968;
        public static final int notification_pic_5 = 2131820975;
        public static final int notification_progress_5 = 2131820977;
        public static final int notification_rbtn_4 = 2131820973;
        public static final int notification_text_0 = 2131820954;
        public static final int notification_text_1 = 2131820959;
        public static final int notification_text_3 = 2131820966;
        public static final int notification_text_4 = 2131820971;
        public static final int notification_timer_0 = 2131820952;
        public static final int notification_timer_1 = 2131820957;
        public static final int notification_timer_4 = 2131820969;
        public static final int notification_title_0 = 2131820953;
        public static final int notification_title_1 = 2131820958;
        public static final int notification_title_3 = 2131820965;
        public static final int notification_title_4 = 2131820970;
        public static final int notification_title_5 = 2131820976;
        public static final int push_custom_notification_layout = 2131820949;
        public static final int style_0 = 2131820950;
        public static final int style_1 = 2131820955;
        public static final int style_2 = 2131820960;
        public static final int style_3 = 2131820962;
        public static final int style_4 = 2131820967;
        public static final int style_5 = 2131820974;
        public static final int title_bar;
        public static final int title_text;
        public static final int webview;

        static {
            act_go_back = 2131822863;
            title_bar = 2131821317;
            title_text = 2131821506;
            webview = 2131824115;
        }

        private id() {
        }
    }

    public static final class drawable {
        public static final int backIconAlt;
        public static final int back;
        public static final int backwh;
        public static final int n_b_s0;
        public static final int n_b_s1;
        public static final int n_b_s2;
        public static final int n_b_s3;

        static {
            backIconAlt = 2130838219;
            back = 2130838220;
            backwh = 2130838226;
            n_b_s0 = 2130839593;
            n_b_s1 = 2130839594;
            n_b_s2 = 2130839595;
            n_b_s3 = 2130839596;
        }

        private drawable() {
        }
    }

    public static final class style {
        public static final int BD_TranslucentTheme = 2131493051;

        private style() {
        }
    }
}
