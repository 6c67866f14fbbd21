/*
 * Holds the integer IDs that Android code passes to resource calls such as Context.getString, one
 * public static final int per string resource name. The class has no methods and no mutable state,
 * so callers only read these values. Each value starts with the same high part, 0x7f11, and the
 * low part grows in step with the alphabetical order of the field names. Every constant is a
 * positive int because the top byte 0x7f is below 0x80, so none can equal 0 or a negative value.
 */
package me.dkzwm.widget.srl;

/**
 * Every field is a compile-time constant, so javac copies the value into each class that reads it.
 * Changing a number here does not reach callers that were already compiled until they are rebuilt.
 * The same rule lets these fields serve as case labels in a switch.
 */
public final class R$string {
    /**
     * Inside a run the IDs rise by one. For example, this entry is 0x7f110000 and
     * abc_action_bar_up_description is 0x7f110001.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * Here the numbering jumps from 0x7f11001a to 0x7f110035, so the IDs are not contiguous. Code
     * must not derive one ID by adding an offset to another; it should name the field it needs.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f110035;
    public static final int bottom_sheet_behavior = 0x7f110039;
    public static final int character_counter_content_description = 0x7f110047;
    public static final int character_counter_overflowed_content_description = 0x7f110048;
    public static final int character_counter_pattern = 0x7f110049;
    public static final int clear_text_end_icon_content_description = 0x7f11004a;
    /**
     * Another gap follows, from 0x7f11004a to 0x7f110056, so any counting of positions in this
     * list does not match the ID numbers.
     */
    public static final int error_icon_content_description = 0x7f110056;
    public static final int exposed_dropdown_menu_content_description = 0x7f110057;
    public static final int fab_transformation_scrim_behavior = 0x7f110058;
    public static final int fab_transformation_sheet_behavior = 0x7f110059;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110066;
    public static final int icon_content_description = 0x7f11006e;
    /**
     * The mtrl_ entries begin at 0x7f110137, well past icon_content_description at 0x7f11006e.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f110137;
    public static final int mtrl_chip_close_icon_content_description = 0x7f110143;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110145;
    public static final int mtrl_picker_a11y_next_month = 0x7f110146;
    public static final int mtrl_picker_a11y_prev_month = 0x7f110147;
    /**
     * Gaps of a single step also occur inside one name group: 0x7f110147 is followed by
     * 0x7f110149.
     */
    public static final int mtrl_picker_announce_current_selection = 0x7f110149;
    public static final int mtrl_picker_cancel = 0x7f11014b;
    public static final int mtrl_picker_confirm = 0x7f11014c;
    public static final int mtrl_picker_date_header_selected = 0x7f11014d;
    public static final int mtrl_picker_date_header_title = 0x7f11014e;
    public static final int mtrl_picker_date_header_unselected = 0x7f11014f;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f110150;
    public static final int mtrl_picker_invalid_format = 0x7f110152;
    public static final int mtrl_picker_invalid_range = 0x7f110155;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f110157;
    public static final int mtrl_picker_out_of_range = 0x7f110158;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f110159;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f11015a;
    public static final int mtrl_picker_range_header_selected = 0x7f11015b;
    public static final int mtrl_picker_range_header_title = 0x7f11015c;
    public static final int mtrl_picker_range_header_unselected = 0x7f11015d;
    public static final int mtrl_picker_save = 0x7f11015e;
    public static final int mtrl_picker_text_input_date_hint = 0x7f110160;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110161;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110162;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110167;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f110168;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110169;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f11016a;
    /**
     * Alphabetical order still holds here: password_ sorts before path_, and 0x7f11017d comes
     * before 0x7f11017e.
     */
    public static final int password_toggle_content_description = 0x7f11017d;
    public static final int path_password_eye = 0x7f11017e;
    public static final int path_password_eye_mask_strike_through = 0x7f11017f;
    public static final int path_password_eye_mask_visible = 0x7f110180;
    public static final int path_password_strike_through = 0x7f110181;
    public static final int search_menu_title = 0x7f11019c;
    /**
     * This is the last name alphabetically and the largest value, 0x7f1101a8. Lookups must still
     * go by field name, since the range below it has holes.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1101a8;
}
