/*
 * Holds two tables of named int constants in one final holder class. Other code reads them by
 * qualified name, such as SyncResourceIds.StringResources.save, and nothing here reads them back.
 * In each table the names are in character-code order, uppercase before lowercase, and the values
 * rise strictly with them, so no value repeats inside a table. Most fields are compile-time
 * constants that the compiler copies into the code that uses them. A few are blank finals set in a
 * static initializer, and those can only be read at run time, which limits where they may be used.
 */
package jp.selmelor.resources2;

/**
 * The outer class declares no fields or methods, only the two nested holders, and it is final so
 * it cannot be subclassed. A reference such as SyncResourceIds.IdResources.title resolves entirely
 * at compile time; when the field is a constant variable, the compiler copies its value in and no
 * class here is loaded at run time.
 */
public final class SyncResourceIds {

    /**
     * The values in this table run from 2131296256 (ALT) to 2131296659 (wrap_content). That whole
     * range is below the lowest value in StringResources (2131689473), so an int taken from this
     * table never equals one taken from the other. Code that is handed a bare int can therefore
     * tell which table it came from by comparing it with these bounds.
     */
    public static final class IdResources {

        /**
         * ALT through SYM are the only all-uppercase names in this table, and they sort first
         * because uppercase letters have lower character codes than lowercase ones. Their values
         * are consecutive, 2131296256 to 2131296261. Because each is initialised with a literal,
         * it is a constant variable: its value is copied into any class compiled against it, so
         * changing it here does not reach that class until the class is compiled again.
         */
        public static final int ALT = 2131296256;

        public static final int CTRL = 2131296257;

        public static final int FUNCTION = 2131296258;

        public static final int META = 2131296259;

        public static final int SHIFT = 2131296260;

        public static final int SYM = 2131296261;

        /**
         * From SYM (2131296261) to action0 (2131296263) the values skip one, and no constant in
         * this table holds 2131296262. Values often differ by more than one between neighbours, so
         * code must not step from one name to the next by adding 1; SYM + 1 names nothing in this
         * table.
         */
        public static final int action0 = 2131296263;

        public static final int action_bar = 2131296264;

        public static final int action_bar_activity_content = 2131296265;

        public static final int action_bar_container = 2131296266;

        public static final int action_bar_root = 2131296267;

        public static final int action_bar_spinner = 2131296268;

        public static final int action_bar_subtitle = 2131296269;

        public static final int action_bar_title = 2131296270;

        /**
         * action_bar_title is 2131296270 and action_container is 2131296272, a gap of two.
         * action_bar_title is still lower, because the values follow the name order, and
         * "action_b" sorts before "action_c".
         */
        public static final int action_container = 2131296272;

        public static final int action_context_bar = 2131296273;

        public static final int action_divider = 2131296274;

        public static final int action_image = 2131296275;

        public static final int action_menu_divider = 2131296276;

        public static final int action_menu_presenter = 2131296277;

        public static final int action_mode_bar = 2131296278;

        public static final int action_mode_bar_stub = 2131296279;

        public static final int action_mode_close_button = 2131296280;

        public static final int action_search = 2131296281;

        public static final int action_switch = 2131296282;

        public static final int action_text = 2131296283;

        public static final int actions = 2131296284;

        public static final int activity_chooser_view_content = 2131296286;

        /**
         * The jump from activity_chooser_view_content (2131296286) to add (2131296290) skips three
         * values. Order in this table is decided by the names, and neighbours in the list are not
         * neighbours in number.
         */
        public static final int add = 2131296290;

        public static final int adjust_height = 2131296291;

        public static final int adjust_width = 2131296292;

        public static final int alertTitle = 2131296294;

        public static final int always = 2131296296;

        public static final int anonymous_button = 2131296297;

        public static final int async = 2131296299;

        public static final int auto = 2131296300;

        public static final int automatic = 2131296301;

        /**
         * The base-prefixed names form an unbroken run from baseCheckBoxHorizontal (2131296303) to
         * baseTextViewVerticalY (2131296320), with every value in between used. The two CheckBox
         * names take 2131296303 and 2131296304 and the SeekBar names start right after them.
         */
        public static final int baseCheckBoxHorizontal = 2131296303;

        public static final int baseCheckBoxVertical = 2131296304;

        /**
         * Each baseSeekBar suffix has a baseTextView twin eight values higher. For example,
         * baseSeekBarRed is 2131296310 and baseTextViewRed is 2131296318, a difference of 8. The
         * same difference holds for Alpha (305/313), Blue, Green, HorizontalX, HorizontalY,
         * VerticalX and VerticalY (312/320). The offset comes only from the sorted layout and
         * nothing enforces it, so match a SeekBar to its TextView by name, not by adding 8.
         */
        public static final int baseSeekBarAlpha = 2131296305;

        public static final int baseSeekBarBlue = 2131296306;

        public static final int baseSeekBarGreen = 2131296307;

        public static final int baseSeekBarHorizontalX = 2131296308;

        public static final int baseSeekBarHorizontalY = 2131296309;

        public static final int baseSeekBarRed = 2131296310;

        public static final int baseSeekBarVerticalX = 2131296311;

        public static final int baseSeekBarVerticalY = 2131296312;

