/*
 * Holds compile-time integer ids for string resources in a nested class that cannot be
 * instantiated; callers pass these ints wherever a string resource id is expected.
 */
package jp.selmelor.resources;

public final class ResourceIds {
    public static final class StringIds {
        /**
         * The private constructor keeps StringIds from being instantiated; it only groups
         * constants.
         */
        private StringIds() {
        }

        /**
         * The entries from here through common_signin_button_text_long have consecutive values in
         * alphabetical name order.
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
         * This value sits apart from the consecutive run above. Because all of these are static
         * final int compile-time constants, they are inlined into callers, so changing one means
         * rebuilding every class that uses it.
         */
        public static final int status_bar_notification_info_overflow = 2131690269;
    }
}
