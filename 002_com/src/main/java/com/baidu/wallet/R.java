package com.baidu.wallet;

public final class R {
    public static final class xml {
        public static final int nfc_tech_filter = 2131230725;

        private xml() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131493048;
        public static final int AppTheme = 2131492897;
        public static final int EbpayThemeActivit = 2131493172;

        private style() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131361997;
        public static final int app_name = 2131362788;
        public static final int bd_wallet_back = 2131362910;
        public static final int bd_wallet_home_tab_title = 2131362911;
        public static final int ebpay_img = 2131363095;
        public static final int hello_world = 2131363199;
        public static final int update_default_text = 2131364623;
        public static final int wallet_tab_ebpay_no_network = 2131364664;

        private string() {
        }
    }

}
