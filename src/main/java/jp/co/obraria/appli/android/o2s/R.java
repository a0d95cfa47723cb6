package jp.co.obraria.appli.android.o2s;

public final class R {

    public static final class anim {
        public static final int appear_animation = 2130968576;
        public static final int fadeout = 2130968577;
        public static final int hide_animation = 2130968578;
        public static final int lib_launcher_dialog_enter = 2130968579;
        public static final int lib_launcher_dialog_exit = 2130968580;
    }

    public static final class array {
        public static final int character_globalmenu_1 = 2131427328;
        public static final int iab_consumable_items = 2131427329;
        public static final int iab_non_consumable_items = 2131427330;
        public static final int iab_subscription_items = 2131427331;
        public static final int id0_globalmenu_items = 2131427332;
        public static final int id10_globalmenu_items_1 = 2131427333;
        public static final int id11_globalmenu_items_1 = 2131427334;
        public static final int id12_globalmenu_items_1 = 2131427335;
        public static final int id1_globalmenu_items_1 = 2131427336;
        public static final int id2_globalmenu_items_1 = 2131427337;
        public static final int id3_globalmenu_items_1 = 2131427338;
        public static final int id4_globalmenu_items_1 = 2131427339;
        public static final int id5_globalmenu_items_1 = 2131427340;
        public static final int id6_globalmenu_items_1 = 2131427341;
        public static final int id7_globalmenu_items_1 = 2131427342;
        public static final int id8_globalmenu_items_1 = 2131427343;
        public static final int id9_globalmenu_items_1 = 2131427344;
    }

    public static final class attr {
        public static final int circleCrop = 2130771970;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
    }

    public static final class bool {
        public static final int LIB_GCM_IS_UNITY = 2131230720;
        public static final int ack_mcwait = 2131230721;
        public static final int ack_tks = 2131230722;
        public static final int ga_autoActivityTracking = 2131230723;
        public static final int ga_debug = 2131230724;
        public static final int ga_reportUncaughtExceptions = 2131230725;
    }

    public static final class color {
        public static final int agreement_dialog_base_background = 2131492864;
        public static final int common_action_bar_splitter = 2131492865;
        public static final int common_signin_btn_dark_text_default = 2131492866;
        public static final int common_signin_btn_dark_text_disabled = 2131492867;
        public static final int common_signin_btn_dark_text_focused = 2131492868;
        public static final int common_signin_btn_dark_text_pressed = 2131492869;
        public static final int common_signin_btn_default_background = 2131492870;
        public static final int common_signin_btn_light_text_default = 2131492871;
        public static final int common_signin_btn_light_text_disabled = 2131492872;
        public static final int common_signin_btn_light_text_focused = 2131492873;
        public static final int common_signin_btn_light_text_pressed = 2131492874;
        public static final int common_signin_btn_text_dark = 2131492877;
        public static final int common_signin_btn_text_light = 2131492878;
        public static final int minors_dialog_base_background = 2131492875;
        public static final int toki_webview_dialog_base_background = 2131492876;
    }

    public static final class dimen {
        public static final int dialog_action_area = 2131296256;
        public static final int dialog_button_height = 2131296257;
        public static final int dialog_button_min_width = 2131296258;
        public static final int dialog_default_text_size = 2131296259;
        public static final int dialog_large_text_size = 2131296260;
        public static final int dialog_min_text_size = 2131296261;
        public static final int dialog_padding_around_button = 2131296262;
        public static final int dialog_padding_around_content_area = 2131296263;
        public static final int dialog_padding_around_content_area2 = 2131296264;
        public static final int dialog_padding_bet_title_body = 2131296265;
        public static final int dialog_spinner_width_month = 2131296276;
        public static final int dialog_spinner_width_year = 2131296278;
        public static final int toki_webview_dialog_action_area = 2131296266;
        public static final int toki_webview_dialog_button_height = 2131296267;
        public static final int toki_webview_dialog_button_min_width = 2131296268;
        public static final int toki_webview_dialog_default_text_size = 2131296269;
        public static final int toki_webview_dialog_large_text_size = 2131296270;
        public static final int toki_webview_dialog_min_text_size = 2131296271;
        public static final int toki_webview_dialog_padding_around_button = 2131296272;
        public static final int toki_webview_dialog_padding_around_content_area = 2131296273;
        public static final int toki_webview_dialog_padding_around_content_area2 = 2131296274;
        public static final int toki_webview_dialog_padding_bet_title_body = 2131296275;
        public static final int toki_webview_dialog_spinner_width_month = 2131296277;
        public static final int toki_webview_dialog_spinner_width_year = 2131296279;
    }

