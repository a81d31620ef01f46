/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no instance
 * state and no order in which anything must be called. Every field is public static final with a
 * literal initializer, so each one is a compile-time constant that javac copies into any class
 * that reads it, and a changed value reaches those classes only once they are recompiled too.
 * Because they are constants, any of them may serve as a case label in a switch, where two labels
 * with the same value fail to compile. Every value is positive and none is zero, so an int field
 * left at its default of 0 never matches one of them.
 */
package ru.velralin.browser;

/**
 * Marked final, so it cannot be subclassed, and it holds only static members, so callers read each
 * value through the class name. The place of a declaration in the source has no effect on its
 * value: each literal stands on its own, and nothing here computes one constant from another.
 */
public final class StringResources {
	/**
	 * The kmlib_ group is kept at the top rather than in the alphabetical run further down.
	 * Neighbours in the source are often not neighbours in value: this first one, 2131231407, sits
	 * numerically just below the constant declared after pref_inverted_summary's block as the
	 * one-word entry 2131231408, and just above kmlib_rate_app_title at 2131231406.
	 */
	public static final int kmlib_text_value = 2131231407;
	/**
	 * The five kmlib_ui_fr_about_ values fill 2131231031 through 2131231035, but they are declared
	 * as date_from (2131231034) and version (2131231035) first, then the three button ones
	 * (2131231031 to 2131231033). Code that orders these by value gets button_feedback first and
	 * version last, not the order written here.
	 */
	public static final int kmlib_ui_fr_about_date_from = 2131231034;
	public static final int kmlib_ui_fr_about_version = 2131231035;
	public static final int kmlib_ui_fr_about_button_feedback_text_value = 2131231031;
	public static final int kmlib_ui_fr_about_button_library_license_text_value = 2131231032;
	public static final int kmlib_ui_fr_about_button_license_agreement_text_value = 2131231033;

	/**
	 * The three open_gps_settings values are declared in descending order, 2131231030, 2131231029,
	 * 2131231028, so walking them in source order and walking them by value give opposite
	 * sequences; by value the button text comes first and the title last.
	 */
	public static final int kmlib_ui_dialog_open_gps_settings_textview_title_value = 2131231030;
	public static final int kmlib_ui_dialog_open_gps_settings_textview_message_value = 2131231029;
	public static final int kmlib_ui_dialog_open_gps_settings_textview_button_settings_text = 2131231028;

	/**
	 * These two differ by exactly one (2131231036 and 2131231037), and they close the kmlib_ run:
	 * together with kmlib_about, kmlib_build_route_in, kmlib_county, kmlib_more_apps and the gps
	 * and about groups above, the values 2131231024 through 2131231037 are all kmlib_ constants
	 * with no gap. Deriving one of these two from the other by adding 1 holds only while both
	 * literals stay as written.
	 */
	public static final int kmlib_ui_more_item_textview_status_installed = 2131231036;
	public static final int kmlib_ui_more_item_textview_status_not_installed = 2131231037;

	/**
	 * Declared in the order 2131231025, 2131231027, 2131231024; the missing 2131231026 is
	 * kmlib_county, declared a few lines further down after the rate_app group, so the four short
	 * kmlib_ names taken by value read about, build_route_in, county, more_apps.
	 */
	public static final int kmlib_build_route_in = 2131231025;
	public static final int kmlib_more_apps = 2131231027;
	public static final int kmlib_about = 2131231024;
		
	/**
	 * Declared apart from the alphabetical run, yet its value 2131230821 sits exactly between
	 * allow (2131230820) and application_name (2131230822), which are declared much later among
	 * the a-names.
	 */
	public static final int app_name = 2131230821;

	/**
	 * The four kmlib_rate_app_ values fill 2131231403 through 2131231406, but in declared order
	 * they read 2131231406, 2131231404, 2131231403, 2131231405. Sorted by value they come out as
	 * cancel, msg, ok, title, which is the alphabetical order of their suffixes rather than the
	 * order written.
	 */
	public static final int kmlib_rate_app_title = 2131231406;
	public static final int kmlib_rate_app_msg = 2131231404;
	public static final int kmlib_rate_app_cancel = 2131231403;
	public static final int kmlib_rate_app_ok = 2131231405;
	/**
	 * Its value 2131231026 fills the single gap between kmlib_build_route_in (2131231025) and
	 * kmlib_more_apps (2131231027) declared above, although the rate_app group is declared in
	 * between.
	 */
	public static final int kmlib_county = 2131231026;


    /**
     * The geolocation_ constants in this block, taken with the geolocation_settings_page_ group in
     * the alphabetical run, occupy every value from 2131230977 through 2131230993. In this block
     * alone the span is 2131230977 (allow) to 2131230987 (remember), with forward at 2131230976
     * just below and geolocation_settings_page_dialog_cancel_button at 2131230988 just above.
     */
    public static final int geolocation_prompt_title = 2131230986;
    public static final int geolocation_prompt_message = 2131230985;
    public static final int geolocation_allow = 2131230977;
    public static final int geolocation_cancel = 2131230978;
    public static final int geolocation_remember = 2131230987;
    /**
     * The six geolocation_permissions_prompt_ values, 2131230979 through 2131230984, rise in the
     * alphabetical order of their suffixes: dont_share 2131230979, message 2131230980, remember
     * 2131230981, share 2131230982, toast_allowed 2131230983, toast_disallowed 2131230984. The
     * declared order here differs from that.
     */
    public static final int geolocation_permissions_prompt_message = 2131230980;
    public static final int geolocation_permissions_prompt_share = 2131230982;
    public static final int geolocation_permissions_prompt_dont_share = 2131230979;
    public static final int geolocation_permissions_prompt_remember = 2131230981;
    public static final int geolocation_permissions_prompt_toast_allowed = 2131230983;
    public static final int geolocation_permissions_prompt_toast_disallowed = 2131230984;

    /**
     * The three permission_delimiter values are declared as 2131231080, 2131231082, 2131231081, so
     * by value pre_last comes after last. Code that picks among them must do so by name, not by
     * comparing the numbers.
     */
    public static final int permission_delimiter = 2131231080;
    public static final int permission_delimiter_pre_last = 2131231082;
    public static final int permission_delimiter_last = 2131231081;
    /**
     * These three are not consecutive: audio_capture is 2131231079, while protected_media_id is
     * 2131231086 and video_capture 2131231087. The values between belong to the delimiters above,
     * permission_preload_label at 2131231083, and the two prompt constants below.
     */
    public static final int permission_audio_capture = 2131231079;
    public static final int permission_video_capture = 2131231087;
    public static final int permission_protected_media_id = 2131231086;

    /**
     * The title is 2131231085 and the message one below it at 2131231084, so within this pair the
     * value order is the reverse of the source order.
     */
    public static final int permission_prompt_title = 2131231085;
    public static final int permission_prompt_message = 2131231084;

    /**
     * Its value 2131231395 lies between def_value_xx (2131231394) and empty_descriptions
     * (2131231396), both declared in the alphabetical run.
     */
    public static final int dump_nav = 2131231395;

