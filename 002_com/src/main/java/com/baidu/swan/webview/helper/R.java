package com.baidu.swan.webview.helper;

public final class R {

    public static final class string {
        public static final int app_name = 2131362788;
        public static final int core_permission_go_setting = 2131363026;
        public static final int core_permission_go_setting_cancel = 2131363027;
        public static final int core_permission_go_setting_message = 2131363028;
        public static final int core_permission_go_setting_title = 2131363029;
        public static final int core_permission_guide_info = 2131363030;
        public static final int core_permission_guide_next_step = 2131363031;
        public static final int core_permission_guide_title = 2131363032;
        public static final int core_permission_location_text = 2131363033;
        public static final int core_permission_phone_text = 2131363034;
        public static final int core_permission_show_permission_cycle = 2131363035;
        public static final int core_permission_storage_text = 2131363036;
        public static final int sailor_choose_upload = 2131363666;
        public static final int sailor_common_cancel = 2131363667;
        public static final int sailor_common_name = 2131363668;
        public static final int sailor_common_ok = 2131363669;
        public static final int sailor_error_page_maybe = 2131363670;
        public static final int sailor_error_page_network = 2131363671;
        public static final int sailor_error_page_reason1 = 2131363672;
        public static final int sailor_error_page_reason2 = 2131363673;
        public static final int sailor_error_page_reason3 = 2131363674;
        public static final int sailor_error_page_tip = 2131363675;
        public static final int sailor_errorpage_search_outsea_text = 2131363676;
        public static final int sailor_expires_on = 2131363677;
        public static final int sailor_issued_by = 2131363678;
        public static final int sailor_issued_on = 2131363679;
        public static final int sailor_issued_to = 2131363680;
        public static final int sailor_msg_activity_not_found = 2131363681;
        public static final int sailor_noapp_support_warning = 2131363682;
        public static final int sailor_noapp_support_warnings_header = 2131363683;
        public static final int sailor_org_name = 2131363684;
        public static final int sailor_org_unit = 2131363685;
        public static final int sailor_page_info = 2131363686;
        public static final int sailor_page_info_address = 2131363687;
        public static final int sailor_page_info_view = 2131363688;
        public static final int sailor_popup_copy_link = 2131363689;
        public static final int sailor_popup_open = 2131363690;
        public static final int sailor_popup_open_bg = 2131363691;
        public static final int sailor_popup_open_new = 2131363692;
        public static final int sailor_popup_select_text = 2131363693;
        public static final int sailor_popup_share = 2131363694;
        public static final int sailor_security_warning = 2131363695;
        public static final int sailor_ssl_certificate = 2131363696;
        public static final int sailor_ssl_certificate_is_valid = 2131363697;
        public static final int sailor_ssl_common_name = 2131363698;
        public static final int sailor_ssl_continue = 2131363699;
        public static final int sailor_ssl_expired = 2131363700;
        public static final int sailor_ssl_mismatch = 2131363701;
        public static final int sailor_ssl_not_yet_valid = 2131363702;
        public static final int sailor_ssl_untrusted = 2131363703;
        public static final int sailor_ssl_warnings_header = 2131363704;
        public static final int sailor_validity_period = 2131363705;
        public static final int sailor_view_certificate = 2131363706;
        public static final int share_popup_toast = 2131364259;
        public static final int swan_launch_failed_default_dialog_msg = 2131364339;
        public static final int swan_launch_failed_default_toast_msg = 2131364340;
        public static final int zeus_popup_not_support_protocol_end = 2131364855;
        public static final int zeus_popup_not_support_protocol_start = 2131364856;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131493048;
        public static final int AppTheme = 2131492897;
        public static final int BdPermissionGotoSettingDialog = 2131493139;
        public static final int BdPermissionGotoSettingTitle = 2131493140;
        public static final int BdPermissionGuideDialog = 2131493141;
        public static final int BdPermissionGuideTitle = 2131493142;
        public static final int BdWaitingDialog = 2131493143;

        private style() {
        }
    }

    public static final class layout {
        public static final int core_permission_go_setting = 2130969100;
        public static final int sailor_noapp_support_warnings = 2130969438;
        public static final int sailor_ssl_certificate = 2130969439;
        public static final int sailor_ssl_page_info = 2130969440;
        public static final int sailor_ssl_warning = 2130969441;
        public static final int sailor_ssl_warnings = 2130969442;

        private layout() {
        }
    }