    public static final class drawable {
        public static final int bg_color = 2130837579;
        public static final int button_00_control = 2130837504;
        public static final int button_01_control = 2130837505;
        public static final int button_02_control = 2130837506;
        public static final int button_03_control = 2130837507;
        public static final int button_04_control = 2130837508;
        public static final int button_05_control = 2130837509;
        public static final int common_full_open_on_phone = 2130837510;
        public static final int common_ic_googleplayservices = 2130837511;
        public static final int common_signin_btn_icon_dark = 2130837512;
        public static final int common_signin_btn_icon_disabled_dark = 2130837513;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837514;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837515;
        public static final int common_signin_btn_icon_disabled_light = 2130837516;
        public static final int common_signin_btn_icon_focus_dark = 2130837517;
        public static final int common_signin_btn_icon_focus_light = 2130837518;
        public static final int common_signin_btn_icon_light = 2130837519;
        public static final int common_signin_btn_icon_normal_dark = 2130837520;
        public static final int common_signin_btn_icon_normal_light = 2130837521;
        public static final int common_signin_btn_icon_pressed_dark = 2130837522;
        public static final int common_signin_btn_icon_pressed_light = 2130837523;
        public static final int common_signin_btn_text_dark = 2130837524;
        public static final int common_signin_btn_text_disabled_dark = 2130837525;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837526;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837527;
        public static final int common_signin_btn_text_disabled_light = 2130837528;
        public static final int common_signin_btn_text_focus_dark = 2130837529;
        public static final int common_signin_btn_text_focus_light = 2130837530;
        public static final int common_signin_btn_text_light = 2130837531;
        public static final int common_signin_btn_text_normal_dark = 2130837532;
        public static final int common_signin_btn_text_normal_light = 2130837533;
        public static final int common_signin_btn_text_pressed_dark = 2130837534;
        public static final int common_signin_btn_text_pressed_light = 2130837535;
        public static final int ic_launcher = 2130837536;
        public static final int ic_plusone_medium_off_client = 2130837537;
        public static final int ic_plusone_small_off_client = 2130837538;
        public static final int ic_plusone_standard_off_client = 2130837539;
        public static final int ic_plusone_tall_off_client = 2130837540;
        public static final int ic_push = 2130837541;
        public static final int lib_launcher_button_download = 2130837542;
        public static final int lib_launcher_button_run = 2130837543;
        public static final int lib_launcher_handle_background = 2130837544;
        public static final int lib_launcher_handle_button = 2130837545;
        public static final int lib_launcher_loading = 2130837546;
        public static final int lib_launcher_transparent_background = 2130837580;
        public static final int lib_social_btn_00 = 2130837547;
        public static final int lib_social_btn_00_off = 2130837548;
        public static final int lib_social_btn_00_on = 2130837549;
        public static final int lib_social_btn_01 = 2130837550;
        public static final int lib_social_btn_01_off = 2130837551;
        public static final int lib_social_btn_01_on = 2130837552;
        public static final int lib_social_btn_02 = 2130837553;
        public static final int lib_social_btn_02_off = 2130837554;
        public static final int lib_social_btn_02_on = 2130837555;
        public static final int lib_social_btn_03 = 2130837556;
        public static final int lib_social_btn_03_off = 2130837557;
        public static final int lib_social_btn_03_on = 2130837558;
        public static final int lib_social_btn_04 = 2130837559;
        public static final int lib_social_btn_04_off = 2130837560;
        public static final int lib_social_btn_04_on = 2130837561;
        public static final int lib_social_btn_05 = 2130837562;
        public static final int lib_social_btn_05_off = 2130837563;
        public static final int lib_social_btn_05_on = 2130837564;
        public static final int lib_social_btn_launcher = 2130837565;
        public static final int lib_social_btn_recovery = 2130837566;
        public static final int lib_social_btn_start = 2130837567;
        public static final int lib_social_screenshot = 2130837568;
        public static final int lib_social_screenshot_background = 2130837569;
        public static final int lib_social_screenshot_front = 2130837570;
        public static final int lib_social_screenshot_with_transparency = 2130837571;
        public static final int lib_social_splash = 2130837572;
        public static final int lib_social_splash_bottom = 2130837573;
        public static final int lib_social_top = 2130837574;
        public static final int ss1 = 2130837575;
        public static final int ss2 = 2130837576;
        public static final int ss3 = 2130837577;
        public static final int test_logo = 2130837578;
    }

