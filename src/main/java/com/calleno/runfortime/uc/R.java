package com.calleno.runfortime.uc;

public final class R {
    public static final class attr {
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070009;
        /** Application theme. */
        public static final int AppTheme=0x7f07000a;

        public static final int Theme_billing_dialog=0x7f070000;
        public static final int lebian_activity_proxy=0x7f070002;
        public static final int lebian_activity_proxy_t=0x7f070003;
        public static final int lebian_main_app_theme=0x7f070001;
        /**
         * Dialog Theme
         */
        public static final int lebian_DialogText = 0x7f070004;
        public static final int lebian_DialogText_Title = 0x7f070005;
        public static final int lebian_DialogText_Button = 0x7f070006;
        public static final int lebian_checkbox = 0x7f070007;
        public static final int lebian_dialog_theme = 0x7f070008;
    }
    public static final class raw{
        public static final int lebian_releaseid = 0x7f040000;
        public static final int opening_sound = 0x7f040001;
    }
    public static final class layout {
        public static final int lebian_dialog = 0x7f030000;
        public static final int lebian_dl_notification = 0x7f030001;
        public static final int lebian_first_start = 0x7f030002;
        public static final int lebian_next_chapter = 0x7f030003;
        public static final int notification_message_pic = 0x7f030004;
    }
    public static final class id {
        /**
         * Dialog
         */
        public static final int lebian_dialog_layout = 0x7f080000;
        public static final int lebian_title = 0x7f080001;
        public static final int lebian_content = 0x7f080002;
        public static final int lebian_message = 0x7f080003;
        public static final int lebian_check_box_layout = 0x7f080004;
        public static final int lebian_check_box = 0x7f080005;
        public static final int lebian_negativeButton = 0x7f080006;
        public static final int lebian_positiveButton = 0x7f080007;
        /**
         * Notification
         */
        public static final int lebian_note_image = 0x7f080008;
        public static final int lebian_note_progress_layout = 0x7f080009;
        public static final int lebian_note_progress_text = 0x7f08000a;
        public static final int lebian_note_down_tv = 0x7f08000b;
        public static final int lebian_note_down_stop = 0x7f08000c;
        public static final int lebian_note_progress_bar = 0x7f08000d;
        public static final int lebian_note_down_type = 0x7f08000e;
        public static final int lebian_note_download_pb = 0x7f08000f;