        /**
         * The baseTextView names sort after the baseSeekBar names because "baseT" follows "baseS".
         * The alphabetical order inside the group is Alpha, Blue, Green, HorizontalX, HorizontalY,
         * Red, VerticalX, VerticalY, which is why Red sits between the horizontal and vertical
         * entries and not beside the other colour names.
         */
        public static final int baseTextViewAlpha = 2131296313;

        public static final int baseTextViewBlue = 2131296314;

        public static final int baseTextViewGreen = 2131296315;

        public static final int baseTextViewHorizontalX = 2131296316;

        public static final int baseTextViewHorizontalY = 2131296317;

        public static final int baseTextViewRed = 2131296318;

        public static final int baseTextViewVerticalX = 2131296319;

        public static final int baseTextViewVerticalY = 2131296320;

        /**
         * beginning (2131296321) follows the whole base run directly, because "be" sorts after
         * "ba". The next value used is 2131296323 (blocking).
         */
        public static final int beginning = 2131296321;

        public static final int blocking = 2131296323;

        public static final int bottom = 2131296324;

        public static final int box_count = 2131296325;

        public static final int browser_actions_header_text = 2131296326;

        public static final int browser_actions_menu_item_icon = 2131296327;

        public static final int browser_actions_menu_item_text = 2131296328;

        public static final int browser_actions_menu_items = 2131296329;

        public static final int browser_actions_menu_view = 2131296330;

        public static final int btn_holder = 2131296331;

        public static final int button = 2131296332;

        /**
         * Three names here share the prefix button. The bare name comes first, then buttonPanel,
         * then the button_ names. This follows character codes: 'P' is 80 and '_' is 95, so
         * buttonPanel (2131296333) comes before button_continue (2131296334).
         */
        public static final int buttonPanel = 2131296333;

        public static final int button_continue = 2131296334;

        public static final int button_create = 2131296335;

        public static final int button_done = 2131296336;

        public static final int button_next = 2131296337;

        public static final int button_resend_email = 2131296338;

        public static final int button_sign_in = 2131296339;

        public static final int cancel_action = 2131296341;

        public static final int cancel_button = 2131296342;

        public static final int center = 2131296343;

        public static final int checkbox = 2131296348;

        public static final int chronometer = 2131296349;

        public static final int circular = 2131296350;

        /**
         * From circular (2131296350) to collapseActionView (2131296360) the values skip nine, the
         * widest gap in the early part of the table. Any loop or range check over these ints has
         * to allow for such holes.
         */
        public static final int collapseActionView = 2131296360;

        /**
         * This prefixed group takes every value from 2131296361 to 2131296370 without a gap. The
         * first name in the group, com_facebook_device_auth_instructions, is also declared in
         * StringResources with the value 2131689563, so the bare name does not say which table is
         * meant.
         */
        public static final int com_facebook_body_frame = 2131296361;

        public static final int com_facebook_button_xout = 2131296362;

        public static final int com_facebook_device_auth_instructions = 2131296363;

        public static final int com_facebook_fragment_container = 2131296364;

        public static final int com_facebook_login_fragment_progress_bar = 2131296365;

        public static final int com_facebook_smart_instructions_0 = 2131296366;

        public static final int com_facebook_smart_instructions_or = 2131296367;

        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296368;

        public static final int com_facebook_tooltip_bubble_view_text_body = 2131296369;

        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296370;

        public static final int confirmation_code = 2131296371;

        public static final int confirmation_code_layout = 2131296372;

        public static final int container = 2131296373;

        public static final int content = 2131296374;

        public static final int contentPanel = 2131296375;

        public static final int coordinator = 2131296376;

        public static final int country_list = 2131296379;

        public static final int cross_device_linking_body = 2131296380;

        public static final int custom = 2131296381;

        public static final int customPanel = 2131296382;

        /**
         * IdResources.dark (2131296383) and StringResources.dark (2131689607) share a name but
         * hold different values, because each nested class is its own scope. The same holds for
         * light, none, unknown and percent. If both tables are imported with static on-demand
         * imports, an unqualified dark is ambiguous and will not compile, so qualify it with the
         * table name.
         */
        public static final int dark = 2131296383;

        public static final int decor_content_parent = 2131296384;

        public static final int default_activity_button = 2131296385;

        public static final int design_bottom_sheet = 2131296388;

        public static final int design_menu_item_action_area = 2131296389;

        public static final int design_menu_item_action_area_stub = 2131296390;

        public static final int design_menu_item_text = 2131296391;

        public static final int design_navigation_view = 2131296392;

        public static final int disableHome = 2131296395;

        public static final int display_always = 2131296396;

        public static final int dynamic = 2131296399;

        public static final int edit_phone_number = 2131296401;

        public static final int edit_query = 2131296402;

        public static final int email = 2131296403;

        public static final int email_button = 2131296404;

        public static final int email_footer_tos_and_pp_text = 2131296405;

        public static final int email_layout = 2131296406;

        public static final int email_top_layout = 2131296407;

        public static final int email_tos_and_pp_text = 2131296408;

        /**
         * end (2131296409) sorts before end_padder (2131296410) because a name that is a prefix of
         * another comes first. The same rule puts fill before filled, icon before icon_group, and
         * text before text2.
         */
        public static final int end = 2131296409;