    public static final class id {
        public static final int action_area = 2131623948;
        public static final int adjust_height = 2131623936;
        public static final int adjust_width = 2131623937;
        public static final int age_conf_a_d = 2131623954;
        public static final int age_conf_month = 2131623958;
        public static final int age_conf_month_spinner = 2131623957;
        public static final int age_conf_text1 = 2131623952;
        public static final int age_conf_text_error = 2131623959;
        public static final int age_conf_year = 2131623956;
        public static final int age_conf_year_spinner = 2131623955;
        public static final int age_regist_age = 2131623966;
        public static final int age_regist_age_text = 2131623965;
        public static final int age_regist_birth_year_month = 2131623964;
        public static final int age_regist_birth_year_month_text = 2131623963;
        public static final int age_regist_text2 = 2131623960;
        public static final int age_regist_text3 = 2131623961;
        public static final int age_regist_text4 = 2131623967;
        public static final int age_regist_text_error = 2131623968;
        public static final int arg_regist_table_layout = 2131623962;
        public static final int btn_agree = 2131623971;
        public static final int btn_decline = 2131623970;
        public static final int buttonCnacel = 2131623942;
        public static final int buttonOK = 2131623946;
        public static final int buttonRetry = 2131623945;
        public static final int daialog_action_area = 2131623975;
        public static final int dialog_layout_base = 2131623972;
        public static final int dialog_main_content_linearlayout = 2131623974;
        public static final int dialog_negative_button = 2131623949;
        public static final int dialog_neutral_button = 2131623976;
        public static final int dialog_positive_button = 2131623950;
        public static final int dialog_title_textview = 2131623973;
        public static final int downloadDialog = 2131623939;
        public static final int errorDialog = 2131623943;
        public static final int globalmenu = 2131624011;
        public static final int layout_base = 2131623947;
        public static final int lib_gcm_agreement_agree_button = 2131623998;
        public static final int lib_gcm_agreement_decline_button = 2131623997;
        public static final int lib_gcm_agreement_progress = 2131623996;
        public static final int lib_gcm_agreement_webview_agreement = 2131623995;
        public static final int lib_gcm_agreement_webview_frame = 2131623994;
        public static final int lib_launcher_blank = 2131624005;
        public static final int lib_launcher_close_button = 2131624003;
        public static final int lib_launcher_content = 2131624001;
        public static final int lib_launcher_handle = 2131624002;
        public static final int lib_launcher_listview = 2131624004;
        public static final int lib_launcher_row_item = 2131624006;
        public static final int lib_launcher_slidingdrawer = 2131624000;
        public static final int lib_social_00 = 2131624012;
        public static final int lib_social_01 = 2131624013;
        public static final int lib_social_02 = 2131624014;
        public static final int lib_social_03 = 2131624015;
        public static final int lib_social_04 = 2131624016;
        public static final int lib_social_05 = 2131624017;
        public static final int lib_social_btn_launcher = 2131624020;
        public static final int lib_social_btn_recovery = 2131624019;
        public static final int lib_social_btn_start = 2131624021;
        public static final int lib_social_imageview = 2131624018;
        public static final int lib_social_progress_bar = 2131624009;
        public static final int lib_social_reload_button = 2131624008;
        public static final int lib_social_reload_layout = 2131624007;
        public static final int lib_social_splashscreen = 2131624023;
        public static final int lib_social_version = 2131624022;
        public static final int lib_social_webview = 2131624010;
        public static final int linearlayout_base = 2131623951;
        public static final int main_content = 2131623953;
        public static final int messageView1 = 2131623940;
        public static final int messageView2 = 2131623944;
        public static final int none = 2131623938;
        public static final int other_views = 2131624026;
        public static final int player = 2131624025;
        public static final int progressBar1 = 2131623941;
        public static final int progress_bar = 2131623980;
        public static final int retrybutton = 2131623978;
        public static final int text = 2131624027;
        public static final int textView_agepolicy = 2131623969;
        public static final int toki_webview = 2131623986;
        public static final int toki_webview_action_area = 2131623982;
        public static final int toki_webview_base = 2131623984;
        public static final int toki_webview_dialog_action_area = 2131623991;
        public static final int toki_webview_dialog_layout_base = 2131623988;
        public static final int toki_webview_dialog_main_content_linearlayout = 2131623990;
        public static final int toki_webview_dialog_negative_button = 2131623992;
        public static final int toki_webview_dialog_neutral_button = 2131623993;
        public static final int toki_webview_dialog_positive_button = 2131623983;
        public static final int toki_webview_dialog_title_textview = 2131623989;
        public static final int toki_webview_layout_base = 2131623981;
        public static final int toki_webview_progress_bar = 2131623987;
        public static final int toki_webview_retrybutton = 2131623985;
        public static final int webView1 = 2131623999;
        public static final int webview = 2131623979;
        public static final int webview_base = 2131623977;
        public static final int youtubeview = 2131624024;
    }

