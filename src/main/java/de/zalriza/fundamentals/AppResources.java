/*
 * Re-exports resource ids of the app's R class as constants, grouped by kind in nested static
 * classes. Code in the fundamentals package reads these groups instead of R itself. Each constant
 * only copies the matching R field, so renaming or removing a resource has to be mirrored here.
 */
package de.zalriza.fundamentals;

import de.zalriza.android.wlanapp.basic.R;

/**
 * The app's resources that the fundamentals classes read, by kind.
 */
public final class AppResources {

    /**
     * Only holds nested constant classes, so it is never instantiated.
     */
    private AppResources() {
    }

    /**
     * Despite the group name, all of these are string resources: icon glyph strings for the box
     * models, repeater and powerline devices, and the short time formats.
     */
    public static final class common {
        public static final int icon_fritz_box = R.string.icon_fritz_box;
        public static final int icon_fritz_box_7580 = R.string.icon_fritz_box_7580;
        public static final int icon_fritz_box_7590 = R.string.icon_fritz_box_7590;
        public static final int icon_repeater = R.string.icon_repeater;
        public static final int icon_powerline_myfritz = R.string.icon_powerline_myfritz;
        /**
         * There are short formats for 24-hour and 12-hour clocks. The suffix entry is a separate
         * string for the 24-hour case.
         */
        public static final int time_format_24h_short = R.string.time_format_24h_short;
        public static final int time_format_12h_short = R.string.time_format_12h_short;
        public static final int time_suffix_24h_short = R.string.time_suffix_24h_short;
    }

    /**
     * Texts for the timeline: swipe hints, the answering-machine entry title and the call buttons.
     */
    public static final class string {
        public static final int timeline_swipe_hint_hide_generic = R.string.timeline_swipe_hint_hide_generic;
        public static final int timeline_swipe_hint_hide_phonenumber = R.string.timeline_swipe_hint_hide_phonenumber;
        public static final int timeline_event_tam_title = R.string.timeline_event_tam_title;
        public static final int call_button = R.string.call_button;
        public static final int call_add_contact_button = R.string.call_add_contact_button;
        /**
         * Box messages come as message and title pairs that share one stem, so adding a message
         * kind means adding both.
         */
        public static final int box_message_sip_register_gone_message = R.string.box_message_sip_register_gone_message;
        public static final int box_message_sip_register_gone_title = R.string.box_message_sip_register_gone_title;
        public static final int box_message_untypically_high_use_special_numbers_message = R.string.box_message_untypically_high_use_special_numbers_message;
        public static final int box_message_untypically_high_use_special_numbers_title = R.string.box_message_untypically_high_use_special_numbers_title;
        public static final int box_message_urgent_news_title = R.string.box_message_urgent_news_title;
    }

    /**
     * Drawables for entry images: a default account picture and icons for the answering machine,
     * DECT repeater and switch.
     */
    public static final class drawable {
        public static final int ic_account_circle_black_48dp = R.drawable.ic_account_circle_black_48dp;
        public static final int ic_call_anrufbeantworter = R.drawable.ic_call_anrufbeantworter;
        public static final int ic_dect_repeater = R.drawable.ic_dect_repeater;
        public static final int ic_sh_switch = R.drawable.ic_sh_switch;
    }

    /**
     * Holds one more string id, kept apart from the string group.
     */
    public static final class StringResources {
        public static final int actionbar_title_feedback = R.string.actionbar_title_feedback;
    }

    /**
     * Layouts of the intro screens, the library list, the log viewer and the augmentation row of
     * an answering-machine entry.
     */
    public static final class LayoutResources {
        public static final int intro_view_activity = R.layout.intro_view_activity;
        public static final int intro_fragment = R.layout.intro_fragment;
        public static final int activity_libraries = R.layout.activity_libraries;
        public static final int list_item_library = R.layout.list_item_library;
        public static final int log_activity = R.layout.log_activity;
        public static final int log_list_entry = R.layout.log_list_entry;
        public static final int timeline_entry_tam_augmentation = R.layout.timeline_entry_tam_augmentation;
    }

    /**
     * View ids inside those layouts. The intro ids cover the pager, its buttons and each page's
     * image and texts. The library ids cover one list item's fields.
     */
    public static final class IdResources {
        public static final int intro_skip_button = R.id.intro_skip_button;
        public static final int intro_finished_button = R.id.intro_finished_button;
        public static final int intro_next_button = R.id.intro_next_button;
        public static final int intro_pager = R.id.intro_pager;
        public static final int indicator = R.id.indicator;
        public static final int intro_container = R.id.intro_container;
        public static final int intro_image = R.id.intro_image;
        public static final int intro_title = R.id.intro_title;
        public static final int intro_message = R.id.intro_message;
        public static final int list = R.id.list;
        public static final int library_name = R.id.library_name;
        public static final int library_author = R.id.library_author;
        public static final int library_description = R.id.library_description;
        public static final int library_url = R.id.library_url;
        public static final int library_license = R.id.library_license;
    }
}