        public static final int end_padder = 2131296410;

        public static final int expand_activities_button = 2131296414;

        public static final int expanded_menu = 2131296415;

        public static final int fill = 2131296417;

        public static final int filled = 2131296420;

        public static final int fixed = 2131296421;

        public static final int forever = 2131296425;

        public static final int fragment_phone = 2131296426;

        public static final int fragment_register_email = 2131296427;

        public static final int ghost_view = 2131296430;

        public static final int glide_custom_view_target_tag = 2131296431;

        public static final int gone = 2131296432;

        public static final int group_divider = 2131296433;

        public static final int header = 2131296435;

        public static final int header_text = 2131296436;

        public static final int heading = 2131296437;

        public static final int home = 2131296439;

        public static final int homeAsUp = 2131296440;

        public static final int horizontal = 2131296441;

        public static final int icon = 2131296443;

        public static final int icon_group = 2131296444;

        public static final int icon_only = 2131296445;

        public static final int ifRoom = 2131296446;

        public static final int image = 2131296447;

        public static final int info = 2131296448;

        public static final int inline = 2131296449;

        /**
         * invisible (2131296451) follows inline (2131296449), and 2131296450 is not used in this
         * table. visible, near the end at 2131296650, sits far from invisible because the table is
         * ordered by name, not by meaning.
         */
        public static final int invisible = 2131296451;

        public static final int invisible_frame = 2131296452;

        public static final int italic = 2131296453;

        public static final int item_touch_helper_previous_elevation = 2131296454;

        public static final int labeled = 2131296462;

        public static final int large = 2131296463;

        public static final int largeLabel = 2131296464;

        public static final int left = 2131296467;

        /**
         * light here is 2131296469, while StringResources.light is 2131689945. When passing a
         * light value, check which table it came from, because both are plain ints and the
         * compiler cannot tell them apart.
         */
        public static final int light = 2131296469;

        public static final int line1 = 2131296471;

        public static final int line3 = 2131296472;

        public static final int listMode = 2131296474;

        public static final int list_item = 2131296478;

        public static final int logo = 2131296481;

        public static final int main_tos_and_pp = 2131296482;

        public static final int masked = 2131296484;

        public static final int media_actions = 2131296485;

        public static final int message = 2131296487;

        public static final int middle = 2131296488;

        public static final int mini = 2131296489;

        public static final int mtrl_child_content_container = 2131296491;

        public static final int mtrl_internal_children_alpha_tag = 2131296492;

        public static final int multiply = 2131296493;

        public static final int name = 2131296494;

        public static final int name_layout = 2131296495;

        public static final int navigation_header_container = 2131296496;

        public static final int never = 2131296497;

        public static final int never_display = 2131296498;

        /**
         * none (2131296499) lies inside the longest unbroken run in this table, from
         * mtrl_internal_children_alpha_tag (2131296492) to notification_service (2131296504).
         * StringResources.none is a different value, 2131689954.
         */
        public static final int none = 2131296499;

        public static final int normal = 2131296500;

        public static final int notification_background = 2131296501;

        public static final int notification_main_column = 2131296502;

        public static final int notification_main_column_container = 2131296503;

        public static final int notification_service = 2131296504;

        public static final int open_graph = 2131296509;

        public static final int outline = 2131296511;

        public static final int packed = 2131296514;

        public static final int page = 2131296515;

        public static final int parallax = 2131296517;

        public static final int parent = 2131296518;

        public static final int parentPanel = 2131296519;

        public static final int parent_matrix = 2131296520;

        public static final int password = 2131296521;

        public static final int password_layout = 2131296522;

        /**
         * IdResources.percent is 2131296523 and StringResources.percent is 2131689988, so the two
         * tables disagree on this name as well.
         */
        public static final int percent = 2131296523;

        public static final int phone_button = 2131296524;

        public static final int phone_layout = 2131296525;

        public static final int phone_number = 2131296526;

        public static final int pin = 2131296527;

        public static final int progress_bar = 2131296528;

        public static final int progress_circular = 2131296529;

        public static final int progress_horizontal = 2131296530;

        public static final int radio = 2131296531;

        /**
         * The request_ names form an unbroken run from 2131296532 to 2131296539. One member of
         * that run, request_firebase_auth_signout, gets its value in the static initializer and
         * not at its declaration, but its value still fills the slot between its two neighbours.
         */
        public static final int request_action_get_content = 2131296532;

        public static final int request_choose_restore_file = 2131296533;

        public static final int request_firebase_auth_signin = 2131296534;

        /**
         * This is a blank final: it has no initializer here and gets 2131296535 from the static
         * block of this class. Because of that it is not a constant expression. It cannot be a
         * case label in a switch statement, and it cannot go wherever else the compiler needs a
         * constant. Reading it also makes IdResources initialise at run time, whereas reading the
         * literal-valued fields does not.
         */
        public static final int request_firebase_auth_signout;

        /**
         * request_manage_overlay_permission is 2131296536, one above the value the static block
         * gives to request_firebase_auth_signout (2131296535). So the ascending order still holds,
         * even though that neighbour's value is written elsewhere in the class.
         */
        public static final int request_manage_overlay_permission = 2131296536;

        public static final int request_media_projection_permission = 2131296537;

