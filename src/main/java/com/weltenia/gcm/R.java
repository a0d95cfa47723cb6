package com.weltenia.gcm;

// This file is auto-generated. DO NOT MODIFY.
public final class R {

    public static final class string {
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND = 0x7f070038;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_TURE = 0x7f070036;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_FALSE = 0x7f07002d;
        public static final int LIB_GCM_DIALOG_DECLINE = 0x7f070021;
        public static final int common_open_on_phone = 0x7f07001d;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_TURE = 0x7f070032;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_FALSE = 0x7f070031;
        public static final int LIB_GCM_PREF_CATEGORY3_TITLE = 0x7f07002b;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE = 0x7f07003d;
        public static final int common_google_play_services_install_title = 0x7f07000b;
        public static final int common_android_wear_update_text = 0x7f070001;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f070014;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_TITLE = 0x7f070037;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL = 0x7f070030;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f070066;
        public static final int common_signin_button_text_long = 0x7f07001f;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_TURE = 0x7f07002e;
        public static final int common_google_play_services_update_text = 0x7f070019;
        public static final int common_android_wear_update_title = 0x7f070002;
        public static final int common_google_play_services_api_unavailable_text = 0x7f070003;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_SUMMARY = 0x7f07003e;
        public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION_TITLE = 0x7f07003c;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f070011;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_SUMMARY = 0x7f070039;
        public static final int LIB_GCM_GOOGLE_ACCOUNT_MISSING_INFO = 0x7f070028;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f070013;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_FALSE = 0x7f070035;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX = 0x7f07002c;
        public static final int common_google_play_services_enable_button = 0x7f070004;
        public static final int common_signin_button_text = 0x7f07001e;
        public static final int LIB_GCM_DIALOG_WARNING_INSTALL = 0x7f070024;
        public static final int LIB_GCM_DIALOG_WARNING_BODY = 0x7f070023;
        public static final int LIB_GCM_DIALOG_WARNING_PENDING = 0x7f070025;
        public static final int LIB_GCM_DIALOG_AGREE = 0x7f070020;
        public static final int LIB_GCM_PREF_CATEGORY1_TITLE = 0x7f070029;
        public static final int common_google_play_services_install_text_phone = 0x7f070009;
        public static final int LIB_GCM_DIALOG_TITLE = 0x7f070022;
        public static final int common_google_play_services_enable_title = 0x7f070006;
        public static final int common_google_play_services_invalid_account_text = 0x7f07000c;
        public static final int common_google_play_services_updating_title = 0x7f07001c;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070007;
        public static final int common_google_play_services_updating_text = 0x7f07001b;
        public static final int common_google_play_services_network_error_text = 0x7f07000f;
        public static final int common_google_play_services_unsupported_text = 0x7f070016;
        public static final int common_google_play_services_needs_enabling_title = 0x7f07000e;
        public static final int common_google_play_services_invalid_account_title = 0x7f07000d;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_TITLE = 0x7f070033;
        public static final int common_google_play_services_unknown_issue = 0x7f070015;
        public static final int LIB_GCM_PREF_KEY_CUSTOMIZEd = 0x7f070045;
        public static final int common_android_wear_notification_needs_update_text = 0x7f070000;
        public static final int common_google_play_services_install_text_tablet = 0x7f07000a;
        public static final int auth_google_play_services_client_google_display_name = 0x7f070067;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_TITLE = 0x7f07002f;
        public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION = 0x7f07003b;
        public static final int common_google_play_services_network_error_title = 0x7f070010;
        public static final int common_google_play_services_notification_ticker = 0x7f070012;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_TITLE = 0x7f07003a;
        public static final int LIB_GCM_DIALOG_WARNING_TITLE = 0x7f070027;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING = 0x7f070034;
        public static final int LIB_GCM_PREF_CATEGORY2_TITLE = 0x7f07002a;
        public static final int LIB_GCM_DIALOG_WARNING_REJECT = 0x7f070026;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_TITLE = 0x7f07003f;
        public static final int common_google_play_services_enable_text = 0x7f070005;
        public static final int common_google_play_services_install_button = 0x7f070008;
        public static final int common_google_play_services_unsupported_title = 0x7f070017;
        public static final int common_google_play_services_update_button = 0x7f070018;
        public static final int common_google_play_services_update_title = 0x7f07001a;
    }

