package com.baidu.lib_msa_hw;

public final class R {

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131362788;
    }
}