        public static final int request_read_external_storage_permission = 2131296538;

        public static final int request_write_external_storage_permission = 2131296539;

        public static final int resend_barrier = 2131296540;

        public static final int resend_code = 2131296541;

        public static final int right = 2131296543;

        public static final int right_icon = 2131296544;

        public static final int right_side = 2131296545;

        public static final int root = 2131296546;

        public static final int save_image_matrix = 2131296548;

        public static final int save_non_transition_alpha = 2131296549;

        public static final int save_scale_type = 2131296550;

        public static final int screen = 2131296551;

        /**
         * scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable come in that order
         * because 'I' (73) and 'V' (86) sort before 'a' (97). Their values, 2131296553 to
         * 2131296556, rise in the same order.
         */
        public static final int scrollIndicatorDown = 2131296553;

        public static final int scrollIndicatorUp = 2131296554;

        public static final int scrollView = 2131296555;

        public static final int scrollable = 2131296556;

        public static final int search_badge = 2131296558;

        public static final int search_bar = 2131296559;

        public static final int search_button = 2131296560;

        public static final int search_close_btn = 2131296561;

        public static final int search_edit_frame = 2131296562;

        public static final int search_go_btn = 2131296563;

        public static final int search_mag_icon = 2131296564;

        public static final int search_plate = 2131296565;

        public static final int search_src_text = 2131296566;

        public static final int search_voice_btn = 2131296567;

        public static final int select_dialog_listview = 2131296569;

        /**
         * select_dialog_listview (2131296569) comes before selected (2131296570) because '_' (95)
         * sorts before 'e' (101). Among such names the separator decides the order, not the word
         * length.
         */
        public static final int selected = 2131296570;

        public static final int send_code = 2131296571;

        public static final int send_sms_tos = 2131296572;

        public static final int shortcut = 2131296574;

        public static final int showCustom = 2131296575;

        public static final int showHome = 2131296576;

        public static final int showTitle = 2131296577;

        public static final int sign_in_email_sent_header_text = 2131296578;

        public static final int sign_in_email_sent_text = 2131296579;

        public static final int small = 2131296581;

        public static final int smallLabel = 2131296582;

        public static final int snackbar_action = 2131296583;

        public static final int snackbar_text = 2131296584;

        public static final int spacer = 2131296588;

        public static final int split_action_bar = 2131296590;

        public static final int spread = 2131296591;

        public static final int spread_inside = 2131296592;

        public static final int src_atop = 2131296593;

        public static final int src_in = 2131296594;

        public static final int src_over = 2131296595;

        public static final int standard = 2131296596;

        public static final int start = 2131296597;

        public static final int status_bar_latest_event_content = 2131296598;

        public static final int stretch = 2131296599;

        public static final int submenuarrow = 2131296600;

        public static final int submit_area = 2131296601;

        public static final int submit_confirmation_code = 2131296602;

        public static final int tabMode = 2131296604;

        public static final int tag_transition_group = 2131296605;

        public static final int tag_unhandled_key_event_manager = 2131296606;

        public static final int tag_unhandled_key_listeners = 2131296607;

        /**
         * text (2131296608) is followed by text2 (2131296610), not 2131296609, and then
         * textSpacerNoButtons, textSpacerNoTitle and text_input_password_toggle. The order follows
         * character codes, so digits come before uppercase letters, which come before '_'.
         */
        public static final int text = 2131296608;

        public static final int text2 = 2131296610;

        public static final int textSpacerNoButtons = 2131296611;

        public static final int textSpacerNoTitle = 2131296612;

        public static final int text_input_password_toggle = 2131296614;

        public static final int textinput_counter = 2131296618;

        public static final int textinput_error = 2131296619;

        public static final int textinput_helper_text = 2131296620;

        public static final int ticker = 2131296622;

        public static final int time = 2131296623;

        public static final int title = 2131296624;

        public static final int titleDividerNoCustom = 2131296625;

        public static final int title_template = 2131296626;

        public static final int top = 2131296627;

        public static final int topPanel = 2131296628;

        public static final int top_level_view = 2131296629;

        public static final int top_progress_bar = 2131296630;

        public static final int touch_outside = 2131296631;

        public static final int transition_current_scene = 2131296632;

        public static final int transition_layout_save = 2131296633;

        public static final int transition_position = 2131296634;

        public static final int transition_scene_layoutid_cache = 2131296635;

        public static final int transition_transform = 2131296636;

        public static final int trouble_signing_in = 2131296637;

        public static final int trouble_signing_in_possible_fixes = 2131296638;

        /**
         * tw__spinner and tw__web_view keep their double underscore. Since '_' sorts before 'i',
         * they come before uniform and every other name starting with u.
         */
        public static final int tw__spinner = 2131296639;

        public static final int tw__web_view = 2131296640;

        public static final int uniform = 2131296642;

        /**
         * unknown here is 2131296643, while StringResources.unknown is 2131690364. Like dark,
         * light, none and percent, it is one name that yields two different ints depending on the
         * table.
         */
        public static final int unknown = 2131296643;

        public static final int unlabeled = 2131296644;

        public static final int up = 2131296645;

        public static final int useLogo = 2131296647;

        public static final int view_offset_helper = 2131296649;

        public static final int visible = 2131296650;

