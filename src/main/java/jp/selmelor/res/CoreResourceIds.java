/*
 * Maps string resource names to integer ids, held as public static final int fields in the nested
 * StringIds class so code can use a name where an id is expected. The only logic is field values;
 * the outer class just groups the nested one. Most ids are compile-time constants set where they
 * are declared. Nine names are declared without a value and set in a static initializer, which
 * makes them runtime values fixed when StringIds is initialized.
 */
package jp.selmelor.res;

/**
 * Acts only as an outer name for the nested StringIds group; it declares no fields or methods of
 * its own.
 */
public final class CoreResourceIds {

    // String resource ids.
    public static final class StringIds {

        /**
         * One declaration statement defines every field in StringIds. The commas chain the names,
         * so the int type and the public static final modifiers apply to all of them, and only the
         * last, zero, ends with a semicolon. Values rise in declaration order from 2131689473 to
         * 2131690369, but not step by step: after accessibility_service_summary at 2131689516 the
         * next is app_name at 2131689537, so the twenty values between them have no field here.
         * Names written without a value are blank finals set in the static block below. Nothing
         * here checks that an id is unique or names a real resource.
         */
        public static final int
                Default = 2131689473,
                Import = 2131689474,
                New = 2131689475,

        abc_action_bar_home_description = 2131689476,
                abc_action_bar_up_description = 2131689477,
                abc_action_menu_overflow_description = 2131689478,
                abc_action_mode_done = 2131689479,
                abc_activity_chooser_view_see_all = 2131689480,
                abc_activitychooserview_choose_application = 2131689481,
                abc_capital_off = 2131689482,
                abc_capital_on = 2131689483,
                abc_font_family_body_1_material = 2131689484,
                abc_font_family_body_2_material = 2131689485,
                abc_font_family_button_material = 2131689486,
                abc_font_family_caption_material = 2131689487,
                abc_font_family_display_1_material = 2131689488,
                abc_font_family_display_2_material = 2131689489,
                abc_font_family_display_3_material = 2131689490,
                abc_font_family_display_4_material = 2131689491,
                abc_font_family_headline_material = 2131689492,
                abc_font_family_menu_material = 2131689493,
                abc_font_family_subhead_material = 2131689494,
                abc_font_family_title_material = 2131689495,
                abc_menu_alt_shortcut_label = 2131689496,
                abc_menu_ctrl_shortcut_label = 2131689497,
                abc_menu_delete_shortcut_label = 2131689498,
                abc_menu_enter_shortcut_label = 2131689499,
                abc_menu_function_shortcut_label = 2131689500,
                abc_menu_meta_shortcut_label = 2131689501,
                abc_menu_shift_shortcut_label = 2131689502,
                abc_menu_space_shortcut_label = 2131689503,
                abc_menu_sym_shortcut_label = 2131689504,
                abc_prepend_shortcut_label = 2131689505,
                abc_search_hint = 2131689506,
                abc_searchview_description_clear = 2131689507,
                abc_searchview_description_query = 2131689508,
                abc_searchview_description_search = 2131689509,
                abc_searchview_description_submit = 2131689510,
                abc_searchview_description_voice = 2131689511,
                abc_shareactionprovider_share_with = 2131689512,
                abc_shareactionprovider_share_with_application = 2131689513,
                abc_toolbar_collapse_description = 2131689514,
                accessibility_service_description = 2131689515,
                accessibility_service_summary = 2131689516,

        app_name = 2131689537,
                appbar_scrolling_view_behavior = 2131689538,

        bottom_sheet_behavior = 2131689540,

        channel_importance_default = 2131689542,
                channel_importance_min = 2131689543,
                channel_importance_none = 2131689544,
                channel_name_high = 2131689545,
                channel_name_low = 2131689546,
                channel_name_none = 2131689547,

        character_counter_content_description = 2131689548,
                character_counter_pattern = 2131689549,
                checkbox_password = 2131689551,
                checkbox_remember = 2131689552,
                clear_activities = 2131689553,
                close,
                colon = 2131689561,