    public static final class attr {
        public static final int circleCrop = 0x7f010002;
        public static final int imageAspectRatio = 0x7f010001;
        public static final int imageAspectRatioAdjust = 0x7f010000;
    }

    public static final class style {
        public static final int weltenia_AppTheme = 0x7f0a0001;
        public static final int gcm_AppTheme = 0x7f0a0009;
        public static final int weltenia_AppBaseTheme = 0x7f0a000b;
        public static final int gcm_AppBaseTheme = 0x7f0a0008;
        public static final int weltenia_Translucent = 0x7f0a0000;
        public static final int gcm_Translucent = 0x7f0a000a;
    }

    public static final class layout {
        public static final int lib_gcm_agreement_dialog = 0x7f030008;
        public static final int lib_gcm_custom_push_dialog = 0x7f030009;
    }

    public static final class color {
        public static final int common_signin_btn_light_text_default = 0x7f0c0007;
        public static final int common_signin_btn_dark_text_default = 0x7f0c0002;
        public static final int common_action_bar_splitter = 0x7f0c0001;
        public static final int common_signin_btn_light_text_disabled = 0x7f0c0008;
        public static final int common_signin_btn_text_light = 0x7f0c000e;
        public static final int common_signin_btn_text_dark = 0x7f0c000d;
        public static final int common_signin_btn_dark_text_pressed = 0x7f0c0005;
        public static final int common_signin_btn_dark_text_disabled = 0x7f0c0003;
        public static final int common_signin_btn_dark_text_focused = 0x7f0c0004;
        public static final int common_signin_btn_light_text_focused = 0x7f0c0009;
        public static final int common_signin_btn_light_text_pressed = 0x7f0c000a;
        public static final int common_signin_btn_default_background = 0x7f0c0006;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_circleCrop = 2;
    }

    public static final class drawable {
        public static final int common_signin_btn_text_focus_dark = 0x7f020019;
        public static final int common_signin_btn_text_focus_light = 0x7f02001a;
        public static final int common_signin_btn_text_normal_dark = 0x7f02001c;
        public static final int ic_plusone_medium_off_client = 0x7f020021;
        public static final int ic_plusone_standard_off_client = 0x7f020023;
        public static final int common_ic_googleplayservices = 0x7f020007;
        public static final int bg_color = 0x7f02004b;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02000a;
        public static final int common_signin_btn_icon_light = 0x7f02000f;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020015;
        public static final int common_signin_btn_text_pressed_light = 0x7f02001f;
        public static final int ic_plusone_tall_off_client = 0x7f020024;
        public static final int common_signin_btn_text_light = 0x7f02001b;
        public static final int ic_plusone_small_off_client = 0x7f020022;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02000b;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020012;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02000c;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020010;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02000d;
        public static final int common_signin_btn_icon_normal_light = 0x7f020011;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020009;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020013;
        public static final int common_full_open_on_phone = 0x7f020006;
        public static final int common_signin_btn_text_dark = 0x7f020014;
        public static final int common_signin_btn_icon_dark = 0x7f020008;
        public static final int common_signin_btn_icon_focus_light = 0x7f02000e;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020017;
        public static final int common_signin_btn_text_disabled_light = 0x7f020018;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020016;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02001e;
        public static final int common_signin_btn_text_normal_light = 0x7f02001d;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0d0002;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0e0000;
        public static final int lib_gcm_agreement_agree_button = 0x7f0e003e;
        public static final int lib_gcm_agreement_decline_button = 0x7f0e003d;
        public static final int lib_gcm_agreement_progress = 0x7f0e003c;
        public static final int lib_gcm_agreement_webview_frame = 0x7f0e003a;
        public static final int none = 0x7f0e0002;
        public static final int webView1 = 0x7f0e003f;
        public static final int lib_gcm_agreement_webview_agreement = 0x7f0e003b;
        public static final int adjust_width = 0x7f0e0001;
    }

    public static final class xml {
        public static final int lib_gcm_prefs = 0x7f050000;
    }

    public static final class bool {
        public static final int LIB_GCM_IS_UNITY = 0x7f080000;
    }
}