        public static final int welcome_back_email_link_body = 2131296651;

        public static final int welcome_back_idp_button = 2131296652;

        public static final int welcome_back_idp_prompt = 2131296653;

        public static final int welcome_back_password_body = 2131296654;

        public static final int wide = 2131296655;

        public static final int withText = 2131296657;

        public static final int wrap = 2131296658;

        /**
         * wrap_content holds 2131296659, the largest value in this table and its upper bound.
         * Anything from 2131296256 to 2131296659 can be checked against this table; the values in
         * StringResources lie far above this bound.
         */
        public static final int wrap_content = 2131296659;

        static {
            // This line runs once, when IdResources is first initialised, and fills the one blank
            // final in this class. Java requires each blank static final to be definitely assigned
            // exactly once by the end of static initialisation. Deleting this line, or assigning
            // the field a second time, is a compile error.
            request_firebase_auth_signout = 2131296535;
        }
    }

    /**
     * The values in this table run from 2131689473 (Default) to 2131690369 (zero), entirely above
     * the IdResources range. Names here follow the same character-code order as in IdResources,
     * with values rising strictly, so no two fields in this table share a value.
     */
    public static final class StringResources {

        /**
         * Default, Import and New start with a capital letter, which is why they sort before every
         * lowercase name. Their lowercase forms, default, import and new, are Java keywords and
         * could not be used as field names. Their values, 2131689473 to 2131689475, are
         * consecutive.
         */
        public static final int Default = 2131689473;

        public static final int Import = 2131689474;

        public static final int New = 2131689475;

        /**
         * The abc_ names take every value from 2131689476 to 2131689516 without a break, and the
         * two accessibility_service names that follow them continue the same run.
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

        public static final int accessibility_service_description = 2131689515;

        public static final int accessibility_service_summary = 2131689516;

        /**
         * accessibility_service_summary is 2131689516 and app_name is 2131689537, so 20 values in
         * between are not used in this table. Like the holes in IdResources, this rules out
         * walking from one constant to the next by adding 1.
         */
        public static final int app_name = 2131689537;

        public static final int appbar_scrolling_view_behavior = 2131689538;

        public static final int bottom_sheet_behavior = 2131689540;

        public static final int channel_importance_default = 2131689542;

        public static final int channel_importance_min = 2131689543;

        public static final int channel_importance_none = 2131689544;

        public static final int channel_name_high = 2131689545;

        public static final int channel_name_low = 2131689546;

        public static final int channel_name_none = 2131689547;

        public static final int character_counter_content_description = 2131689548;

        /**
         * character_counter_pattern (2131689549) and checkbox_password (2131689551) are separated
         * by one unused value. "chara" sorts before "check" because 'a' comes before 'e'.
         */
        public static final int character_counter_pattern = 2131689549;

        public static final int checkbox_password = 2131689551;

        public static final int checkbox_remember = 2131689552;

        public static final int clear_activities = 2131689553;

        public static final int close = 2131689560;

        public static final int colon = 2131689561;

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
         * StringResources.dark (2131689607) and IdResources.dark (2131296383) do not match. A dark
         * value passed to code that expects the other table is still a valid int and compiles
         * without complaint.
         */
        public static final int dark = 2131689607;

        public static final int data = 2131689608;

        public static final int default_assist_title = 2131689609;

        public static final int default_web_client_id = 2131689610;

        public static final int delete = 2131689611;

        public static final int dialog_accessibility_blocked_message = 2131689613;

        public static final int dialog_caution_title = 2131689619;

        public static final int dialog_check_subtitle = 2131689620;

        /**
         * This blank final gets 2131689627 in the static block at the end of this class. Its
         * neighbours in the list are dialog_check_subtitle (2131689620) and
         * dialog_delete_item_message (2131689628), so the ascending order still holds. Because it
         * is not a compile-time constant, it cannot be a switch case label.
         */
        public static final int dialog_confirmation_title;

        /**
         * dialog_delete_item_message, at 2131689628, sits one above the value the static block
         * gives to dialog_confirmation_title. Moving either value would break the strict ascending
         * order that holds everywhere else in this table.
         */
        public static final int dialog_delete_item_message = 2131689628;

        public static final int dialog_description_subtitle = 2131689630;

        public static final int dialog_error_title = 2131689631;

        public static final int dialog_export_methods_title = 2131689632;

        public static final int dialog_file_choose_title = 2131689638;

        public static final int dialog_folder_choose_title = 2131689639;

        public static final int dialog_folder_create_title = 2131689640;

        public static final int dialog_help_title = 2131689641;

        public static final int dialog_import_methods_title = 2131689643;

        public static final int dialog_language_title = 2131689644;

        public static final int dialog_loading_title = 2131689651;

        public static final int dialog_localization_import_caution_message = 2131689652;

        public static final int dialog_localization_overwrite_message = 2131689653;

        public static final int dialog_localization_restore_message = 2131689654;

        public static final int dialog_paused_selmelor_message = 2131689656;

        public static final int dialog_permission_blocked_message = 2131689657;

        public static final int dialog_projection_ignore_disable_message = 2131689658;

        public static final int dialog_projection_ignore_enable_message = 2131689659;

        public static final int dialog_selection_title = 2131689660;