        dark = 2131689607,
                data = 2131689608,
                default_assist_title = 2131689609,
                delete = 2131689611,
                dialog_accessibility_blocked_message = 2131689613,
                dialog_billing_error_message,
                dialog_caution_title = 2131689619,
                dialog_check_subtitle = 2131689620,
                dialog_confirmation_title = 2131689627,
                dialog_delete_item_message = 2131689628,
                dialog_description_subtitle = 2131689630,
                dialog_error_title,
                dialog_export_methods_title = 2131689632,
                dialog_file_choose_title = 2131689638,
                dialog_folder_choose_title = 2131689639,
                dialog_folder_create_title = 2131689640,
                dialog_help_title = 2131689641,
                dialog_import_methods_title = 2131689643,
                dialog_language_title = 2131689644,
                dialog_loading_title = 2131689651,
                dialog_localization_import_caution_message = 2131689652,
                dialog_localization_overwrite_message = 2131689653,
                dialog_localization_restore_message = 2131689654,
                dialog_paused_selmelor_message = 2131689656,
                dialog_permission_blocked_message = 2131689657,
                dialog_projection_ignore_disable_message = 2131689658,
                dialog_projection_ignore_enable_message = 2131689659,
                dialog_selection_title = 2131689660,
                dialog_translation_delete_message = 2131689667,
                dialog_translation_discard_message = 2131689668,
                dialog_translation_edited_message = 2131689669,
                dialog_translation_format_error_message = 2131689670,
                dialog_translation_overwrite_message = 2131689671,
                dialog_wait_message = 2131689672,
                disable = 2131689673,
                discard = 2131689674,
                dp = 2131689675,

        enable = 2131689679,
                export = 2131689682,

        fab_transformation_scrim_behavior = 2131689683,
                fab_transformation_sheet_behavior = 2131689684,

        hide_bottom_view_on_scroll_behavior = 2131689790,

        key_appearance_actionbar = 2131689802,
                key_appearance_background = 2131689803,
                key_appearance_navigationbar = 2131689804,
                key_appearance_statusbar = 2131689805,
                key_appearance_theme = 2131689806,
                key_backup = 2131689811,
                key_blank = 2131689812,
                key_enable = 2131689815,
                key_firstrun = 2131689816,
                key_localization_country = 2131689824,
                key_localization_enable = 2131689825,
                key_localization_language = 2131689826,
                key_localization_name = 2131689827,
                key_localization_package = 2131689828,
                key_localization_safemode = 2131689829,
                key_management_backup = 2131689830,
                key_management_restore = 2131689831,
                key_management_translation = 2131689832,
                key_permission_projection_ignore = 2131689880,
                key_text = 2131689889,

        light = 2131689945,

        marge = 2131689947,
                market,
                media_projection_remember_text = 2131689950,
                mtrl_chip_close_icon_content_description = 2131689952,

        none = 2131689954,

        package_alertwindowchecker = 2131689976,
                package_donation = 2131689977,
                package_installbuttonunlocker = 2131689978,
                package_settings = 2131689979,
                package_supporttool = 2131689980,
                package_systemui = 2131689981,
                package_translate = 2131689982,
                password_toggle_content_description = 2131689983,
                path_password_eye = 2131689984,
                path_password_eye_mask_strike_through = 2131689985,
                path_password_eye_mask_visible = 2131689986,
                path_password_strike_through = 2131689987,
                percent = 2131689988,
                permit_draw_overlay = 2131689989,
                point = 2131689990,

