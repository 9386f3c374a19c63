/*
 * Holds a flat table of named int identifiers as public static final fields, with no methods and
 * no state beyond those fields. Most fields are initialized where they are declared, so they are
 * constant variables whose values the compiler copies into any class that names them. The rest are
 * blank finals that get their values in the static initializer at the end. Code naming those reads
 * the field at run time, and the first such read causes this class to be initialized.
 */
package app.resources;

/**
 * Declared final with no explicit constructor, so the compiler supplies a public no-argument one;
 * an instance carries nothing, since every field is static.
 */
public final class DimenIds {
  /**
   * Blank final given 2131165250 in the static block. Because it is not a constant expression, it
   * cannot serve as a switch case label or an annotation element value, unlike the fields
   * initialized inline.
   */
  public static final int abc_cascading_menus_min_smallest_width;

  /**
   * Constant variable: a class that reads this field compiles 2131165228 straight into its own
   * code, so changing the number here has no effect on that class until it is recompiled too.
   */
  public static final int abc_action_bar_content_inset_material = 2131165228;

  public static final int abc_select_dialog_padding_start_material = 2131165286;

  public static final int abc_config_prefDialogWidth;

  public static final int abc_control_corner_material = 2131165252;

  public static final int abc_control_inset_material = 2131165253;

  public static final int abc_action_bar_elevation_material = 2131165233;

  public static final int abc_search_view_preferred_width;

  public static final int abc_text_size_caption_material = 2131165291;

  public static final int abc_control_padding_material = 2131165254;

  public static final int abc_text_size_small_material = 2131165301;

  public static final int abc_search_view_preferred_height;

  /**
   * The four display sizes are declared from 4 down to 1, but their values run upward, from
   * 2131165292 for display_1 through 2131165295 for display_4, each one above the last.
   */
  public static final int abc_text_size_display_4_material = 2131165295;

  public static final int abc_text_size_display_3_material = 2131165294;

  public static final int abc_text_size_display_2_material = 2131165293;

  public static final int abc_text_size_display_1_material = 2131165292;

  public static final int abc_button_inset_vertical_material = 2131165247;

  public static final int abc_button_padding_horizontal_material = 2131165248;

  public static final int abc_button_padding_vertical_material = 2131165249;

  public static final int abc_button_inset_horizontal_material = 2131165246;

  public static final int abc_dropdownitem_text_padding_left;

  public static final int abc_dialog_padding_material = 2131165264;

  public static final int abc_dialog_padding_top_material = 2131165265;

  public static final int abc_dropdownitem_text_padding_right = 2131165271;

  public static final int abc_dialog_fixed_height_major = 2131165256;

  public static final int abc_dropdownitem_icon_width;

  public static final int abc_dialog_corner_radius_material = 2131165255;

  public static final int abc_panel_menu_list_width = 2131165280;

  /**
   * Blank final set to 2131165237 below. With abc_action_bar_stacked_tab_max_width at 2131165238,
   * it fills the gap between abc_action_bar_overflow_padding_start_material at 2131165236 and
   * abc_action_bar_subtitle_bottom_margin_material at 2131165239.
   */
  public static final int abc_action_bar_stacked_max_height;

  public static final int abc_text_size_menu_material = 2131165300;

  public static final int abc_dialog_fixed_height_minor = 2131165257;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165236;

  public static final int abc_action_button_min_width_overflow_material = 2131165243;

  public static final int abc_text_size_large_material = 2131165297;

  public static final int abc_dialog_min_width_major = 2131165262;

  public static final int abc_action_button_min_height_material = 2131165241;

  public static final int abc_dialog_min_width_minor = 2131165263;

  public static final int abc_edit_text_inset_bottom_material = 2131165272;

  public static final int abc_list_item_height_large_material = 2131165276;

  public static final int abc_text_size_title_material = 2131165304;

  public static final int abc_edit_text_inset_horizontal_material = 2131165273;

  public static final int abc_edit_text_inset_top_material = 2131165274;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165240;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165260;

  public static final int abc_action_bar_stacked_tab_max_width;

  public static final int abc_text_size_button_material = 2131165290;

  public static final int abc_dialog_fixed_width_minor = 2131165259;

  public static final int abc_action_bar_default_padding_end_material = 2131165231;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165235;

  public static final int abc_alert_dialog_button_dimen = 2131165245;

  public static final int abc_action_bar_default_height_material = 2131165230;

  public static final int compat_button_padding_vertical_material = 2131165325;

  public static final int abc_progress_bar_height_material = 2131165281;

  public static final int abc_list_item_height_small_material = 2131165278;

  public static final int abc_list_item_height_material = 2131165277;

  public static final int compat_button_padding_horizontal_material = 2131165324;

  /**
   * hint_pressed_alpha_material_dark at 2131165411 sits between hint_alpha_material_light at
   * 2131165410 and hint_pressed_alpha_material_light at 2131165412. The alpha fields are declared
   * in no value order, so neighbours here are not neighbours by number.
   */
  public static final int hint_pressed_alpha_material_dark = 2131165411;

  public static final int disabled_alpha_material_light = 2131165388;

  public static final int abc_text_size_title_material_toolbar = 2131165305;