        public static final int dialog_translation_delete_message = 2131689667;

        public static final int dialog_translation_discard_message = 2131689668;

        public static final int dialog_translation_edited_message = 2131689669;

        public static final int dialog_translation_format_error_message = 2131689670;

        public static final int dialog_translation_overwrite_message = 2131689671;

        /**
         * This blank final gets 2131689672 at class initialisation, which places it between
         * dialog_translation_overwrite_message (2131689671) and disable (2131689673). Code that
         * reads it runs StringResources' static initializer first. The literal-valued fields do
         * not do that, because their values are copied in at compile time.
         */
        public static final int dialog_wait_message;

        public static final int disable = 2131689673;

        public static final int discard = 2131689674;

        public static final int dp = 2131689675;

        public static final int enable = 2131689679;

        public static final int export = 2131689682;

        public static final int fab_transformation_scrim_behavior = 2131689683;

        public static final int fab_transformation_sheet_behavior = 2131689684;

        public static final int facebook_application_id = 2131689685;

        public static final int facebook_login_protocol_scheme = 2131689686;

        public static final int firebase_web_host = 2131689688;

        /**
         * The fui_ names take every value from 2131689690 to 2131689779, the longest unbroken run
         * in this table. They keep character-code order among themselves; for example,
         * fui_email_link_confirm_email_header comes before fui_email_link_confirm_email_message.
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

        public static final int hide_bottom_view_on_scroll_behavior = 2131689790;

        /**
         * The key_ names start at 2131689802. Their values are not contiguous:
         * key_appearance_theme (2131689806) is followed by key_backup at 2131689811, and
         * key_permission_projection_ignore (2131689880) comes well before key_text (2131689889).
         */
        public static final int key_appearance_actionbar = 2131689802;

        public static final int key_appearance_background = 2131689803;

        public static final int key_appearance_navigationbar = 2131689804;

        public static final int key_appearance_statusbar = 2131689805;

        public static final int key_appearance_theme = 2131689806;

        public static final int key_backup = 2131689811;

        public static final int key_blank = 2131689812;

        public static final int key_enable = 2131689815;

        public static final int key_firstrun = 2131689816;

        public static final int key_localization_country = 2131689824;

        public static final int key_localization_enable = 2131689825;

        public static final int key_localization_language = 2131689826;

        public static final int key_localization_name = 2131689827;

        public static final int key_localization_package = 2131689828;

        public static final int key_localization_safemode = 2131689829;

        public static final int key_management_backup = 2131689830;

        public static final int key_management_restore = 2131689831;

        public static final int key_management_translation = 2131689832;

        public static final int key_permission_projection_ignore = 2131689880;

        public static final int key_text = 2131689889;

        /**
         * light here is 2131689945, far from IdResources.light (2131296469). These two fields hold
         * different values and are not interchangeable, even though the names match.
         */
        public static final int light = 2131689945;

        public static final int marge = 2131689947;

        public static final int market = 2131689948;

        public static final int media_projection_remember_text = 2131689950;

        public static final int mtrl_chip_close_icon_content_description = 2131689952;

        /**
         * StringResources.none is 2131689954, while IdResources.none is 2131296499. A static
         * on-demand import of both nested classes makes a bare none ambiguous, so the compiler
         * requires the table name.
         */
        public static final int none = 2131689954;

        public static final int package_alertwindowchecker = 2131689976;

        public static final int package_donation = 2131689977;

        public static final int package_installbuttonunlocker = 2131689978;

        public static final int package_settings = 2131689979;

        public static final int package_supporttool = 2131689980;

        public static final int package_systemui = 2131689981;

        public static final int package_translate = 2131689982;

        public static final int password_toggle_content_description = 2131689983;

        public static final int path_password_eye = 2131689984;

        public static final int path_password_eye_mask_strike_through = 2131689985;

        public static final int path_password_eye_mask_visible = 2131689986;

        public static final int path_password_strike_through = 2131689987;

        /**
         * StringResources.percent (2131689988) and IdResources.percent (2131296523) are the fifth
         * name declared in both tables with different values, after dark, light, none and unknown.
         */
        public static final int percent = 2131689988;

        public static final int permit_draw_overlay = 2131689989;

        public static final int point = 2131689990;

        /**
         * The pref_ names sort by their second word: appearance, auth, category, header,
         * information, management, overlay, permission, then sync. Their values rise in that same
         * order, from 2131689995 to 2131690159.
         */
        public static final int pref_appearance_actionbar_title = 2131689995;

        public static final int pref_appearance_background_title = 2131689996;

        public static final int pref_appearance_navigationbar_title = 2131689997;

        public static final int pref_appearance_statusbar_title = 2131689998;

        public static final int pref_appearance_theme_title = 2131689999;

        public static final int pref_auth_email_title = 2131690002;

        public static final int pref_auth_name_title = 2131690003;

        public static final int pref_auth_provider_title = 2131690004;

        public static final int pref_category_account = 2131690005;

        public static final int pref_category_app = 2131690006;

        public static final int pref_category_color = 2131690011;

        public static final int pref_category_language = 2131690024;

        public static final int pref_category_operation = 2131690026;

        public static final int pref_category_option = 2131690027;

        public static final int pref_category_profile = 2131690029;

        public static final int pref_category_user = 2131690032;