    public static final class integer {
        public static final int PARTY_APPID = 2131558405;
        public static final int PARTY_TUTORIAL_OVER_EVENT_ID = 2131558406;
        public static final int ack_nor = 2131558400;
        public static final int ga_dispatchPeriod = 2131558401;
        public static final int google_play_services_version = 2131558402;
        public static final int max_year = 2131558403;
        public static final int min_year = 2131558404;
    }

    public static final class layout {
        public static final int dialog = 2130903040;
        public static final int layout_age_conf_dialog = 2130903041;
        public static final int layout_age_regist_dialog = 2130903042;
        public static final int layout_agreement_footer = 2130903043;
        public static final int layout_dialog = 2130903044;
        public static final int layout_minor_conf_dialog = 2130903045;
        public static final int layout_toki_webview_dialog = 2130903046;
        public static final int layout_toki_webview_dialog_base = 2130903047;
        public static final int lib_gcm_agreement_dialog = 2130903048;
        public static final int lib_gcm_custom_push_dialog = 2130903049;
        public static final int lib_launcher_main = 2130903050;
        public static final int lib_launcher_row = 2130903051;
        public static final int lib_social_activity_main = 2130903052;
        public static final int lib_social_activity_six_button_main = 2130903053;
        public static final int lib_social_activity_splash = 2130903054;
        public static final int youtube_view = 2130903055;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class string {
        public static final int PARTY_APPKEY = 2131165333;
        public static final int COSMIC_SCHEME = 2131165334;
        public static final int COSMIC_HOST = 2131165335;
        public static final int COSMIC_SITE_ID = 2131165336;
        public static final int COSMIC_COURSE_ID = 2131165337;
        public static final int COSMIC_PURCHASE_SITE_ID = 2131165338;
        public static final int COSMIC_TUTORIAL_OVER_SITE_ID = 2131165339;
        public static final int ADJUST_APPLIID = 2131165248;
        public static final int ADJUST_LAUNCH = 2131165249;
        public static final int ADJUST_PRICE = 2131165250;
        public static final int ADJUST_TUTORIAL = 2131165251;
        public static final int DEVELOPER_KEY = 2131165252;
        public static final int LIB_GCM_DIALOG_AGREE = 2131165216;
        public static final int LIB_GCM_DIALOG_DECLINE = 2131165217;
        public static final int LIB_GCM_DIALOG_TITLE = 2131165218;
        public static final int LIB_GCM_DIALOG_WARNING_BODY = 2131165219;
        public static final int LIB_GCM_DIALOG_WARNING_INSTALL = 2131165220;
        public static final int LIB_GCM_DIALOG_WARNING_PENDING = 2131165221;
        public static final int LIB_GCM_DIALOG_WARNING_REJECT = 2131165222;
        public static final int LIB_GCM_DIALOG_WARNING_TITLE = 2131165223;
        public static final int LIB_GCM_GOOGLE_ACCOUNT_MISSING_INFO = 2131165224;
        public static final int LIB_GCM_PREF_CATEGORY1_TITLE = 2131165225;
        public static final int LIB_GCM_PREF_CATEGORY2_TITLE = 2131165226;
        public static final int LIB_GCM_PREF_CATEGORY3_TITLE = 2131165227;
        public static final int LIB_GCM_PREF_KEY_CUSTOMIZEd = 2131165253;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX = 2131165228;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_FALSE = 2131165229;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_TURE = 2131165230;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_TITLE = 2131165231;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL = 2131165232;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_FALSE = 2131165233;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_TURE = 2131165234;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_TITLE = 2131165235;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING = 2131165236;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_FALSE = 2131165237;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_TURE = 2131165238;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_TITLE = 2131165239;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND = 2131165240;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_SUMMARY = 2131165241;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_TITLE = 2131165242;
        public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION = 2131165243;
        public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION_TITLE = 2131165244;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE = 2131165245;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_SUMMARY = 2131165246;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_TITLE = 2131165247;
        public static final int LIB_GCM_MAIN_ACTIVITY = 2131165332;
        public static final int LIB_GCM_SENDERID = 2131165254;
        public static final int LIB_GCM_SERVER_URL = 2131165331;
        public static final int ack_appkey = 2131165255;
        public static final int ack_cid = 2131165256;
        public static final int ack_cpi = 2131165257;
        public static final int ack_pid1 = 2131165258;
        public static final int ack_pid2 = 2131165259;
        public static final int age_conf_a_d = 2131165260;
        public static final int age_conf_cancel = 2131165261;
        public static final int age_conf_confirmation = 2131165262;
        public static final int age_conf_error01 = 2131165263;
        public static final int age_conf_error02 = 2131165264;
        public static final int age_conf_month = 2131165265;
        public static final int age_conf_text1 = 2131165266;
        public static final int age_conf_title = 2131165267;
        public static final int age_conf_year = 2131165268;
        public static final int age_regist_age = 2131165269;
        public static final int age_regist_age_text = 2131165270;
        public static final int age_regist_birth_year_month_text = 2131165271;
        public static final int age_regist_date_format = 2131165272;
        public static final int age_regist_registration = 2131165273;
        public static final int age_regist_text2 = 2131165274;
        public static final int age_regist_text3 = 2131165275;
        public static final int age_regist_text4 = 2131165276;
        public static final int age_regist_title = 2131165277;
        public static final int agreement_age_policy = 2131165278;
        public static final int agreement_agree = 2131165279;
        public static final int agreement_decline = 2131165280;
        public static final int agreement_dialog_agree = 2131165281;
        public static final int agreement_dialog_decline = 2131165282;
        public static final int agreement_dialog_title = 2131165283;
        public static final int agreement_title = 2131165284;
        public static final int app_name = 2131165285;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165286;
        public static final int auth_google_play_services_client_google_display_name = 2131165287;
        public static final int common_android_wear_notification_needs_update_text = 2131165184;
        public static final int common_android_wear_update_text = 2131165185;
        public static final int common_android_wear_update_title = 2131165186;
        public static final int common_google_play_services_api_unavailable_text = 2131165187;
        public static final int common_google_play_services_enable_button = 2131165188;
        public static final int common_google_play_services_enable_text = 2131165189;
        public static final int common_google_play_services_enable_title = 2131165190;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165191;
        public static final int common_google_play_services_install_button = 2131165192;
        public static final int common_google_play_services_install_text_phone = 2131165193;
        public static final int common_google_play_services_install_text_tablet = 2131165194;
        public static final int common_google_play_services_install_title = 2131165195;
        public static final int common_google_play_services_invalid_account_text = 2131165196;
        public static final int common_google_play_services_invalid_account_title = 2131165197;
        public static final int common_google_play_services_needs_enabling_title = 2131165198;
        public static final int common_google_play_services_network_error_text = 2131165199;
        public static final int common_google_play_services_network_error_title = 2131165200;
        public static final int common_google_play_services_notification_needs_update_title = 2131165201;
        public static final int common_google_play_services_notification_ticker = 2131165202;
        public static final int common_google_play_services_sign_in_failed_text = 2131165203;
        public static final int common_google_play_services_sign_in_failed_title = 2131165204;
        public static final int common_google_play_services_unknown_issue = 2131165205;
        public static final int common_google_play_services_unsupported_text = 2131165206;
        public static final int common_google_play_services_unsupported_title = 2131165207;
        public static final int common_google_play_services_update_button = 2131165208;
        public static final int common_google_play_services_update_text = 2131165209;
        public static final int common_google_play_services_update_title = 2131165210;
        public static final int common_google_play_services_updating_text = 2131165211;
        public static final int common_google_play_services_updating_title = 2131165212;
        public static final int common_open_on_phone = 2131165213;
        public static final int common_signin_button_text = 2131165214;
        public static final int common_signin_button_text_long = 2131165215;
        public static final int error_message = 2131165288;
        public static final int failed_payment_dialog_message = 2131165289;
        public static final int failed_payment_dialog_title = 2131165290;
        public static final int ga_trackingId = 2131165291;
        public static final int iab_RC_REQUEST = 2131165292;
        public static final int iab_TAG = 2131165293;
        public static final int iab_base64EncodedPublicKey = 2131165294;
        public static final int iab_first_query = 2131165295;
        public static final int iab_fourth_query = 2131165296;
        public static final int iab_second_query = 2131165297;
        public static final int iab_third_query = 2131165298;
        public static final int jp_co_obraria_appli_android_social_library_MainActivity = 2131165299;
        public static final int jp_co_obraria_appli_android_social_library_SplashActivity = 2131165300;
        public static final int lib_launcher_blank_message = 2131165301;
        public static final int lib_launcher_close_button_text = 2131165302;
        public static final int lib_social_00 = 2131165303;
        public static final int lib_social_01 = 2131165304;
        public static final int lib_social_02 = 2131165305;
        public static final int lib_social_03 = 2131165306;
        public static final int lib_social_04 = 2131165307;
        public static final int lib_social_05 = 2131165308;
        public static final int lib_social_copied_to_clipboard = 2131165309;
        public static final int lib_social_facebook_applicationid = 2131165310;
        public static final int lib_social_line_Unusable_message = 2131165311;
        public static final int lib_social_line_not_installed_message = 2131165312;
        public static final int lib_social_ls_round_dialog_messsage = 2131165313;
        public static final int lib_social_ls_round_dialog_title = 2131165314;
        public static final int lib_social_recommend = 2131165315;
        public static final int lib_social_recovery = 2131165316;
        public static final int lib_social_reload_button = 2131165317;
        public static final int lib_social_sent_applog = 2131165318;
        public static final int lib_social_splash_image = 2131165319;
        public static final int lib_social_start = 2131165320;
        public static final int minor_conf_agree = 2131165321;
        public static final int minor_conf_decline = 2131165322;
        public static final int minor_conf_title = 2131165323;
        public static final int minor_conf_url = 2131165324;
        public static final int minor_error_close = 2131165325;
        public static final int minor_error_title = 2131165326;
        public static final int minor_error_url = 2131165327;
        public static final int retry = 2131165328;
        public static final int toki_webview_dialog_close = 2131165329;
        public static final int version_info_format = 2131165330;
    }

    public static final class style {
        public static final int Animation_SlideInDialog = 2131361794;
        public static final int AppBaseTheme = 2131361795;
        public static final int AppTheme = 2131361796;
        public static final int Launcher_Dialog = 2131361797;
        public static final int Launcher_Dialog_Handle = 2131361798;
        public static final int Launcher_Dialog_Handle_Button = 2131361799;
        public static final int gcm_AppBaseTheme = 2131361800;
        public static final int gcm_AppTheme = 2131361801;
        public static final int gcm_Translucent = 2131361802;
        public static final int weltenia_AppBaseTheme = 2131361803;
        public static final int weltenia_AppTheme = 2131361793;
        public static final int weltenia_Translucent = 2131361792;
    }

    public static final class xml {
        public static final int lib_gcm_prefs = 2131034112;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