        public static final int lebian_firstProgressBar = 0x7f080010;
        public static final int lebian_text_first = 0x7f080011;
        public static final int lebian_text_status = 0x7f080012;
        public static final int lebian_layout_progress = 0x7f080013;
        public static final int lebian_progressBar = 0x7f080014;
        public static final int lebian_text_progress = 0x7f080015;
        /**
         * Notification
         */
        public static final int notification_img = 0x7f080016;
        public static final int notification_content = 0x7f080017;
    }

    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int app_icon = 0x7f020001;
        public static final int gc_alipay_icon = 0x7f020002;
        public static final int gc_and_icon = 0x7f020003;
        public static final int gc_anim_title = 0x7f020004;
        public static final int gc_animation_and = 0x7f020005;
        public static final int gc_animation_cmcc = 0x7f020006;
        public static final int gc_animation_game = 0x7f020007;
        public static final int gc_arrow_big = 0x7f020008;
        public static final int gc_arrow_little = 0x7f020009;
        public static final int gc_arrow_text = 0x7f02000a;
        public static final int gc_bank_icon = 0x7f02000b;
        public static final int gc_center_about = 0x7f02000c;
        public static final int gc_center_edit = 0x7f02000d;
        public static final int gc_center_gameshare = 0x7f02000e;
        public static final int gc_center_help = 0x7f02000f;
        public static final int gc_center_look = 0x7f020010;
        public static final int gc_center_online_service = 0x7f020011;
        public static final int gc_center_recharge = 0x7f020012;
        public static final int gc_center_safely = 0x7f020013;
        public static final int gc_center_save = 0x7f020014;
        public static final int gc_center_transaction_details = 0x7f020015;
        public static final int gc_common_problem_search = 0x7f020016;
        public static final int gc_compact_close = 0x7f020017;
        public static final int gc_compact_logo = 0x7f020018;
        public static final int gc_contract_press = 0x7f020019;
        public static final int gc_default_icon = 0x7f02001a;
        public static final int gc_drag_hide = 0x7f02001b;
        public static final int gc_edit_del = 0x7f02001c;
        public static final int gc_exit_share = 0x7f02001d;
        public static final int gc_game_service_tel = 0x7f02001e;
        public static final int gc_gamehall = 0x7f02001f;
        public static final int gc_icon = 0x7f020020;
        public static final int gc_icon_extend = 0x7f020021;
        public static final int gc_icon_rightextend = 0x7f020022;
        public static final int gc_icon_shrink = 0x7f020023;
        public static final int gc_logo_cmcc = 0x7f020024;
        public static final int gc_member_green = 0x7f020025;
        public static final int gc_member_yellow = 0x7f020026;
        public static final int gc_mo9_icon = 0x7f020027;
        public static final int gc_more_game = 0x7f020028;
        public static final int gc_notification_icon = 0x7f020029;
        public static final int gc_online_service_logo = 0x7f02002a;
        public static final int gc_padview_cmss_migu_logo = 0x7f02002b;
        public static final int gc_padview_one_icon = 0x7f02002c;
        public static final int gc_padview_pad_ic = 0x7f02002d;
        public static final int gc_padview_two_icon = 0x7f02002e;
        public static final int gc_pay_checked = 0x7f02002f;
        public static final int gc_pay_unchecked = 0x7f020030;
        public static final int gc_payment_icon = 0x7f020031;
        public static final int gc_phonenumber_icon = 0x7f020032;
        public static final int gc_piccode = 0x7f020033;
        public static final int gc_piccode_refresh = 0x7f020034;
        public static final int gc_recharge_sale = 0x7f020035;
        public static final int gc_recommend_flow_one = 0x7f020036;
        public static final int gc_recommend_flow_third = 0x7f020037;
        public static final int gc_recommend_flow_two = 0x7f020038;
        public static final int gc_recommend_hall = 0x7f020039;
        public static final int gc_share_qq = 0x7f02003a;
        public static final int gc_share_sina = 0x7f02003b;
        public static final int gc_share_sms = 0x7f02003c;
        public static final int gc_share_weixin_timeline = 0x7f02003d;
        public static final int gc_share_weixinfriend = 0x7f02003e;
        public static final int gc_sound_off = 0x7f02003f;
        public static final int gc_sound_on = 0x7f020040;
        public static final int gc_start_cmcc = 0x7f020041;
        public static final int gc_start_game = 0x7f020042;
        public static final int gc_start_login = 0x7f020043;
        public static final int gc_start_logo = 0x7f020044;
        public static final int gc_startview_bg_land = 0x7f020045;
        public static final int gc_startview_bg_port = 0x7f020046;
        public static final int gc_step_focused = 0x7f020047;
        public static final int gc_step_unfocus = 0x7f020048;
        public static final int gc_title_arrow = 0x7f020049;
        public static final int gc_title_exit = 0x7f02004a;
        public static final int gc_title_logo = 0x7f02004b;
        public static final int gc_toast_tip_horizontal = 0x7f02004c;
        public static final int gc_toast_tip_vertical = 0x7f02004d;
        public static final int gc_user_center = 0x7f02004e;
        public static final int gc_window = 0x7f02004f;
        public static final int ic_launcher = 0x7f020050;
        public static final int lebian_background = 0x7f020051;
        public static final int lebian_barcolor = 0x7f020052;
        public static final int lebian_btn_negative_normal = 0x7f020053;
        public static final int lebian_btn_negative_pressed = 0x7f020054;
        public static final int lebian_btn_positive_normal = 0x7f020055;
        public static final int lebian_btn_positive_pressed = 0x7f020056;
        public static final int lebian_center = 0x7f020057;
        public static final int lebian_check_box_bg = 0x7f020058;
        public static final int lebian_checkbox_bg_checked = 0x7f020059;
        public static final int lebian_checkbox_bg_normal = 0x7f02005a;
        public static final int lebian_dialog_button_negative = 0x7f02005b;
        public static final int lebian_dialog_button_positive = 0x7f02005c;
        public static final int lebian_dialog_transparent_bg = 0x7f02005d;
        public static final int lebian_down_center = 0x7f02005e;
        public static final int lebian_download_cancel = 0x7f02005f;
        public static final int lebian_download_pause = 0x7f020060;
        public static final int lebian_download_resume = 0x7f020061;
        public static final int lebian_footer = 0x7f020062;
        public static final int lebian_header = 0x7f020063;
        public static final int lebian_main_background_normal = 0x7f020064;
        public static final int lebian_progress_bar = 0x7f020065;
        public static final int lebian_progress_bar_bg = 0x7f020066;
        public static final int opening_sound = 0x7f020067;
        public static final int qd_icon = 0x7f020068;
    }
    public static final class string {
        public static final int g_class_name = 0x7f060000;
        public static final int lebian_app_name = 0x7f060001;
        /**
         * Exit dialog.
         */
        public static final int lebian_exit_dialog_titile = 0x7f060002;
        public static final int lebian_exit_dialog_titile2 = 0x7f060003;
        public static final int lebian_exit_dialog_yes = 0x7f060004;
        public static final int lebian_exit_dialog_no = 0x7f060005;
        public static final int lebian_downloading = 0x7f060006;
        public static final int lebian_download_finished = 0x7f060007;
        public static final int lebian_hint = 0x7f060008;
        public static final int lebian_download_later = 0x7f060009;
        public static final int lebian_download_now = 0x7f06000a;
        public static final int lebian_downloading_new_ver = 0x7f06000b;
        public static final int lebian_please_wait = 0x7f06000c;
        public static final int lebian_version_size = 0x7f06000d;
        public static final int lebian_thanks_for_upgrade = 0x7f06000e;
        public static final int lebian_switch_to_bg = 0x7f06000f;
        public static final int lebian_loading_data = 0x7f060010;
        public static final int lebian_download_progress = 0x7f060011;
        public static final int lebian_network_error = 0x7f060012;
        public static final int lebian_enable_internet_access = 0x7f060013;
        public static final int lebian_enable_now = 0x7f060014;
        public static final int lebian_quit_game = 0x7f060015;
        public static final int lebian_loading = 0x7f060016;
        public static final int lebian_starting = 0x7f060017;
        public static final int lebian_new_lang_detected = 0x7f060018;
        public static final int lebian_process_ongoing = 0x7f060019;
        public static final int lebian_not_enought_space = 0x7f06001a;
        public static final int lebian_storage_space_requirement = 0x7f06001b;
        public static final int lebian_storage_space_requirement_dload = 0x7f06001c;
        public static final int lebian_storage_sd = 0x7f06001d;
        public static final int lebian_storage_phone = 0x7f06001e;

        public static final int lebian_dl_dl_background = 0x7f06001f;
        public static final int lebian_dl_dl_failed = 0x7f060020;
        public static final int lebian_dl_dl_without_wifi = 0x7f060021;
        public static final int lebian_dl_dl_without_wifi_background = 0x7f060022;
        public static final int lebian_dl_update_wifi = 0x7f060024;
        public static final int lebian_dl_update_without_wifi = 0x7f060023;
        public static final int lebian_dl_space_not_enough = 0x7f060025;
        public static final int lebian_dl_ask_update = 0x7f060026;
        public static final int lebian_dl_status_connecting = 0x7f060027;
        public static final int lebian_dl_status_reconnecting = 0x7f060028;
        public static final int lebian_dl_status_downloading = 0x7f060029;
        public static final int lebian_dl_status_updating = 0x7f06002a;
        public static final int lebian_dl_status_downloaded = 0x7f06002b;
        public static final int lebian_dl_status_downloaded_install = 0x7f06002c;
        public static final int lebian_dl_status_no_network = 0x7f06002d;
        public static final int lebian_dl_status_extract = 0x7f06002e;
        public static final int lebian_dl_unfinished_dl = 0x7f06002f;
        public static final int lebian_dl_unfinished_dl_without_wifi = 0x7f060030;
        public static final int lebian_Download_Error = 0x7f06003c;
        public static final int lebian_Download_Error_retry = 0x7f06003d;
        public static final int lebian_MD5_mismatch = 0x7f060036;
        public static final int lebian_MD5_of_original_file_mismatch = 0x7f060037;
        public static final int lebian_space_not_enough_for_generating_new_apk_file = 0x7f060038;
        public static final int lebian_apply_patch_failed = 0x7f060039;
        public static final int lebian_new_file_md5_mismatch = 0x7f06003a;
        public static final int lebian_rename_file_failed = 0x7f06003b;
        public static final int lebian_download_background = 0x7f06004b;
        public static final int lebian_err_connect_to_server = 0x7f060035;
        public static final int lebian_error = 0x7f060034;
        public static final int lebian_loading_pls_wait = 0x7f060033;
        public static final int lebian_first_time_start = 0x7f060032;
        /**
         * Uninstall dialog.
         */
        public static final int lebian_uninstall_dialog_titile = 0x7f060031;
        public static final int lebian_cur_version_no_prompt = 0x7f06003f;
        public static final int lebian_next_no_prompt = 0x7f06003e;
        public static final int lebian_ds_error_create_dir_failed = 0x7f060041;
        public static final int lebian_ds_error_dload_failed = 0x7f060042;
        public static final int lebian_space_not_enough_error = 0x7f060040;

        public static final int lebian_do_you_want_to_retry = 0x7f060043;
        public static final int lebian_button_ok = 0x7f060044;
        public static final int lebian_button_cancel = 0x7f060045;

        public static final int lebian_update_available_force_update_hint = 0x7f060046;
        public static final int lebian_update_available_update_hint = 0x7f060047;
        public static final int lebian_update_available_force_update_hint_size = 0x7f060048;
        public static final int lebian_update_available_update_hint_size = 0x7f060049;
        public static final int lebian_update_available = 0x7f06004a;
        public static final int lebian_install_yes = 0x7f06004c;
        public static final int lebian_install_next_time = 0x7f06004d;
        public static final int lebian_no_update = 0x7f06004e;
        public static final int lebian_downloaded_message_body = 0x7f06004f;
        public static final int lebian_downloaded_current = 0x7f060050;
        public static final int lebian_downloaded_next = 0x7f060051;
        public static final int app_name = 0x7f060052;
    }
    public static final class color {
        public static final int gc_black = 0x7f050004;
        public static final int gc_gray = 0x7f050003;
        public static final int gc_green = 0x7f050000;
        public static final int gc_light_green = 0x7f050001;
        public static final int gc_white = 0x7f050002;
    }
}