    public static final class id {
        public static final int appIcon = 2131820629;
        public static final int core_permission_go_setting_button = 2131823303;
        public static final int core_permission_go_setting_cancel_button = 2131823304;
        public static final int core_permission_go_setting_message = 2131823302;
        public static final int progress_bar = 2131820695;
        public static final int progress_text = 2131820698;
        public static final int res_searchbox_background = 2131820703;
        public static final int sailor_address = 2131824440;
        public static final int sailor_address_header = 2131824439;
        public static final int sailor_by_common = 2131824428;
        public static final int sailor_by_common_header = 2131824427;
        public static final int sailor_by_org = 2131824430;
        public static final int sailor_by_org_header = 2131824429;
        public static final int sailor_by_org_unit = 2131824432;
        public static final int sailor_by_org_unit_header = 2131824431;
        public static final int sailor_error_page_tip = 2131820706;
        public static final int sailor_expires_on = 2131824437;
        public static final int sailor_expires_on_header = 2131824436;
        public static final int sailor_issued_by_header = 2131824426;
        public static final int sailor_issued_on = 2131824435;
        public static final int sailor_issued_on_header = 2131824434;
        public static final int sailor_issued_to_header = 2131824419;
        public static final int sailor_noapp_support_warnings_header = 2131824415;
        public static final int sailor_noapp_support_warnings_text = 2131824416;
        public static final int sailor_placeholder = 2131824417;
        public static final int sailor_title = 2131824438;
        public static final int sailor_title_separator = 2131824418;
        public static final int sailor_to_common = 2131824421;
        public static final int sailor_to_common_header = 2131824420;
        public static final int sailor_to_org = 2131824423;
        public static final int sailor_to_org_header = 2131824422;
        public static final int sailor_to_org_unit = 2131824425;
        public static final int sailor_to_org_unit_header = 2131824424;
        public static final int sailor_validity_header = 2131824433;
        public static final int sailor_warning = 2131824441;
        public static final int sailor_warnings_header = 2131824442;
        public static final int title = 2131820736;

        private id() {
        }
    }

    public static final class drawable {
        public static final int placeholderIcon = 2130837504;
        public static final int core_permission_guide_next_step_button_bg = 2130838810;
        public static final int core_permission_location_icon = 2130838811;
        public static final int core_permission_phone_icon = 2130838812;
        public static final int core_permission_storage_icon = 2130838813;
        public static final int permission_guide_dialog_bg = 2130839678;
        public static final int sailor_ssl_ic_dialog_browser_security_bad = 2130839794;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int core_permission_dialog_width = 2131428257;
        public static final int core_permission_go_setting_button_margin_top = 2131428258;
        public static final int core_permission_go_setting_cancel_button_margin_bottom = 2131428259;
        public static final int core_permission_go_setting_cancel_button_margin_left = 2131428260;
        public static final int core_permission_go_setting_padding = 2131428261;
        public static final int core_permission_go_setting_text_size = 2131428262;
        public static final int core_permission_guide_dialog_button_height = 2131428263;
        public static final int core_permission_guide_dialog_button_width = 2131428264;
        public static final int core_permission_guide_dialog_divider_height = 2131428265;
        public static final int core_permission_guide_dialog_height = 2131428266;
        public static final int core_permission_guide_icon_margin = 2131428267;
        public static final int core_permission_guide_icon_margin_top = 2131428268;
        public static final int core_permission_guide_icon_size = 2131428269;
        public static final int core_permission_guide_icon_text_margin_top = 2131428270;
        public static final int core_permission_guide_icon_text_size = 2131428271;
        public static final int core_permission_guide_info_margin_top = 2131428272;
        public static final int core_permission_guide_info_size = 2131428273;
        public static final int core_permission_guide_title_size = 2131428274;

        private dimen() {
        }
    }

    public static final class color {
        public static final int core_permission_dialog_info_color = 2131559059;
        public static final int core_permission_go_setting_text_color = 2131559060;
        public static final int core_permission_guide_icon_text_color = 2131559061;
        public static final int core_permission_next_step_text_color = 2131559062;
        public static final int core_permission_next_step_top_divider_color = 2131559063;
        public static final int sailor_common_black = 2131559295;
        public static final int sailor_safe_bg = 2131559296;
        public static final int sailor_safe_bg_night = 2131559297;
        public static final int sailor_safe_btn_bordor_color = 2131559298;
        public static final int sailor_safe_btn_bordor_color_night = 2131559299;
        public static final int sailor_safe_download_btn_color = 2131559300;
        public static final int sailor_safe_download_btn_color_night = 2131559301;
        public static final int sailor_safe_download_btn_text_color = 2131559302;
        public static final int sailor_safe_download_btn_text_color_night = 2131559303;
        public static final int sailor_safe_line_color = 2131559304;
        public static final int sailor_safe_line_color_night = 2131559305;
        public static final int sailor_safe_text_color = 2131559306;
        public static final int sailor_safe_text_color_night = 2131559307;
        public static final int sailor_safe_url_color = 2131559308;
        public static final int sailor_safe_url_color_night = 2131559309;
        public static final int sailor_ssl_text_label = 2131559310;
        public static final int sailor_ssl_text_value = 2131559311;
        public static final int sailor_web_loading_point = 2131559312;
        public static final int sailor_web_loading_point_select = 2131559313;
        public static final int sailor_web_loading_point_select_night = 2131559314;
        public static final int sailor_webview_bg = 2131559315;
        public static final int sailor_webview_bg_night = 2131559316;
        public static final int sailor_white = 2131559317;

        private color() {
        }
    }

}