        public static final int pref_header_appearance = 2131690035;

        public static final int pref_header_general = 2131690039;

        public static final int pref_header_information = 2131690041;

        public static final int pref_header_management = 2131690042;

        public static final int pref_header_permission = 2131690045;

        public static final int pref_header_related = 2131690046;

        public static final int pref_header_support_tool = 2131690048;

        public static final int pref_information_donation_summary = 2131690065;

        public static final int pref_information_donation_title = 2131690066;

        public static final int pref_information_feedback_area = 2131690067;

        public static final int pref_information_feedback_device = 2131690068;

        public static final int pref_information_feedback_summary = 2131690069;

        public static final int pref_information_feedback_title = 2131690070;

        public static final int pref_information_license_summary = 2131690071;

        public static final int pref_information_license_title = 2131690072;

        public static final int pref_information_privacy_summary = 2131690073;

        public static final int pref_information_privacy_title = 2131690074;

        public static final int pref_information_rate_summary = 2131690075;

        public static final int pref_information_rate_title = 2131690076;

        public static final int pref_information_version_title = 2131690077;

        public static final int pref_management_backup_method = 2131690078;

        public static final int pref_management_backup_method_share = 2131690079;

        public static final int pref_management_backup_method_storage = 2131690080;

        public static final int pref_management_backup_summary = 2131690081;

        public static final int pref_management_backup_title = 2131690082;

        public static final int pref_management_localization_summary = 2131690083;

        public static final int pref_management_localization_title = 2131690084;

        public static final int pref_management_reset_discretion = 2131690085;

        public static final int pref_management_reset_summary = 2131690086;

        public static final int pref_management_reset_title = 2131690087;

        public static final int pref_management_restore_databases = 2131690088;

        public static final int pref_management_restore_discretion = 2131690089;

        public static final int pref_management_restore_method = 2131690090;

        public static final int pref_management_restore_method_share = 2131690091;

        public static final int pref_management_restore_method_storage = 2131690092;

        public static final int pref_management_restore_method_sync = 2131690093;

        public static final int pref_management_restore_note = 2131690094;

        public static final int pref_management_restore_settings = 2131690095;

        public static final int pref_management_restore_summary = 2131690096;

        public static final int pref_management_restore_sync_message = 2131690097;

        public static final int pref_management_restore_title = 2131690098;

        public static final int pref_management_restore_wait = 2131690099;

        /**
         * The pref_management_sync_summary names (2131690100 to 2131690102) sort after
         * pref_management_restore_wait (2131690099), because "sy" follows "re". The sync title
         * follows them at 2131690103.
         */
        public static final int pref_management_sync_summary_amazon = 2131690100;

        public static final int pref_management_sync_summary_none = 2131690101;

        public static final int pref_management_sync_summary_update = 2131690102;

        public static final int pref_management_sync_title = 2131690103;

        public static final int pref_management_translation_summary = 2131690104;

        public static final int pref_management_translation_title = 2131690105;

        public static final int pref_overlay_layout_summary = 2131690138;

        public static final int pref_overlay_layout_text_adjust_horizontal = 2131690139;

        public static final int pref_overlay_layout_text_adjust_vertical = 2131690140;

        public static final int pref_overlay_layout_text_position_horizontal = 2131690141;

        public static final int pref_overlay_layout_text_position_vertical = 2131690142;

        public static final int pref_overlay_layout_title = 2131690143;

        public static final int pref_permission_accessibility_title = 2131690145;

        public static final int pref_permission_assist_title = 2131690148;

        public static final int pref_permission_overlay_title = 2131690150;

        public static final int pref_permission_projection_title = 2131690151;

        public static final int pref_permission_storage_summary = 2131690152;

        public static final int pref_permission_storage_title = 2131690153;

        /**
         * These three blank finals get 2131690154, 2131690155 and 2131690156 in the static block.
         * That places them between pref_permission_storage_title (2131690153) and
         * pref_sync_enable_summary_off (2131690157), keeping the values consecutive with their
         * neighbours.
         */
        public static final int pref_sync_delete_message;

        public static final int pref_sync_delete_summary;

        public static final int pref_sync_delete_title;

        /**
         * pref_sync_enable_summary_off, at 2131690157, sits one above the last value the static
         * block assigns to the pref_sync_delete names. Unlike those, it and the two enable names
         * after it are compile-time constants, so they can be used as case labels.
         */
        public static final int pref_sync_enable_summary_off = 2131690157;

        public static final int pref_sync_enable_summary_on = 2131690158;

        public static final int pref_sync_enable_title = 2131690159;

        public static final int px = 2131690225;

        public static final int replace = 2131690227;

        public static final int reset = 2131690228;

        public static final int save = 2131690237;

        public static final int scheme_https_market = 2131690238;

        public static final int scheme_mailto_developer = 2131690240;

        public static final int scheme_market = 2131690241;

        public static final int scheme_package = 2131690243;

        public static final int search = 2131690247;

        public static final int search_menu_title = 2131690248;

        public static final int second = 2131690249;

        public static final int settings = 2131690251;

        public static final int share = 2131690254;

        public static final int sp = 2131690268;

        public static final int status_bar_notification_info_overflow = 2131690269;

        public static final int toast_accessibility_allow = 2131690273;