    /**
     * Declared out of the alphabetical run, yet its value 2131231188 falls exactly between
     * pref_use_instant_search_summary (2131231187) and preview (2131231189).
     */
    public static final int pref_zoom_on_double_tap = 2131231188;
    /**
     * Its value 2131231245 falls between select_background (2131231244) and send_statistics
     * (2131231246), both declared far below.
     */
    public static final int select_dot = 2131231245;
    /**
     * Its value 2131230948 falls between download_sdcard_busy_dlg_title (2131230947) and
     * downloads_delete_item_button_value (2131230949).
     */
    public static final int downloads_cancel_item_button_value = 2131230948;
    /**
     * Its value 2131230945 falls between download_no_sdcard_dlg_title (2131230944) and
     * download_sdcard_busy_dlg_msg (2131230946), so the download_ and downloads_ constants
     * together run 2131230943 through 2131230949 with no gap.
     */
    public static final int download_pending = 2131230945;
    /**
     * Its value 2131230872 falls between cancel (2131230871) and
     * change_bookmark_changed_successfully (2131230873).
     */
    public static final int cannot_download = 2131230872;

    /**
     * Its value 2131231091 falls between picture_social_post_title (2131231090) and
     * pref_accessibility_title (2131231092).
     */
    public static final int popup_window_attempt = 2131231091;

	/**
	 * The four error_console_ values are consecutive, 2131231397 through 2131231400, in the order
	 * declared; empty_descriptions (2131231396) and homepage_base (2131231401) bracket them. The
	 * other error_ constants, error_no_internet and error_page_unavailable, sit far lower at
	 * 2131230964 and 2131230965.
	 */
	public static final int error_console_eval_button_text = 2131231397;
	public static final int error_console_eval_text_hint = 2131231398;
	public static final int error_console_header_text_maximized = 2131231399;
	public static final int error_console_header_text_minimized = 2131231400;

	/**
	 * Its value 2131230938 falls between default_popular_video (2131230937) and
	 * delete_bookmark_warning (2131230939).
	 */
	public static final int delete = 2131230938;