        pref_appearance_actionbar_title = 2131689995,
                pref_appearance_background_title = 2131689996,
                pref_appearance_navigationbar_title = 2131689997,
                pref_appearance_statusbar_title = 2131689998,
                pref_appearance_theme_title = 2131689999,
                pref_category_app = 2131690006,
                pref_category_color = 2131690011,
                pref_category_language = 2131690024,
                pref_category_operation = 2131690026,
                pref_category_option = 2131690027,
                pref_category_user = 2131690032,
                pref_header_appearance = 2131690035,
                pref_header_general = 2131690039,
                pref_header_information = 2131690041,
                pref_header_management = 2131690042,
                pref_header_permission = 2131690045,
                pref_header_related = 2131690046,
                pref_header_support_tool = 2131690048,
                pref_information_donation_summary = 2131690065,
                pref_information_donation_title = 2131690066,
                pref_information_feedback_area = 2131690067,
                pref_information_feedback_device = 2131690068,
                pref_information_feedback_summary = 2131690069,
                pref_information_feedback_title = 2131690070,
                pref_information_license_summary = 2131690071,
                pref_information_license_title = 2131690072,
                pref_information_privacy_summary = 2131690073,
                pref_information_privacy_title = 2131690074,
                pref_information_rate_summary = 2131690075,
                pref_information_rate_title = 2131690076,
                pref_information_version_title = 2131690077,
                pref_management_backup_method = 2131690078,
                pref_management_backup_method_share = 2131690079,
                pref_management_backup_method_storage = 2131690080,
                pref_management_backup_summary = 2131690081,
                pref_management_backup_title = 2131690082,
                pref_management_localization_summary = 2131690083,
                pref_management_localization_title = 2131690084,
                pref_management_reset_discretion = 2131690085,
                pref_management_reset_summary = 2131690086,
                pref_management_reset_title = 2131690087,
                pref_management_restore_databases = 2131690088,
                pref_management_restore_discretion = 2131690089,
                pref_management_restore_method = 2131690090,
                pref_management_restore_method_share = 2131690091,
                pref_management_restore_method_storage = 2131690092,
                pref_management_restore_method_sync = 2131690093,
                pref_management_restore_note = 2131690094,
                pref_management_restore_settings = 2131690095,
                pref_management_restore_summary = 2131690096,
                pref_management_restore_sync_message = 2131690097,
                pref_management_restore_title = 2131690098,
                pref_management_restore_wait = 2131690099,
                pref_management_sync_summary_amazon = 2131690100,
                pref_management_sync_summary_none = 2131690101,
                pref_management_sync_summary_update = 2131690102,
                pref_management_sync_title = 2131690103,
                pref_management_translation_summary = 2131690104,
                pref_management_translation_title = 2131690105,
                pref_overlay_layout_summary = 2131690138,
                pref_overlay_layout_text_adjust_horizontal = 2131690139,
                pref_overlay_layout_text_adjust_vertical = 2131690140,
                pref_overlay_layout_text_position_horizontal = 2131690141,
                pref_overlay_layout_text_position_vertical = 2131690142,
                pref_overlay_layout_title = 2131690143,
                pref_permission_accessibility_title = 2131690145,
                pref_permission_assist_title = 2131690148,
                pref_permission_overlay_title = 2131690150,
                pref_permission_projection_title = 2131690151,
                pref_permission_storage_summary = 2131690152,
                pref_permission_storage_title = 2131690153,
                px = 2131690225,

        replace = 2131690227,
                reset = 2131690228,

        save = 2131690237,
                scheme_https_market = 2131690238,
                scheme_mailto_developer = 2131690240,
                scheme_market = 2131690241,
                scheme_package = 2131690243,
                search = 2131690247,
                search_menu_title = 2131690248,
                second = 2131690249,
                settings = 2131690251,
                share = 2131690254,
                sp = 2131690268,
                status_bar_notification_info_overflow = 2131690269,

        toast_accepted,
                toast_accessibility_allow = 2131690273,
                toast_accessibility_deny = 2131690274,
                toast_acquisition_failed = 2131690275,
                toast_assist_allow = 2131690277,
                toast_assist_clear = 2131690278,
                toast_assist_reset = 2131690279,
                toast_assist_set = 2131690280,
                toast_billed,
                toast_build_date = 2131690283,
                toast_delete = 2131690289,
                toast_delete_failed = 2131690290,
                toast_discarded = 2131690292,
                toast_emphasis_switch = 2131690293,
                toast_imported = 2131690294,
                toast_localization_error = 2131690298,
                toast_localization_unenable = 2131690299,
                toast_localization_unfound = 2131690300,
                toast_localization_unimported = 2131690301,
                toast_note_feedback = 2131690305,
                toast_overlay_allow = 2131690306,
                toast_projection_allow = 2131690307,
                toast_protection_deny = 2131690308,
                toast_purchased,
                toast_reset_completed = 2131690310,
                toast_restore_completed = 2131690311,
                toast_restore_error = 2131690312,
                toast_restore_failed = 2131690313,
                toast_save = 2131690314,
                toast_save_failed = 2131690315,
                toast_save_path = 2131690316,
                toast_storage_deny = 2131690326,
                toast_sync_failed = 2131690328,
                toast_unavailable = 2131690342,
                toast_uncreated_folder = 2131690343,
                toast_unfound_filemanager = 2131690344,
                toast_unfound_folder = 2131690345,
                toast_unfound_mailer = 2131690346,
                toast_unfound_market,
                toast_uninput = 2131690348,
                toast_unopened_app = 2131690349,
                toast_unopened_setting = 2131690350,
                toast_unpurchased,
                toast_unshared_app = 2131690352,

