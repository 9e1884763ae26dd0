/*
 * Groups int constants under the nested StringIds class, one constant per name, with no code
 * besides the private constructor. Each field is a static final int set to a literal, so Java
 * treats it as a compile-time constant and copies its value into every class that reads it; a
 * changed value takes effect there only after those classes are recompiled. Going down the list
 * the values strictly increase, so no two names share a value.
 */
package jp.selmelor.resource;

/**
 * リソースIDを内部に含むクラスです。
 */
public final class ResourceIds {

	/**
	 * 文字列のIDを内部に含むクラスです。
	 */
	public static final class StringIds {

		/**
		 * The private constructor stops instances from being made, so the class serves only as a
		 * namespace for its static fields.
		 */
		private StringIds() {}

		/**
		 * Names are listed in sorted order, with an underscore sorting before letters, as app_name
		 * before appbar_scrolling_view_behavior shows. The abc_ entries take consecutive values
		 * from 2131689476 to 2131689514: 39 names for 39 numbers, each one more than the line
		 * above.
		 */
		public static final int abc_action_bar_home_description = 2131689476;
		public static final int abc_action_bar_up_description = 2131689477;
		public static final int abc_action_menu_overflow_description = 2131689478;
		public static final int abc_action_mode_done = 2131689479;
		public static final int abc_activity_chooser_view_see_all = 2131689480;
		public static final int abc_activitychooserview_choose_application = 2131689481;
		public static final int abc_capital_off = 2131689482;
		public static final int abc_capital_on = 2131689483;
		public static final int abc_font_family_body_1_material = 2131689484;
		public static final int abc_font_family_body_2_material = 2131689485;
		public static final int abc_font_family_button_material = 2131689486;
		public static final int abc_font_family_caption_material = 2131689487;
		public static final int abc_font_family_display_1_material = 2131689488;
		public static final int abc_font_family_display_2_material = 2131689489;
		public static final int abc_font_family_display_3_material = 2131689490;
		public static final int abc_font_family_display_4_material = 2131689491;
		public static final int abc_font_family_headline_material = 2131689492;
		public static final int abc_font_family_menu_material = 2131689493;
		public static final int abc_font_family_subhead_material = 2131689494;
		public static final int abc_font_family_title_material = 2131689495;
		public static final int abc_menu_alt_shortcut_label = 2131689496;
		public static final int abc_menu_ctrl_shortcut_label = 2131689497;
		public static final int abc_menu_delete_shortcut_label = 2131689498;
		public static final int abc_menu_enter_shortcut_label = 2131689499;
		public static final int abc_menu_function_shortcut_label = 2131689500;
		public static final int abc_menu_meta_shortcut_label = 2131689501;
		public static final int abc_menu_shift_shortcut_label = 2131689502;
		public static final int abc_menu_space_shortcut_label = 2131689503;
		public static final int abc_menu_sym_shortcut_label = 2131689504;
		public static final int abc_prepend_shortcut_label = 2131689505;
		public static final int abc_search_hint = 2131689506;
		public static final int abc_searchview_description_clear = 2131689507;
		public static final int abc_searchview_description_query = 2131689508;
		public static final int abc_searchview_description_search = 2131689509;
		public static final int abc_searchview_description_submit = 2131689510;
		public static final int abc_searchview_description_voice = 2131689511;
		public static final int abc_shareactionprovider_share_with = 2131689512;
		public static final int abc_shareactionprovider_share_with_application = 2131689513;
		public static final int abc_toolbar_collapse_description = 2131689514;
		/**
		 * Here the sequence skips from 2131689514 to 2131689537, and smaller gaps follow, such as
		 * 2131689538 to 2131689540 and 2131689540 to 2131689548. Neighbouring names are therefore
		 * not always neighbouring numbers, and a value cannot be worked out from its place in the
		 * list.
		 */
		public static final int app_name = 2131689537;
		public static final int appbar_scrolling_view_behavior = 2131689538;
		public static final int bottom_sheet_behavior = 2131689540;
		public static final int character_counter_content_description = 2131689548;
		public static final int character_counter_pattern = 2131689549;
		/**
		 * The com_ entries run without gaps from 2131689563 to 2131689585, 23 names for 23
		 * numbers.
		 */
		public static final int com_facebook_device_auth_instructions = 2131689563;
		public static final int com_facebook_image_download_unknown_error = 2131689564;
		public static final int com_facebook_internet_permission_error_message = 2131689565;
		public static final int com_facebook_internet_permission_error_title = 2131689566;
		public static final int com_facebook_like_button_liked = 2131689567;
		public static final int com_facebook_like_button_not_liked = 2131689568;
		public static final int com_facebook_loading = 2131689569;
		public static final int com_facebook_loginview_cancel_action = 2131689570;
		public static final int com_facebook_loginview_log_in_button = 2131689571;
		public static final int com_facebook_loginview_log_in_button_continue = 2131689572;
		public static final int com_facebook_loginview_log_in_button_long = 2131689573;
		public static final int com_facebook_loginview_log_out_action = 2131689574;
		public static final int com_facebook_loginview_log_out_button = 2131689575;
		public static final int com_facebook_loginview_logged_in_as = 2131689576;
		public static final int com_facebook_loginview_logged_in_using_facebook = 2131689577;
		public static final int com_facebook_send_button_text = 2131689578;
		public static final int com_facebook_share_button_text = 2131689579;
		public static final int com_facebook_smart_device_instructions = 2131689580;
		public static final int com_facebook_smart_device_instructions_or = 2131689581;
		public static final int com_facebook_smart_login_confirmation_cancel = 2131689582;
		public static final int com_facebook_smart_login_confirmation_continue_as = 2131689583;
		public static final int com_facebook_smart_login_confirmation_title = 2131689584;
		public static final int com_facebook_tooltip_default = 2131689585;
		/**
		 * The common_ entries continue directly at 2131689586, one past the last com_ value, and
		 * end at 2131689603 after 18 names.
		 */
		public static final int common_google_play_services_enable_button = 2131689586;
		public static final int common_google_play_services_enable_text = 2131689587;
		public static final int common_google_play_services_enable_title = 2131689588;
		public static final int common_google_play_services_install_button = 2131689589;
		public static final int common_google_play_services_install_text = 2131689590;
		public static final int common_google_play_services_install_title = 2131689591;
		public static final int common_google_play_services_notification_channel_name = 2131689592;
		public static final int common_google_play_services_notification_ticker = 2131689593;
		public static final int common_google_play_services_unknown_issue = 2131689594;
		public static final int common_google_play_services_unsupported_text = 2131689595;
		public static final int common_google_play_services_update_button = 2131689596;
		public static final int common_google_play_services_update_text = 2131689597;
		public static final int common_google_play_services_update_title = 2131689598;
		public static final int common_google_play_services_updating_text = 2131689599;
		public static final int common_google_play_services_wear_update_text = 2131689600;
		public static final int common_open_on_phone = 2131689601;
		public static final int common_signin_button_text = 2131689602;
		public static final int common_signin_button_text_long = 2131689603;
		/**
		 * The values jump again here, from 2131689603 to 2131689610, and then to 2131689683 on the
		 * next line.
		 */
		public static final int default_web_client_id = 2131689610;
		public static final int fab_transformation_scrim_behavior = 2131689683;
		public static final int fab_transformation_sheet_behavior = 2131689684;
		public static final int facebook_application_id = 2131689685;
		public static final int facebook_login_protocol_scheme = 2131689686;
		public static final int firebase_web_host = 2131689688;
		/**
		 * The fui_ entries form the longest unbroken run: 90 names from 2131689690 to 2131689779,
		 * since 2131689779 − 2131689690 + 1 = 90.
		 */
		public static final int fui_accessibility_logo = 2131689690;
		public static final int fui_auto_verified = 2131689691;
		public static final int fui_button_text_save = 2131689692;
		public static final int fui_button_text_send = 2131689693;
		public static final int fui_cancel = 2131689694;
		public static final int fui_confirm_recovery_body = 2131689695;
		public static final int fui_continue = 2131689696;
		public static final int fui_continue_phone_login = 2131689697;
		public static final int fui_default_toolbar_title = 2131689698;
		public static final int fui_email_account_creation_error = 2131689699;
		public static final int fui_email_field_name = 2131689700;
		public static final int fui_email_hint = 2131689701;
		public static final int fui_email_link_confirm_email_header = 2131689702;
		public static final int fui_email_link_confirm_email_message = 2131689703;
		public static final int fui_email_link_cross_device_linking_text = 2131689704;
		public static final int fui_email_link_cross_device_sign_in_button_text = 2131689705;
		public static final int fui_email_link_different_anonymous_user_header = 2131689706;
		public static final int fui_email_link_different_anonymous_user_message = 2131689707;
		public static final int fui_email_link_dismiss_button = 2131689708;
		public static final int fui_email_link_email_sent = 2131689709;
		public static final int fui_email_link_header = 2131689710;
		public static final int fui_email_link_invalid_link_header = 2131689711;
		public static final int fui_email_link_invalid_link_message = 2131689712;
		public static final int fui_email_link_resend = 2131689713;
		public static final int fui_email_link_trouble_getting_email_header = 2131689714;
		public static final int fui_email_link_trouble_getting_email_resend_solution = 2131689715;
		public static final int fui_email_link_trouble_getting_possible_fixes = 2131689716;
		public static final int fui_email_link_wrong_device_header = 2131689717;
		public static final int fui_email_link_wrong_device_message = 2131689718;
		public static final int fui_enter_confirmation_code = 2131689719;
		public static final int fui_error_email_does_not_exist = 2131689720;
		public static final int fui_error_invalid_password = 2131689721;
		public static final int fui_error_quota_exceeded = 2131689722;
		public static final int fui_error_session_expired = 2131689723;
		public static final int fui_error_too_many_attempts = 2131689724;
		public static final int fui_error_unknown = 2131689725;
		public static final int fui_idp_name_email = 2131689726;
		public static final int fui_idp_name_facebook = 2131689727;
		public static final int fui_idp_name_github = 2131689728;
		public static final int fui_idp_name_google = 2131689729;
		public static final int fui_idp_name_phone = 2131689730;
		public static final int fui_idp_name_twitter = 2131689731;
		public static final int fui_incorrect_code_dialog_body = 2131689732;
		public static final int fui_invalid_email_address = 2131689733;
		public static final int fui_invalid_phone_number = 2131689734;
		public static final int fui_missing_email_address = 2131689735;
		public static final int fui_name_hint = 2131689736;
		public static final int fui_next_default = 2131689737;
		public static final int fui_password_hint = 2131689738;
		public static final int fui_password_recovery_body = 2131689739;
		public static final int fui_phone_hint = 2131689740;
		public static final int fui_privacy_policy = 2131689741;
		public static final int fui_progress_dialog_checking_accounts = 2131689742;
		public static final int fui_progress_dialog_loading = 2131689743;
		public static final int fui_progress_dialog_sending = 2131689744;
		public static final int fui_progress_dialog_signing_in = 2131689745;
		public static final int fui_progress_dialog_signing_up = 2131689746;
		public static final int fui_required_field = 2131689747;
		public static final int fui_resend_code = 2131689748;
		public static final int fui_resend_code_in = 2131689749;
		public static final int fui_sign_in_anonymously = 2131689750;
		public static final int fui_sign_in_default = 2131689751;
		public static final int fui_sign_in_with_email = 2131689752;
		public static final int fui_sign_in_with_facebook = 2131689753;
		public static final int fui_sign_in_with_github = 2131689754;
		public static final int fui_sign_in_with_google = 2131689755;
		public static final int fui_sign_in_with_phone = 2131689756;
		public static final int fui_sign_in_with_phone_number = 2131689757;
		public static final int fui_sign_in_with_twitter = 2131689758;
		public static final int fui_sms_terms_of_service = 2131689759;
		public static final int fui_sms_terms_of_service_and_privacy_policy_extended = 2131689760;
		public static final int fui_terms_of_service = 2131689761;
		public static final int fui_title_confirm_recover_password = 2131689762;
		public static final int fui_title_recover_password_activity = 2131689763;
		public static final int fui_title_register_email = 2131689764;
		public static final int fui_title_welcome_back_idp_prompt = 2131689765;
		public static final int fui_title_welcome_back_password_prompt = 2131689766;
		public static final int fui_tos_and_pp = 2131689767;
		public static final int fui_tos_and_pp_footer = 2131689768;
		public static final int fui_trouble_signing_in = 2131689769;
		public static final int fui_verify_phone_number = 2131689770;
		public static final int fui_verify_phone_number_title = 2131689771;
		public static final int fui_verify_your_phone_title = 2131689772;
		public static final int fui_verifying = 2131689773;
		public static final int fui_welcome_back_email_header = 2131689774;
		public static final int fui_welcome_back_email_link_header = 2131689775;
		public static final int fui_welcome_back_email_link_prompt_body = 2131689776;
		public static final int fui_welcome_back_idp_header = 2131689777;
		public static final int fui_welcome_back_idp_prompt = 2131689778;
		public static final int fui_welcome_back_password_prompt_body = 2131689779;
		public static final int github_client_id = 2131689783;
		public static final int github_client_secret = 2131689784;
		/**
		 * After the fui_ run the values go 2131689783, 2131689784 and then 2131689790, so the gaps
		 * start again.
		 */
		public static final int hide_bottom_view_on_scroll_behavior = 2131689790;
		/**
		 * The values jump to 2131689952, then to 2131689983, where the five password_ and path_
		 * entries run consecutively up to 2131689987.
		 */
		public static final int mtrl_chip_close_icon_content_description = 2131689952;
		public static final int password_toggle_content_description = 2131689983;
		public static final int path_password_eye = 2131689984;
		public static final int path_password_eye_mask_strike_through = 2131689985;
		public static final int path_password_eye_mask_visible = 2131689986;
		public static final int path_password_strike_through = 2131689987;
		/**
		 * The last five values go past 2131690000: 2131690248, 2131690269, then 2131690357 to
		 * 2131690359 in a row, so the final field holds the largest value in the class.
		 */
		public static final int search_menu_title = 2131690248;
		public static final int status_bar_notification_info_overflow = 2131690269;
		public static final int tw__login_btn_txt = 2131690357;
		public static final int twitter_consumer_key = 2131690358;
		public static final int twitter_consumer_secret = 2131690359;
	}

}