        public static final int toast_accessibility_deny = 2131690274;

        public static final int toast_acquisition_failed = 2131690275;

        public static final int toast_assist_allow = 2131690277;

        public static final int toast_assist_clear = 2131690278;

        public static final int toast_assist_reset = 2131690279;

        public static final int toast_assist_set = 2131690280;

        public static final int toast_build_date = 2131690283;

        public static final int toast_delete = 2131690289;

        public static final int toast_delete_failed = 2131690290;

        public static final int toast_discarded = 2131690292;

        public static final int toast_emphasis_switch = 2131690293;

        public static final int toast_imported = 2131690294;

        public static final int toast_localization_error = 2131690298;

        public static final int toast_localization_unenable = 2131690299;

        public static final int toast_localization_unfound = 2131690300;

        public static final int toast_localization_unimported = 2131690301;

        public static final int toast_note_feedback = 2131690305;

        public static final int toast_overlay_allow = 2131690306;

        public static final int toast_projection_allow = 2131690307;

        public static final int toast_protection_deny = 2131690308;

        public static final int toast_reset_completed = 2131690310;

        public static final int toast_restore_completed = 2131690311;

        public static final int toast_restore_error = 2131690312;

        public static final int toast_restore_failed = 2131690313;

        public static final int toast_save = 2131690314;

        public static final int toast_save_failed = 2131690315;

        public static final int toast_save_path = 2131690316;

        public static final int toast_signin = 2131690320;

        public static final int toast_signin_cancel = 2131690321;

        public static final int toast_signin_error_network = 2131690322;

        public static final int toast_signout = 2131690323;

        /**
         * This blank final gets 2131690324 at initialisation, between toast_signout (2131690323)
         * and toast_storage_deny (2131690326). The value 2131690325 is not used in this table.
         */
        public static final int toast_signout_error;

        public static final int toast_storage_deny = 2131690326;

        /**
         * toast_sync_disabled gets 2131690327 from the static block. Its literal-valued neighbour
         * toast_sync_failed is 2131690328 and can go anywhere a constant is needed. This field
         * cannot, although the two are declared the same way apart from where the value is
         * written.
         */
        public static final int toast_sync_disabled;

        public static final int toast_sync_failed = 2131690328;

        /**
         * toast_sync_recovering, toast_sync_stopped and toast_sync_unavailable get the consecutive
         * values 2131690329, 2131690330 and 2131690331 in the static block. A switch over these
         * values must use if/else or compare against the fields at run time, because blank finals
         * are not allowed as case labels.
         */
        public static final int toast_sync_recovering;

        public static final int toast_sync_stopped;

        public static final int toast_sync_unavailable;

        /**
         * toast_unavailable jumps to 2131690342, ten above toast_sync_unavailable (2131690331).
         * Because "toast_un" sorts after "toast_sy", the toast_un names all follow the sync group.
         */
        public static final int toast_unavailable = 2131690342;

        public static final int toast_uncreated_folder = 2131690343;

        public static final int toast_unfound_filemanager = 2131690344;

        public static final int toast_unfound_folder = 2131690345;

        public static final int toast_unfound_mailer = 2131690346;

        public static final int toast_unfound_market = 2131690347;

        public static final int toast_uninput = 2131690348;

        public static final int toast_unopened_app = 2131690349;

        public static final int toast_unopened_setting = 2131690350;

        public static final int toast_unshared_app = 2131690352;

        public static final int translation = 2131690353;

        public static final int translation_import_method_file = 2131690354;

        public static final int translation_import_method_list = 2131690355;

        public static final int translation_import_method_original = 2131690356;

        public static final int tw__login_btn_txt = 2131690357;

        public static final int twitter_consumer_key = 2131690358;

        public static final int twitter_consumer_secret = 2131690359;

        /**
         * StringResources.unknown (2131690364) and IdResources.unknown (2131296643) differ, so any
         * lookup keyed on this name has to say which table it means.
         */
        public static final int unknown = 2131690364;

        public static final int value_x = 2131690367;

        public static final int value_y = 2131690368;

        /**
         * zero holds 2131690369, the largest value in this table and its upper bound. Together
         * with Default at 2131689473, it bounds every int this table can produce.
         */
        public static final int zero = 2131690369;

        static {
            // This static block assigns the ten blank finals of StringResources, in the same order
            // they are declared. It runs once, the first time the class is initialised, and
            // reading any of these ten fields is enough to start it. Every blank final must be
            // assigned exactly once here, or the class does not compile. After initialisation the
            // values are fixed, because the fields are final.
            dialog_confirmation_title = 2131689627;
            dialog_wait_message = 2131689672;
            pref_sync_delete_message = 2131690154;
            pref_sync_delete_summary = 2131690155;
            pref_sync_delete_title = 2131690156;
            // toast_signout_error and the four toast_sync values after it all lie between
            // 2131690324 and 2131690331. They fill the slots between their literal-valued
            // neighbours, so the ascending order of the whole table holds only once this block has
            // run.
            toast_signout_error = 2131690324;
            toast_sync_disabled = 2131690327;
            toast_sync_recovering = 2131690329;
            toast_sync_stopped = 2131690330;
            toast_sync_unavailable = 2131690331;
        }
    }
}