  public static final int abc_dialog_fixed_width_major = 2131165258;

  public static final int hint_alpha_material_light = 2131165410;

  public static final int abc_disabled_alpha_material_light = 2131165268;

  public static final int abc_alert_dialog_button_bar_height = 2131165244;

  public static final int compat_button_inset_horizontal_material = 2131165322;

  public static final int compat_button_inset_vertical_material = 2131165323;

  public static final int compat_notification_large_icon_max_width = 2131165328;

  /**
   * The notification fields take every value from 2131165622 to 2131165636 in scattered
   * declaration order; for example, notification_main_column_padding_top is 2131165628 and
   * notification_media_narrow_margin is 2131165629.
   */
  public static final int notification_main_column_padding_top = 2131165628;

  public static final int notification_media_narrow_margin = 2131165629;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165234;

  public static final int notification_large_icon_height = 2131165626;

  public static final int notification_subtext_size = 2131165634;

  public static final int notification_action_text_size = 2131165623;

  public static final int notification_top_pad_large_text = 2131165636;

  public static final int disabled_alpha_material_dark = 2131165387;

  public static final int notification_right_side_padding_top = 2131165631;

  public static final int notification_small_icon_background_padding = 2131165632;

  public static final int notification_small_icon_size_as_large = 2131165633;

  public static final int abc_text_size_menu_header_material = 2131165299;

  public static final int abc_dialog_list_padding_top_no_title = 2131165261;

  public static final int notification_top_pad = 2131165635;

  public static final int abc_seekbar_track_progress_height_material = 2131165285;

  public static final int notification_big_circle_margin = 2131165624;

  public static final int notification_large_icon_width = 2131165627;

  public static final int notification_action_icon_size = 2131165622;

  public static final int notification_content_margin_start = 2131165625;

  public static final int compat_control_corner_material = 2131165326;

  public static final int highlight_alpha_material_dark = 2131165407;

  public static final int highlight_alpha_material_light = 2131165408;

  public static final int hint_alpha_material_dark = 2131165409;

  public static final int abc_text_size_body_2_material = 2131165289;

  public static final int compat_notification_large_icon_max_height = 2131165327;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165239;

  public static final int abc_text_size_headline_material = 2131165296;

  public static final int highlight_alpha_material_colored = 2131165406;

  public static final int abc_action_bar_content_inset_with_nav = 2131165229;

  public static final int abc_text_size_body_1_material = 2131165288;

  public static final int hint_pressed_alpha_material_light = 2131165412;

  /**
   * Blank final, so reading it from another class is a field access at run time. That reader sees
   * 2131165653 as assigned in the static block, even if its own code was compiled against a
   * different value.
   */
  public static final int tooltip_y_offset_non_touch;

  public static final int abc_text_size_medium_material = 2131165298;

  public static final int abc_dialog_title_divider_material = 2131165266;

  public static final int abc_action_button_min_width_material = 2131165242;

  public static final int abc_action_bar_default_padding_start_material = 2131165232;

  public static final int notification_right_icon_size = 2131165630;

  public static final int abc_switch_padding = 2131165287;

  public static final int abc_disabled_alpha_material_dark = 2131165267;

  public static final int abc_floating_window_z = 2131165275;

  public static final int tooltip_precise_anchor_threshold;

  public static final int abc_seekbar_track_background_height_material = 2131165284;

  public static final int abc_list_item_padding_horizontal_material = 2131165279;

  public static final int tooltip_precise_anchor_extra_offset;

  public static final int tooltip_horizontal_padding = 2131165648;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165303;

  public static final int abc_text_size_subhead_material = 2131165302;

  public static final int tooltip_corner_radius = 2131165647;

  public static final int tooltip_margin = 2131165649;

  public static final int tooltip_y_offset_touch;

  /**
   * tooltip_vertical_padding at 2131165652 is inline, while its numeric neighbours 2131165651 and
   * 2131165653 are blank finals, so the two kinds of field are mixed even within one run of
   * consecutive values.
   */
  public static final int tooltip_vertical_padding = 2131165652;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Java requires each blank final static to be definitely assigned exactly once here. Dropping
    // a line or assigning a field twice is a compile error, and no field may be read in this block
    // before its assignment.
    abc_action_bar_stacked_max_height = 2131165237;
    abc_action_bar_stacked_tab_max_width = 2131165238;
    abc_cascading_menus_min_smallest_width = 2131165250;
    abc_config_prefDialogWidth = 2131165251;
    abc_dropdownitem_icon_width = 2131165269;
    abc_dropdownitem_text_padding_left = 2131165270;
    abc_search_view_preferred_height = 2131165282;
    abc_search_view_preferred_width = 2131165283;
    // The two tooltip_precise_anchor fields take 2131165650 and 2131165651, just after
    // tooltip_margin at 2131165649, which is initialized inline.
    tooltip_precise_anchor_extra_offset = 2131165650;
    tooltip_precise_anchor_threshold = 2131165651;
    tooltip_y_offset_non_touch = 2131165653;
    // Last assignment; once the block finishes, all twelve blank finals hold their values and
    // class initialization is complete.
    tooltip_y_offset_touch = 2131165654;
  }
}