        translation = 2131690353,
                translation_import_method_file = 2131690354,
                translation_import_method_list = 2131690355,
                translation_import_method_original = 2131690356,

        unknown = 2131690364,

        value_x = 2131690367,
                value_y = 2131690368,

        zero = 2131690369;

        static {
            // Each blank final declared above must be assigned exactly once, and only in this
            // block. Assigning one twice, or leaving one out, is a compile error. These values
            // take effect when StringIds is first initialized, which is the first time one of
            // these fields is read. They follow the same numbering as the initialized fields
            // around them; for example, close here is 2131689560, one below colon at 2131689561.
            // Moving one of these back to an initializer in the declaration makes it a
            // compile-time constant again. Any callers compiled against that constant would then
            // hold a copied value and would not pick up later changes here.
            close = 2131689560;
            // dialog_billing_error_message takes 2131689616, between
            // dialog_accessibility_blocked_message at 2131689613 and dialog_caution_title at
            // 2131689619, so the rising order of the declaration list still holds. Reading this
            // field, or any other blank final here, triggers initialization of StringIds and runs
            // the whole block. Reading one of the constant fields does not, because its value is
            // inlined where it is used.
            dialog_billing_error_message = 2131689616;
            // dialog_error_title is 2131689631, one above dialog_description_subtitle at
            // 2131689630 and one below dialog_export_methods_title at 2131689632, so it fills the
            // only value between them. None of these assignments reads another field, so
            // reordering them inside the block would change no value.
            dialog_error_title = 2131689631;
            // market is 2131689948, one above marge at 2131689947. media_projection_remember_text
            // follows at 2131689950, which leaves 2131689949 without a field. Because market is
            // not a constant variable, it cannot appear as a case label in a switch or as an
            // annotation element value. Code that compares against it has to use an ordinary
            // expression such as an equality test.
            market = 2131689948;
            // toast_accepted is 2131690272, the first of the toast_ names. It sits one below
            // toast_accessibility_allow at 2131690273. The value before it in the list,
            // 2131690269, belongs to status_bar_notification_info_overflow, so 2131690270 and
            // 2131690271 have no field here.
            toast_accepted = 2131690272;
            // toast_billed is 2131690282. toast_assist_set at 2131690280 comes before it and
            // toast_build_date at 2131690283 comes right after, so 2131690281 stays unnamed.
            // Keeping the rising order seen in the list leaves only 2131690281 or 2131690282 as
            // values that fit this position.
            toast_billed = 2131690282;
            // toast_purchased is 2131690309, directly between toast_protection_deny at 2131690308
            // and toast_reset_completed at 2131690310, with no gap on either side. Each assignment
            // in this block stores an int literal, so the block cannot throw, and initialization
            // of StringIds cannot fail here.
            toast_purchased = 2131690309;
            // toast_unfound_market is 2131690347, one above toast_unfound_mailer at 2131690346 and
            // one below toast_uninput at 2131690348. The four toast_unfound_ names therefore sit
            // on the consecutive values 2131690344 through 2131690347. Values set in this block
            // join that run just as the ones initialized in the declaration do.
            toast_unfound_market = 2131690347;
            // toast_unpurchased, 2131690351, is the last assignment and follows
            // toast_unopened_setting at 2131690350. toast_unshared_app at 2131690352 comes next in
            // the list, so 2131690342 through 2131690352 form an unbroken run of eleven values.
            // Once this line runs, all nine blank finals hold their values, and only then does
            // StringIds count as initialized to other code.
            toast_unpurchased = 2131690351;
        }

    }
}