	/**
	 * From here the constants are declared in name order, but their values come from two separate
	 * runs that interleave. This first one is 2131230721, while
	 * abc_action_bar_home_description_format just below is 2131231378; a constant's value cannot
	 * be inferred from the names around it.
	 */
	public static final int abc_action_bar_home_description = 2131230721;
	/**
	 * These two, together with abc_search_hint (2131231380), abc_toolbar_collapse_description
	 * (2131231381) and accept (2131231382), take consecutive values starting at 2131231378,
	 * directly above yesterday at 2131231377.
	 */
	public static final int abc_action_bar_home_description_format = 2131231378;
	public static final int abc_action_bar_home_subtitle_description_format = 2131231379;
	/**
	 * The plain abc_ constants continue the lower run from 2131230722 to 2131230733; the only
	 * value below them is the one-off constant declared before the common_ group, 2131230720.
	 */
	public static final int abc_action_bar_up_description = 2131230722;
	public static final int abc_action_menu_overflow_description = 2131230723;
	public static final int abc_action_mode_done = 2131230724;
	public static final int abc_activity_chooser_view_see_all = 2131230725;
	public static final int abc_activitychooserview_choose_application = 2131230726;
	public static final int abc_search_hint = 2131231380;
	public static final int abc_searchview_description_clear = 2131230727;
	public static final int abc_searchview_description_query = 2131230728;
	public static final int abc_searchview_description_search = 2131230729;
	public static final int abc_searchview_description_submit = 2131230730;
	public static final int abc_searchview_description_voice = 2131230731;
	public static final int abc_shareactionprovider_share_with = 2131230732;
	public static final int abc_shareactionprovider_share_with_application = 2131230733;
	/**
	 * With 2131231381 this follows abc_search_hint (2131231380) in the upper run, and accept on
	 * the next line continues it with 2131231382.
	 */
	public static final int abc_toolbar_collapse_description = 2131231381;
	public static final int accept = 2131231382;
	/**
	 * The accessibility_ values run 2131230781 through 2131230800 without a gap, in name order:
	 * buttons from 2131230781 to 2131230797, the two state constants at 2131230798 and 2131230799,
	 * then transition_navscreen at 2131230800. The value just below, 2131230780, is
	 * safe_warning_continue, declared among the safe_ names.
	 */
	public static final int accessibility_button_addbookmark = 2131230781;
	public static final int accessibility_button_back = 2131230782;
	public static final int accessibility_button_bookmarks = 2131230783;
	public static final int accessibility_button_bookmarks_folder_up = 2131230784;
	public static final int accessibility_button_clear = 2131230785;
	public static final int accessibility_button_closetab = 2131230786;
	public static final int accessibility_button_forward = 2131230787;
	public static final int accessibility_button_go = 2131230788;
	public static final int accessibility_button_more = 2131230789;
	public static final int accessibility_button_navscreen = 2131230790;
	public static final int accessibility_button_newincognitotab = 2131230791;
	public static final int accessibility_button_newtab = 2131230792;
	public static final int accessibility_button_refresh = 2131230793;
	public static final int accessibility_button_search = 2131230794;
	public static final int accessibility_button_stop = 2131230795;
	public static final int accessibility_button_uaswitch = 2131230796;
	public static final int accessibility_button_voice = 2131230797;
	public static final int accessibility_state_frozen = 2131230798;
	public static final int accessibility_state_incognito = 2131230799;
	public static final int accessibility_transition_navscreen = 2131230800;
	/**
	 * From account (2131230801) the lower run climbs one step per name up to application_name
	 * (2131230822); the one value in that stretch declared elsewhere is app_name at 2131230821.
	 */
	public static final int account = 2131230801;
	public static final int account_chooser_dialog_title = 2131230802;
	public static final int action = 2131230803;
	public static final int activity_wifi_register_title = 2131230804;
	public static final int add_bookmark_added_successfully = 2131230805;
	public static final int add_bookmark_added_to_favorites_successfully = 2131230806;
	public static final int add_bookmark_cancel = 2131230807;
	public static final int add_bookmark_error_added = 2131230808;
	public static final int add_bookmark_favorite = 2131230809;
	public static final int add_bookmark_save = 2131230810;
	public static final int add_bookmark_short = 2131230811;
	public static final int add_bookmark_title = 2131230812;
	public static final int add_bookmark_title_hint = 2131230813;
	public static final int add_new_bookmark = 2131230814;
	public static final int add_to_bookmarks_menu_option = 2131230815;
	public static final int add_to_homescreen_menu_option = 2131230816;
	public static final int add_to_other_folder_menu_option = 2131230817;
	public static final int added_to_bookmarks = 2131230818;
	public static final int all_news = 2131230819;
	public static final int allow = 2131230820;
	public static final int application_name = 2131230822;
	/**
	 * Both auth_ constants belong to the upper run, 2131231383 and 2131231384, directly after
	 * accept (2131231382); auto_determine on the line after them returns to the lower run at
	 * 2131230823.
	 */
	public static final int auth_google_play_services_client_facebook_display_name = 2131231383;
	public static final int auth_google_play_services_client_google_display_name = 2131231384;
	public static final int auto_determine = 2131230823;
	/**
	 * The autofill_profile_editor_ values 2131230824 through 2131230839 rise in the alphabetical
	 * order of their suffixes, from address_line_1 to zip_code; the two
	 * autofill_profile_successful_ ones (2131230840, 2131230841), the two autofill_setup_dialog_
	 * ones and the four autologin_bar_ ones (up to 2131230847) follow on without a gap.
	 */
	public static final int autofill_profile_editor_address_line_1 = 2131230824;
	public static final int autofill_profile_editor_address_line_1_hint = 2131230825;
	public static final int autofill_profile_editor_address_line_2 = 2131230826;
	public static final int autofill_profile_editor_address_line_2_hint = 2131230827;
	public static final int autofill_profile_editor_city = 2131230828;
	public static final int autofill_profile_editor_company_name = 2131230829;
	public static final int autofill_profile_editor_country = 2131230830;
	public static final int autofill_profile_editor_delete_profile = 2131230831;
	public static final int autofill_profile_editor_email_address = 2131230832;
	public static final int autofill_profile_editor_heading = 2131230833;
	public static final int autofill_profile_editor_name = 2131230834;
	public static final int autofill_profile_editor_phone_number = 2131230835;
	public static final int autofill_profile_editor_phone_number_invalid = 2131230836;
	public static final int autofill_profile_editor_save_profile = 2131230837;
	public static final int autofill_profile_editor_state = 2131230838;
	public static final int autofill_profile_editor_zip_code = 2131230839;
	public static final int autofill_profile_successful_delete = 2131230840;
	public static final int autofill_profile_successful_save = 2131230841;
	public static final int autofill_setup_dialog_message = 2131230842;
	public static final int autofill_setup_dialog_negative_toast = 2131230843;
	public static final int autologin_bar_error = 2131230844;
	public static final int autologin_bar_hide_text = 2131230845;
	public static final int autologin_bar_login_text = 2131230846;
	public static final int autologin_bar_text = 2131230847;
	/**
	 * back (2131230848) and block (2131230849) lead into the bookmark_ group, which runs
	 * 2131230850 through 2131230862, with bookmarks_add_page and bookmarks_search at 2131230863
	 * and 2131230864.
	 */
	public static final int back = 2131230848;
	public static final int block = 2131230849;
	public static final int bookmark_cannot_save_url = 2131230850;
	public static final int bookmark_context_delete = 2131230851;
	public static final int bookmark_context_edit = 2131230852;
	public static final int bookmark_favorite_value = 2131230853;
	public static final int bookmark_list_view = 2131230854;
	public static final int bookmark_needs_title = 2131230855;
	public static final int bookmark_needs_url = 2131230856;
	public static final int bookmark_not_saved = 2131230857;
	public static final int bookmark_page = 2131230858;
	public static final int bookmark_saved = 2131230859;
	public static final int bookmark_this_page = 2131230860;
	public static final int bookmark_thumbnail_view = 2131230861;
	public static final int bookmark_url_not_valid = 2131230862;
	public static final int bookmarks_add_page = 2131230863;
	public static final int bookmarks_search = 2131230864;
	/**
	 * The browserFrame names come before browser_bookmarks_page_bookmarks_text because uppercase F
	 * has a lower character code than the underscore; their values 2131230865 through 2131230868
	 * keep that order, and browser_bookmarks_page_bookmarks_text follows at 2131230869.
	 */
	public static final int browserFrameFileErrorLabel = 2131230865;
	public static final int browserFrameFormResubmitLabel = 2131230866;
	public static final int browserFrameFormResubmitMessage = 2131230867;
	public static final int browserFrameNetworkErrorLabel = 2131230868;
	public static final int browser_bookmarks_page_bookmarks_text = 2131230869;
	public static final int browser_history = 2131230870;
	/**
	 * cancel is 2131230871, and the next value, 2131230872, is cannot_download, declared near the
	 * top of the class, so change_bookmark_changed_successfully resumes at 2131230873.
	 */
	public static final int cancel = 2131230871;
	public static final int change_bookmark_changed_successfully = 2131230873;
	public static final int change_bookmark_title = 2131230874;
	public static final int child_mode_unavailable = 2131230875;
	public static final int choose_upload = 2131230876;
	public static final int choosertitle_sharevia = 2131230877;
	public static final int city_select = 2131230878;
	public static final int clear = 2131230879;
	public static final int clear_data_confirm_msg = 2131230880;
	public static final int clear_history = 2131230881;
	public static final int clear_history_confirm_msg = 2131230882;
	public static final int close_other_tabs = 2131230883;
	/**
	 * The five column_sitepass_ values, 2131231385 through 2131231389, belong to the upper run,
	 * directly after the two auth_ constants at 2131231383 and 2131231384, while close_other_tabs
	 * above and common_name below stay in the lower run.
	 */
	public static final int column_sitepass_action = 2131231385;
	public static final int column_sitepass_id = 2131231386;
	public static final int column_sitepass_json = 2131231387;
	public static final int column_sitepass_key = 2131231388;
	public static final int column_sitepass_origin_url = 2131231389;
	/**
	 * This value, 2131230720, is the smallest in the class; the largest is store_picture_title at
	 * 2131231433, so every constant here lies within a span of 713 from this one.
	 */
	public static final int com_crashlytics_android_build_id = 2131230720;
	/**
	 * The common_ group takes 2131230734 through 2131230763 in name order, from this constant up
	 * to common_open_on_phone; the zxing_ constants continue directly from 2131230764. Only
	 * common_name breaks the pattern.
	 */
	public static final int common_android_wear_notification_needs_update_text = 2131230734;
	public static final int common_android_wear_update_text = 2131230735;
	public static final int common_android_wear_update_title = 2131230736;
	public static final int common_google_play_services_api_unavailable_text = 2131230737;
	public static final int common_google_play_services_enable_button = 2131230738;
	public static final int common_google_play_services_enable_text = 2131230739;
	public static final int common_google_play_services_enable_title = 2131230740;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131230741;
	public static final int common_google_play_services_install_button = 2131230742;
	public static final int common_google_play_services_install_text_phone = 2131230743;
	public static final int common_google_play_services_install_text_tablet = 2131230744;
	public static final int common_google_play_services_install_title = 2131230745;
	public static final int common_google_play_services_invalid_account_text = 2131230746;
	public static final int common_google_play_services_invalid_account_title = 2131230747;
	public static final int common_google_play_services_needs_enabling_title = 2131230748;
	public static final int common_google_play_services_network_error_text = 2131230749;
	public static final int common_google_play_services_network_error_title = 2131230750;
	public static final int common_google_play_services_notification_needs_update_title = 2131230751;
	public static final int common_google_play_services_notification_ticker = 2131230752;
	public static final int common_google_play_services_sign_in_failed_text = 2131230753;
	public static final int common_google_play_services_sign_in_failed_title = 2131230754;
	public static final int common_google_play_services_unknown_issue = 2131230755;
	public static final int common_google_play_services_unsupported_text = 2131230756;
	public static final int common_google_play_services_unsupported_title = 2131230757;
	public static final int common_google_play_services_update_button = 2131230758;
	public static final int common_google_play_services_update_text = 2131230759;
	public static final int common_google_play_services_update_title = 2131230760;
	public static final int common_google_play_services_updating_text = 2131230761;
	public static final int common_google_play_services_updating_title = 2131230762;
	/**
	 * Unlike the other common_ constants, this one sits in the lower run beside close_other_tabs
	 * (2131230883) and containing_folder (2131230885), at 2131230884.
	 */
	public static final int common_name = 2131230884;
	public static final int common_open_on_phone = 2131230763;
	public static final int containing_folder = 2131230885;
	public static final int contextheader_folder_bookmarkcount = 2131230886;
	public static final int contextheader_folder_empty = 2131230887;
	/**
	 * The contextmenu_ values run 2131230888 through 2131230901 in name order, from add_contact to
	 * view_image, and copy_link and copy_page_url follow at 2131230902 and 2131230903.
	 */
	public static final int contextmenu_add_contact = 2131230888;
	public static final int contextmenu_copy = 2131230889;
	public static final int contextmenu_copylink = 2131230890;
	public static final int contextmenu_dial_dot = 2131230891;
	public static final int contextmenu_download_image = 2131230892;
	public static final int contextmenu_map = 2131230893;
	public static final int contextmenu_openlink = 2131230894;
	public static final int contextmenu_openlink_newwindow = 2131230895;
	public static final int contextmenu_openlink_newwindow_background = 2131230896;
	public static final int contextmenu_savelink = 2131230897;
	public static final int contextmenu_send_mail = 2131230898;
	public static final int contextmenu_set_wallpaper = 2131230899;
	public static final int contextmenu_sharelink = 2131230900;
	public static final int contextmenu_view_image = 2131230901;
	public static final int copy_link = 2131230902;
	public static final int copy_page_url = 2131230903;
	public static final int correction = 2131230904;
	public static final int correction_display_results_original_request = 2131230905;
	public static final int correction_shows_the_results_of = 2131230906;
	/**
	 * The two create_calendar_ constants belong to the upper run at 2131231390 and 2131231391,
	 * while create_shortcut_bookmark and create_tab below go back to the lower run at 2131230907
	 * and 2131230908.
	 */
	public static final int create_calendar_message = 2131231390;
	public static final int create_calendar_title = 2131231391;
	public static final int create_shortcut_bookmark = 2131230907;
	public static final int create_tab = 2131230908;
	public static final int current_page = 2131230909;
	/**
	 * The day_ values run 2131230910 through 2131230918. The day_of_week_ ones follow
	 * alphabetical, not calendar, order: friday 2131230912, monday 2131230913, saturday
	 * 2131230914, sunday 2131230915, thursday 2131230916, tuesday 2131230917, wednesday
	 * 2131230918, so comparing these values does not give the order of the week.
	 */
	public static final int day_after_tomorrow = 2131230910;
	public static final int day_before_yesterday = 2131230911;
	public static final int day_of_week_friday = 2131230912;
	public static final int day_of_week_monday = 2131230913;
	public static final int day_of_week_saturday = 2131230914;
	public static final int day_of_week_sunday = 2131230915;
	public static final int day_of_week_thursday = 2131230916;
	public static final int day_of_week_tuesday = 2131230917;
	public static final int day_of_week_wednesday = 2131230918;
	/**
	 * decline (2131231392), def_text (2131231393) and def_value_xx (2131231394) continue the upper
	 * run after the two create_calendar_ constants; dump_nav, declared near the top, carries it on
	 * at 2131231395.
	 */
	public static final int decline = 2131231392;
	public static final int def_text = 2131231393;
	public static final int def_value_xx = 2131231394;
	/**
	 * Sorted before the default_favorite_ names because uppercase B has a lower character code
	 * than the underscore; its value 2131230919 keeps that order, just below
	 * default_favorite_gosuslugi at 2131230920.
	 */
	public static final int defaultBookmarksUpButton = 2131230919;
	/**
	 * The default_favorite_ values run 2131230920 through 2131230932 and the default_popular_ ones
	 * 2131230933 through 2131230937, each in the alphabetical order of the suffix; delete,
	 * declared near the top at 2131230938, follows them.
	 */
	public static final int default_favorite_gosuslugi = 2131230920;
	public static final int default_favorite_maps = 2131230921;
	public static final int default_favorite_medicaments = 2131230922;
	public static final int default_favorite_my_house = 2131230923;
	public static final int default_favorite_rostelecom = 2131230924;
	public static final int default_favorite_sibnet = 2131230925;
	public static final int default_favorite_sibnet_game = 2131230926;
	public static final int default_favorite_sibnet_info = 2131230927;
	public static final int default_favorite_sibnet_photo = 2131230928;
	public static final int default_favorite_sibnet_video = 2131230929;
	public static final int default_favorite_sputnik = 2131230930;
	public static final int default_favorite_sputnik_child = 2131230931;
	public static final int default_favorite_tv = 2131230932;
	public static final int default_popular_comfort = 2131230933;
	public static final int default_popular_maps = 2131230934;
	public static final int default_popular_pics = 2131230935;
	public static final int default_popular_tv = 2131230936;
	public static final int default_popular_video = 2131230937;
	public static final int delete_bookmark_warning = 2131230939;
	public static final int delete_folder = 2131230940;
	public static final int disable_autofill = 2131230941;
	public static final int do_not_save = 2131230942;
	/**
	 * Together with download_pending and downloads_cancel_item_button_value, declared near the
	 * top, the download_ and downloads_ constants fill 2131230943 through 2131230949.
	 */
	public static final int download_no_sdcard_dlg_msg = 2131230943;
	public static final int download_no_sdcard_dlg_title = 2131230944;
	public static final int download_sdcard_busy_dlg_msg = 2131230946;
	public static final int download_sdcard_busy_dlg_title = 2131230947;
	public static final int downloads_delete_item_button_value = 2131230949;
	public static final int earlier_than_day_before_yesterday = 2131230950;
	public static final int edit_bookmark = 2131230951;
	public static final int edit_folder = 2131230952;
	public static final int empty_bookmarks_folder = 2131230953;
	/**
	 * This one sits in the upper run at 2131231396, while the empty_ names around it stay in the
	 * lower run, from empty_bookmarks_folder at 2131230953 to empty_snapshots_folder at
	 * 2131230962.
	 */
	public static final int empty_descriptions = 2131231396;
	public static final int empty_history = 2131230954;
	public static final int empty_list_downloads = 2131230955;
	public static final int empty_list_favorites_down = 2131230956;
	public static final int empty_list_favorites_up = 2131230957;
	public static final int empty_list_history = 2131230958;
	public static final int empty_list_saved_pages = 2131230959;
	public static final int empty_list_saved_pages_down = 2131230960;
	public static final int empty_list_saved_pages_up = 2131230961;
	public static final int empty_snapshots_folder = 2131230962;
	public static final int enter_city = 2131230963;
	/**
	 * The two error_ constants here use 2131230964 and 2131230965; the error_console_ ones near
	 * the top use the upper run from 2131231397.
	 */
	public static final int error_no_internet = 2131230964;
	public static final int error_page_unavailable = 2131230965;
	public static final int exit = 2131230966;
	public static final int expires_on = 2131230967;
	public static final int feedback = 2131230968;
	public static final int fingerprints = 2131230969;
	public static final int folders_add_folder = 2131230970;
	public static final int folders_enter_folder_name = 2131230971;
	public static final int folders_folder_bookmarks = 2131230972;
	public static final int folders_remove_dialog_message = 2131230973;
	public static final int folders_remove_dialog_title = 2131230974;
	public static final int folders_select_folder = 2131230975;
	public static final int forward = 2131230976;
	/**
	 * The six geolocation_settings_page_ values fill 2131230988 through 2131230993 but are
	 * declared as 2131230989, 2131230990, 2131230988, 2131230993, 2131230991, 2131230992. By value
	 * they read dialog_cancel_button, dialog_message, dialog_ok_button, summary_allowed,
	 * summary_not_allowed, title.
	 */
	public static final int geolocation_settings_page_dialog_message = 2131230989;
	public static final int geolocation_settings_page_dialog_ok_button = 2131230990;
	public static final int geolocation_settings_page_dialog_cancel_button = 2131230988;
	public static final int geolocation_settings_page_title = 2131230993;
	public static final int geolocation_settings_page_summary_allowed = 2131230991;
	public static final int geolocation_settings_page_summary_not_allowed = 2131230992;
	public static final int go_home = 2131230994;
	public static final int goto_dot = 2131230995;
	public static final int history = 2131230996;
	/**
	 * homepage_base belongs to the upper run at 2131231401, directly after the last error_console_
	 * constant at 2131231400, while homepage_set below stays in the lower run at 2131230997.
	 */
	public static final int homepage_base = 2131231401;
	public static final int homepage_set = 2131230997;
	public static final int http = 2131230998;
	/**
	 * The nine import_bookmarks_dialog_ values fill 2131230999 through 2131231007 but are declared
	 * in another order. By value they read add, confirm_add, confirm_delete,
	 * delete_select_account, description, import, remove, select_add_account, title, which is
	 * alphabetical by suffix; the four import_bookmarks_wizard_ ones follow at 2131231008 through
	 * 2131231011.
	 */
	public static final int import_bookmarks_dialog_import = 2131231004;
	public static final int import_bookmarks_dialog_add = 2131230999;
	public static final int import_bookmarks_dialog_remove = 2131231005;
	public static final int import_bookmarks_dialog_confirm_add = 2131231000;
	public static final int import_bookmarks_dialog_confirm_delete = 2131231001;
	public static final int import_bookmarks_dialog_description = 2131231003;
	public static final int import_bookmarks_dialog_select_add_account = 2131231006;
	public static final int import_bookmarks_dialog_delete_select_account = 2131231002;
	public static final int import_bookmarks_dialog_title = 2131231007;
	public static final int import_bookmarks_wizard_cancel = 2131231008;
	public static final int import_bookmarks_wizard_done = 2131231009;
	public static final int import_bookmarks_wizard_next = 2131231010;
	public static final int import_bookmarks_wizard_previous = 2131231011;
	public static final int import_history_cancel = 2131231012;
	public static final int import_history_msg = 2131231013;
	public static final int import_history_save = 2131231014;
	public static final int import_history_title = 2131231015;
	public static final int incognito_menu_off = 2131231016;
	public static final int incognito_menu_on = 2131231017;
	public static final int instant_search_label = 2131231018;
	public static final int is_empty_results_original_request_end = 2131231019;
	public static final int is_empty_results_original_request_start = 2131231020;
	public static final int issued_by = 2131231021;
	public static final int issued_on = 2131231022;
	public static final int issued_to = 2131231023;
	/**
	 * js_engine_flags is in the upper run at 2131231402, just below kmlib_rate_app_cancel
	 * (2131231403). The next name, later_than_day_after_tomorrow, is 2131231038, one past the
	 * kmlib_ run 2131231024 to 2131231037 declared at the top.
	 */
	public static final int js_engine_flags = 2131231402;
	public static final int later_than_day_after_tomorrow = 2131231038;
	public static final int link_copied = 2131231039;
	/**
	 * loadSuspended and loadSuspendedTitle sort before loading because uppercase S has a lower
	 * character code than lowercase i, and their values 2131231040 and 2131231041 keep that order,
	 * with loading at 2131231042.
	 */
	public static final int loadSuspended = 2131231040;
	public static final int loadSuspendedTitle = 2131231041;
	public static final int loading = 2131231042;
	public static final int loading_video = 2131231043;
	public static final int local_bookmarks = 2131231044;
	public static final int location = 2131231045;
	public static final int main_page_favorite_separator_title = 2131231046;
	public static final int main_page_popular_separator_title = 2131231047;
	public static final int main_page_title = 2131231048;
	public static final int max_tabs_warning = 2131231049;
	public static final int menu_new_folder = 2131231050;
	public static final int menu_preferences = 2131231051;
	public static final int menu_save_snapshot = 2131231052;
	public static final int menu_share_url = 2131231053;
	public static final int menu_view_download = 2131231054;
	public static final int name = 2131231055;
	public static final int new_folder = 2131231056;
	public static final int new_incognito_tab = 2131231057;
	public static final int new_tab = 2131231058;
	public static final int no_subfolders = 2131231059;
	/**
	 * The three notification_wifi_ values are consecutive, 2131231060 through 2131231062, with
	 * description_no_ssid after description and before title.
	 */
	public static final int notification_wifi_description = 2131231060;
	public static final int notification_wifi_description_no_ssid = 2131231061;
	public static final int notification_wifi_title = 2131231062;
	public static final int now = 2131231063;
	public static final int of = 2131231064;
	public static final int ok = 2131231065;
	public static final int open_all_in_new_window = 2131231066;
	public static final int open_bookmark = 2131231067;
	public static final int org_name = 2131231068;
	public static final int org_unit = 2131231069;
	public static final int other_bookmarks = 2131231070;
	public static final int page_info = 2131231071;
	public static final int page_info_address = 2131231072;
	public static final int page_info_view = 2131231073;
	public static final int page_not_saved = 2131231074;
	public static final int page_removed_from_bookmarks = 2131231075;
	public static final int page_removed_from_favorites = 2131231076;
	public static final int page_saved = 2131231077;
	public static final int password = 2131231078;
	/**
	 * Its value 2131231083 falls between permission_delimiter_pre_last (2131231082) and
	 * permission_prompt_message (2131231084), both declared near the top.
	 */
	public static final int permission_preload_label = 2131231083;
	/**
	 * At 2131231408 this follows kmlib_text_value (2131231407) in value, though the two are
	 * declared far apart.
	 */
	public static final int picasa = 2131231408;
	public static final int picture_not_saved = 2131231088;
	public static final int picture_saved_to = 2131231089;
	public static final int picture_social_post_title = 2131231090;
	public static final int pref_accessibility_title = 2131231092;
	public static final int pref_allow_apptabs = 2131231093;
	public static final int pref_autofill_enabled = 2131231094;
	public static final int pref_autofill_enabled_summary = 2131231095;
	public static final int pref_autofill_profile_editor = 2131231096;
	public static final int pref_autofill_profile_editor_summary = 2131231097;
	public static final int pref_autologin_progress = 2131231098;
	public static final int pref_autologin_title = 2131231099;
	public static final int pref_content_autofit = 2131231100;
	public static final int pref_content_autofit_summary = 2131231101;
	public static final int pref_content_block_popups = 2131231102;
	public static final int pref_content_homepage = 2131231103;
	public static final int pref_content_javascript = 2131231104;
	public static final int pref_content_load_images = 2131231105;
	public static final int pref_content_load_images_summary = 2131231106;
	public static final int pref_content_load_page = 2131231107;
	public static final int pref_content_load_page_summary = 2131231108;
	public static final int pref_content_open_in_background = 2131231109;
	public static final int pref_content_open_in_background_summary = 2131231110;
	public static final int pref_content_plugins = 2131231111;
	public static final int pref_content_search_engine = 2131231112;
	public static final int pref_content_search_engine_summary = 2131231113;
	public static final int pref_content_title = 2131231114;
	/**
	 * The pref_data_preload_ group is split between the runs: default_value is 2131231409 and the
	 * three value_ constants are 2131231410 through 2131231412, while dialogtitle, summary and
	 * title are 2131231115 through 2131231117 and pref_data_title follows at 2131231118.
	 */
	public static final int pref_data_preload_default_value = 2131231409;
	public static final int pref_data_preload_dialogtitle = 2131231115;
	public static final int pref_data_preload_summary = 2131231116;
	public static final int pref_data_preload_title = 2131231117;
	public static final int pref_data_preload_value_always = 2131231410;
	public static final int pref_data_preload_value_never = 2131231411;
	public static final int pref_data_preload_value_wifi_only = 2131231412;
	public static final int pref_data_title = 2131231118;
	public static final int pref_default_text_encoding = 2131231119;
	/**
	 * Of the pref_default_text_encoding_ constants only this one is in the upper run, at
	 * 2131231413; the base name and the dialogtitle one are 2131231119 and 2131231120.
	 */
	public static final int pref_default_text_encoding_default = 2131231413;
	public static final int pref_default_text_encoding_dialogtitle = 2131231120;
	public static final int pref_default_zoom = 2131231121;
	public static final int pref_default_zoom_dialogtitle = 2131231122;
	/**
	 * Every pref_development_ constant except pref_development_title lies in the upper run, from
	 * cpu_upload_path at 2131231414 to visual_indicator at 2131231425, in name order;
	 * pref_development_title alone is 2131231123, between pref_default_zoom_dialogtitle
	 * (2131231122) and pref_extras_reset_default (2131231124).
	 */
	public static final int pref_development_cpu_upload_path = 2131231414;
	public static final int pref_development_error_console = 2131231415;
	public static final int pref_development_hardware_accel = 2131231416;
	public static final int pref_development_hardware_accel_skia = 2131231417;
	public static final int pref_development_nav_dump = 2131231418;
	public static final int pref_development_normal_rendering = 2131231419;
	public static final int pref_development_reset_prelogin = 2131231420;
	public static final int pref_development_single_column_rendering = 2131231421;
	public static final int pref_development_title = 2131231123;
	public static final int pref_development_trace = 2131231422;
	public static final int pref_development_uastring = 2131231423;
	public static final int pref_development_viewport = 2131231424;
	public static final int pref_development_visual_indicator = 2131231425;
	public static final int pref_extras_reset_default = 2131231124;
	public static final int pref_extras_reset_default_dlg = 2131231125;
	public static final int pref_extras_reset_default_summary = 2131231126;
	public static final int pref_extras_reset_default_title = 2131231127;
	public static final int pref_extras_title = 2131231128;
	public static final int pref_extras_website_settings = 2131231129;
	public static final int pref_extras_website_settings_summary = 2131231130;
	public static final int pref_font_size_category = 2131231131;
	public static final int pref_force_userscalable = 2131231132;
	public static final int pref_force_userscalable_summary = 2131231133;
	public static final int pref_general_autofill_title = 2131231134;
	public static final int pref_general_sync_title = 2131231135;
	public static final int pref_general_title = 2131231136;
	public static final int pref_inverted = 2131231137;
	public static final int pref_inverted_category = 2131231138;
	public static final int pref_inverted_contrast = 2131231139;
	public static final int pref_inverted_summary = 2131231140;
	public static final int pref_lab_fullscreen = 2131231141;
	public static final int pref_lab_fullscreen_summary = 2131231142;
	public static final int pref_lab_quick_controls = 2131231143;
	public static final int pref_lab_quick_controls_summary = 2131231144;
	public static final int pref_lab_title = 2131231145;
	/**
	 * Split the same way as the pref_data_preload_ group: default_value (2131231426) and the three
	 * value_ constants (2131231427 to 2131231429) are in the upper run, while dialogtitle, summary
	 * and title are 2131231146 through 2131231148.
	 */
	public static final int pref_link_prefetch_default_value = 2131231426;
	public static final int pref_link_prefetch_dialogtitle = 2131231146;
	public static final int pref_link_prefetch_summary = 2131231147;
	public static final int pref_link_prefetch_title = 2131231148;
	public static final int pref_link_prefetch_value_always = 2131231427;
	public static final int pref_link_prefetch_value_never = 2131231428;
	public static final int pref_link_prefetch_value_wifi_only = 2131231429;
	public static final int pref_min_font_size = 2131231149;
	public static final int pref_min_font_size_value = 2131231150;
	/**
	 * Each pref_privacy_clear_ item comes as a base, a _dlg and a _summary constant on three
	 * consecutive values, for example cache at 2131231151, 2131231152, 2131231153 and passwords at
	 * 2131231166, 2131231167, 2131231168; the six items cover 2131231151 through 2131231168 in
	 * alphabetical order.
	 */
	public static final int pref_privacy_clear_cache = 2131231151;
	public static final int pref_privacy_clear_cache_dlg = 2131231152;
	public static final int pref_privacy_clear_cache_summary = 2131231153;
	public static final int pref_privacy_clear_cookies = 2131231154;
	public static final int pref_privacy_clear_cookies_dlg = 2131231155;
	public static final int pref_privacy_clear_cookies_summary = 2131231156;
	public static final int pref_privacy_clear_form_data = 2131231157;
	public static final int pref_privacy_clear_form_data_dlg = 2131231158;
	public static final int pref_privacy_clear_form_data_summary = 2131231159;
	public static final int pref_privacy_clear_geolocation_access = 2131231160;
	public static final int pref_privacy_clear_geolocation_access_dlg = 2131231161;
	public static final int pref_privacy_clear_geolocation_access_summary = 2131231162;
	public static final int pref_privacy_clear_history = 2131231163;
	public static final int pref_privacy_clear_history_dlg = 2131231164;
	public static final int pref_privacy_clear_history_summary = 2131231165;
	public static final int pref_privacy_clear_passwords = 2131231166;
	public static final int pref_privacy_clear_passwords_dlg = 2131231167;
	public static final int pref_privacy_clear_passwords_summary = 2131231168;
	public static final int pref_privacy_cookies_title = 2131231169;
	public static final int pref_privacy_enable_geolocation = 2131231170;
	public static final int pref_privacy_enable_geolocation_summary = 2131231171;
	public static final int pref_privacy_formdata_title = 2131231172;
	public static final int pref_privacy_location_title = 2131231173;
	public static final int pref_privacy_security_title = 2131231174;
	public static final int pref_security_accept_cookies = 2131231175;
	public static final int pref_security_accept_cookies_summary = 2131231176;
	public static final int pref_security_passwords_title = 2131231177;
	public static final int pref_security_remember_passwords = 2131231178;
	public static final int pref_security_remember_passwords_summary = 2131231179;
	public static final int pref_security_save_form_data = 2131231180;
	public static final int pref_security_save_form_data_summary = 2131231181;
	public static final int pref_security_show_security_warning = 2131231182;
	public static final int pref_security_show_security_warning_summary = 2131231183;
	public static final int pref_set_homepage_to = 2131231184;
	/**
	 * pref_text_zoom (2131231185) and the two pref_use_instant_search_ constants (2131231186,
	 * 2131231187) lead up to pref_zoom_on_double_tap, declared near the top at 2131231188.
	 */
	public static final int pref_text_zoom = 2131231185;
	public static final int pref_use_instant_search = 2131231186;
	public static final int pref_use_instant_search_summary = 2131231187;
	public static final int preview = 2131231189;
	public static final int progress_dialog_setting_wallpaper = 2131231190;
	/**
	 * The four ptr_ values 2131231191 through 2131231194 rise in the alphabetical order of their
	 * suffixes: last_updated, pull_to_refresh, refreshing, release_to_refresh.
	 */
	public static final int ptr_last_updated = 2131231191;
	public static final int ptr_pull_to_refresh = 2131231192;
	public static final int ptr_refreshing = 2131231193;
	public static final int ptr_release_to_refresh = 2131231194;
	public static final int qr_code = 2131231195;
	public static final int qr_code_prompt = 2131231196;
	public static final int rate_site = 2131231197;
	public static final int rate_site_bad = 2131231198;
	public static final int rate_site_good = 2131231199;
	public static final int rate_site_msg = 2131231200;
	public static final int rate_site_title = 2131231201;
	public static final int readability_processing = 2131231202;
	public static final int refresh = 2131231203;
	public static final int reload = 2131231204;
	public static final int remove = 2131231205;
	public static final int remove_bookmark = 2131231206;
	public static final int remove_from_bookmarks = 2131231207;
	public static final int remove_history_item = 2131231208;
	public static final int remove_snapshot = 2131231209;
	public static final int removed_from_bookmarks = 2131231210;
	public static final int replace = 2131231211;
	public static final int rlz_access_point = 2131231212;
	/**
	 * The safe_ constants here fill 2131231213 through 2131231227 with no gap, though they are
	 * declared out of value order: airplane_title is 2131231217 and airplane_button 2131231216,
	 * and back at 2131231218 comes before child_mode at 2131231219. safe_warning_continue is the
	 * one exception, at 2131230780 in the lower run next to the accessibility_ values.
	 */
	public static final int safe_rate_site_hide = 2131231213;
	public static final int safe_rate_site_message = 2131231214;
	public static final int safe_warning_airplane = 2131231215;
	public static final int safe_warning_airplane_title = 2131231217;
	public static final int safe_warning_airplane_button = 2131231216;
	public static final int safe_warning_continue = 2131230780;
	public static final int safe_warning_child_mode = 2131231219;
	public static final int safe_warning_child_mode_short = 2131231220;
	public static final int safe_warning_back = 2131231218;
	public static final int safe_warning_danger = 2131231221;
	public static final int safe_warning_illegal = 2131231222;
	public static final int safe_warning_unknown = 2131231226;
	public static final int safe_warning_reload_page = 2131231223;
	public static final int safe_warning_search = 2131231224;
	public static final int safe_warning_title = 2131231225;
	public static final int safe_warning_unwanted = 2131231227;
	public static final int save = 2131231228;
	public static final int save_page = 2131231229;
	public static final int save_password_cancel = 2131231230;
	public static final int save_password_msg = 2131231231;
	public static final int save_password_save = 2131231232;
	public static final int save_password_title = 2131231233;
	public static final int save_to_bookmarks = 2131231234;
	public static final int saved_pages = 2131231235;
	public static final int saved_pages_menu = 2131231236;
	public static final int saving_snapshot = 2131231237;
	public static final int search = 2131231238;
	/**
	 * Declared among the search_ names, yet its value 2131231292 falls between settings_pass_set
	 * (2131231291) and settings_select_search_engine (2131231293), where its name sorts.
	 */
	public static final int settings_search_engine_description_value = 2131231292;
	public static final int search_button_text = 2131231239;
	public static final int search_hint = 2131231240;
	/**
	 * search_label is in the upper run at 2131231430, while search_hint before it and
	 * search_settings_description after it are 2131231240 and 2131231241.
	 */
	public static final int search_label = 2131231430;
	public static final int search_settings_description = 2131231241;
	public static final int search_the_web = 2131231242;
	public static final int security_warning = 2131231243;
	public static final int select_background = 2131231244;
	public static final int send_statistics = 2131231246;
	public static final int send_statistics_disabled = 2131231247;
	public static final int send_statistics_enabled = 2131231248;
	public static final int serial_number = 2131231249;
	public static final int set_as_homepage = 2131231250;
	/**
	 * The settings_ values run from settings_about_feedback at 2131231251 to settings_warning at
	 * 2131231295 in name order, counting settings_search_engine_description_value, which is
	 * declared among the search_ names but carries 2131231292.
	 */
	public static final int settings_about_feedback = 2131231251;
	public static final int settings_about_license_agreement = 2131231252;
	public static final int settings_add_bookmarks = 2131231253;
	public static final int settings_apps_not_installed = 2131231254;
	public static final int settings_apps_open = 2131231255;
	public static final int settings_bookmarks = 2131231256;
	public static final int settings_clear = 2131231257;
	public static final int settings_clear_cache = 2131231258;
	public static final int settings_clear_cookies = 2131231259;
	public static final int settings_clear_data = 2131231260;
	public static final int settings_clear_history = 2131231261;
	public static final int settings_clear_history_confirmation = 2131231262;
	public static final int settings_clear_history_description = 2131231263;
	public static final int settings_clear_passwords = 2131231264;
	public static final int settings_clear_site_data = 2131231265;
	public static final int settings_clear_site_data_description = 2131231266;
	public static final int settings_default_category_name = 2131231267;
	public static final int settings_dialog_child_msg_unset = 2131231268;
	public static final int settings_dialog_child_ok = 2131231269;
	public static final int settings_downloads = 2131231270;
	public static final int settings_favorites = 2131231271;
	public static final int settings_find_on_page = 2131231272;
	public static final int settings_general_ads = 2131231273;
	public static final int settings_general_rating_sites = 2131231274;
	public static final int settings_general_save_password = 2131231275;
	public static final int settings_general_show_warnings = 2131231276;
	public static final int settings_history = 2131231277;
	public static final int settings_history_and_data = 2131231278;
	public static final int settings_import_history = 2131231279;
	public static final int settings_menu_general = 2131231280;
	public static final int settings_menu_tooltip = 2131231281;
	public static final int settings_message_reload_file = 2131231282;
	public static final int settings_news_categories = 2131231283;
	/**
	 * The eight settings_pass_ values, 2131231284 through 2131231291, follow the alphabetical
	 * order of their suffixes, from box to set.
	 */
	public static final int settings_pass_box = 2131231284;
	public static final int settings_pass_check_incorrect = 2131231285;
	public static final int settings_pass_check_set = 2131231286;
	public static final int settings_pass_check_unset = 2131231287;
	public static final int settings_pass_enter = 2131231288;
	public static final int settings_pass_not_equal = 2131231289;
	public static final int settings_pass_repeat = 2131231290;
	public static final int settings_pass_set = 2131231291;
	public static final int settings_select_search_engine = 2131231293;
	public static final int settings_title = 2131231294;
	public static final int settings_warning = 2131231295;
	public static final int sha1_fingerprint = 2131231296;
	public static final int sha256_fingerprint = 2131231297;
	public static final int share = 2131231298;
	public static final int share_page = 2131231299;
	public static final int share_to = 2131231300;
	public static final int shortcut_bookmark = 2131231301;
	public static final int shortcut_bookmark_title = 2131231302;
	public static final int sign_in_to = 2131231303;
	public static final int site_blocked = 2131231304;
	public static final int snapshot_failed = 2131231305;
	public static final int snapshot_go_live = 2131231306;
	/**
	 * The ssl_ values run 2131231307 through 2131231318 in name order, from ssl_certificate to
	 * ssl_warnings_header.
	 */
	public static final int ssl_certificate = 2131231307;
	public static final int ssl_certificate_is_valid = 2131231308;
	public static final int ssl_continue = 2131231309;
	public static final int ssl_date_invalid = 2131231310;
	public static final int ssl_expired = 2131231311;
	public static final int ssl_go_back = 2131231312;
	public static final int ssl_invalid = 2131231313;
	public static final int ssl_mismatch = 2131231314;
	public static final int ssl_not_yet_valid = 2131231315;
	public static final int ssl_unknown = 2131231316;
	public static final int ssl_untrusted = 2131231317;
	public static final int ssl_warnings_header = 2131231318;
	/**
	 * status_bar_notification_info_overflow (2131231431) and the two store_picture_ constants
	 * (2131231432, 2131231433) are in the upper run, while stop and stopping between them are
	 * 2131231319 and 2131231320.
	 */
	public static final int status_bar_notification_info_overflow = 2131231431;
	public static final int stop = 2131231319;
	public static final int stopping = 2131231320;
	public static final int store_picture_message = 2131231432;
	/**
	 * 2131231433 is the largest value in the class. It is 16252214 below Integer.MAX_VALUE
	 * (2147483647), so adding more than that to it in int arithmetic wraps past the maximum to a
	 * negative number.
	 */
	public static final int store_picture_title = 2131231433;
	public static final int tab_bookmarks = 2131231321;
	public static final int tab_history = 2131231322;
	public static final int tab_most_visited = 2131231323;
	public static final int tab_snapshots = 2131231324;
	/**
	 * The four tablet_main_page_ values are consecutive, 2131231325 through 2131231328, directly
	 * after the four tab_ constants at 2131231321 through 2131231324.
	 */
	public static final int tablet_main_page_favorite_group_favorite = 2131231325;
	public static final int tablet_main_page_favorite_group_popular = 2131231326;
	public static final int tablet_main_page_favorite_group_saved = 2131231327;
	public static final int tablet_main_page_news = 2131231328;
	public static final int title_bar_loading = 2131231329;
	public static final int today = 2131231330;
	public static final int tomorrow = 2131231331;
	public static final int too_many_subwindows_dialog_message = 2131231332;
	public static final int too_many_subwindows_dialog_title = 2131231333;
	public static final int too_many_windows_dialog_message = 2131231334;
	public static final int too_many_windows_dialog_title = 2131231335;
	/**
	 * The tooltip_floating_menu_ values run 2131231336 through 2131231344 in the alphabetical
	 * order of their suffixes, from add_bookmarks to share.
	 */
	public static final int tooltip_floating_menu_add_bookmarks = 2131231336;
	public static final int tooltip_floating_menu_add_tab = 2131231337;
	public static final int tooltip_floating_menu_continue = 2131231338;
	public static final int tooltip_floating_menu_copy_link = 2131231339;
	public static final int tooltip_floating_menu_enter_url = 2131231340;
	public static final int tooltip_floating_menu_hint = 2131231341;
	public static final int tooltip_floating_menu_qr_code = 2131231342;
	public static final int tooltip_floating_menu_search = 2131231343;
	public static final int tooltip_floating_menu_share = 2131231344;
	public static final int ua_switcher_desktop = 2131231345;
	public static final int update_dialog_message = 2131231346;
	public static final int update_dialog_ok = 2131231347;
	public static final int update_dialog_title = 2131231348;
	public static final int uploads_disabled = 2131231349;
	public static final int username = 2131231350;
	public static final int validity_period = 2131231351;
	public static final int view_certificate = 2131231352;
	public static final int voice_recognition_failed = 2131231353;
	public static final int warning_tablet_inside_omnibox = 2131231354;
	/**
	 * The website_settings_clear_all_ constants take 2131231355 through 2131231358, and the
	 * webstorage_ ones continue directly from 2131231359 to 2131231365.
	 */
	public static final int website_settings_clear_all = 2131231355;
	public static final int website_settings_clear_all_dialog_cancel_button = 2131231356;
	public static final int website_settings_clear_all_dialog_message = 2131231357;
	public static final int website_settings_clear_all_dialog_ok_button = 2131231358;
	public static final int webstorage_clear_data_dialog_cancel_button = 2131231359;
	public static final int webstorage_clear_data_dialog_message = 2131231360;
	public static final int webstorage_clear_data_dialog_ok_button = 2131231361;
	public static final int webstorage_clear_data_title = 2131231362;
	public static final int webstorage_origin_summary_mb_stored = 2131231363;
	public static final int webstorage_outofspace_notification_text = 2131231364;
	public static final int webstorage_outofspace_notification_title = 2131231365;
	/**
	 * The wizard_ values run 2131231366 through 2131231376: the three btn_ constants first, then
	 * the four description_ ones, then the four title_ ones, each set in the alphabetical order
	 * adblock, child, skin, tile.
	 */
	public static final int wizard_btn_next = 2131231366;
	public static final int wizard_btn_select = 2131231367;
	public static final int wizard_btn_start = 2131231368;
	public static final int wizard_description_adblock = 2131231369;
	public static final int wizard_description_child = 2131231370;
	public static final int wizard_description_skin = 2131231371;
	public static final int wizard_description_tile = 2131231372;
	public static final int wizard_title_adblock = 2131231373;
	public static final int wizard_title_child = 2131231374;
	public static final int wizard_title_skin = 2131231375;
	public static final int wizard_title_tile = 2131231376;
	/**
	 * At 2131231377 this is one below abc_action_bar_home_description_format (2131231378), the
	 * first value of the upper run.
	 */
	public static final int yesterday = 2131231377;
	/**
	 * Although declared last by name, the zxing_ values come early in the lower run, 2131230764
	 * through 2131230779, directly after common_open_on_phone (2131230763) and before
	 * safe_warning_continue (2131230780).
	 */
	public static final int zxing_app_name = 2131230764;
	public static final int zxing_button_cancel = 2131230765;
	public static final int zxing_button_ok = 2131230766;
	public static final int zxing_contents_contact = 2131230767;
	public static final int zxing_contents_email = 2131230768;
	public static final int zxing_contents_location = 2131230769;
	public static final int zxing_contents_phone = 2131230770;
	public static final int zxing_contents_sms = 2131230771;
	public static final int zxing_contents_text = 2131230772;
	/**
	 * The zxing_msg_ values 2131230773 through 2131230779 rise in the alphabetical order of their
	 * suffixes, from camera_framework_bug to unmount_usb, so the last one here is the last of the
	 * zxing_ run.
	 */
	public static final int zxing_msg_camera_framework_bug = 2131230773;
	public static final int zxing_msg_default_format = 2131230774;
	public static final int zxing_msg_default_meta = 2131230775;
	public static final int zxing_msg_default_status = 2131230776;
	public static final int zxing_msg_default_time = 2131230777;
	public static final int zxing_msg_default_type = 2131230778;
	public static final int zxing_msg_unmount_usb = 2131230779;
}
