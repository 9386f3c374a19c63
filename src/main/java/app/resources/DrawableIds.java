/*
 * Maps names to int identifiers through public static final fields only, with no methods. Fields
 * with an inline initializer are constant variables, inlined by the compiler wherever they are
 * referenced. The remaining fields are blank finals filled in by the static initializer, so
 * references to them compile to field reads that resolve against this class at run time. The first
 * such read triggers class initialization, which runs the assignments below in order before the
 * value is returned.
 */
package app.resources;

/**
 * Final and without a declared constructor, so it gets an implicit public one; creating an
 * instance is possible but pointless because no field belongs to an instance.
 */
public final class DrawableIds {
  /**
   * Blank final, set to 2131230745 in the static block. Code that names it depends on this class
   * being loaded and initialized, whereas names of inline fields are turned into numbers at
   * compile time.
   */
  public static final int abc_cab_background_top_material;

  /**
   * Inline constant 2131230834, one above btn_radio_off_to_on_mtrl_animation at 2131230833 and one
   * below btn_radio_on_to_off_mtrl_animation at 2131230835.
   */
  public static final int btn_radio_on_mtrl = 2131230834;

  public static final int abc_spinner_mtrl_am_alpha;

  public static final int abc_menu_hardkey_panel_mtrl_mult;

  public static final int abc_seekbar_thumb_material;

  public static final int abc_seekbar_tick_mark_material;

  public static final int abc_textfield_search_activated_mtrl_alpha;

  public static final int abc_ratingbar_material;

  public static final int abc_cab_background_internal_bg;

  public static final int abc_vector_test = 2131230814;

  public static final int abc_tab_indicator_material;

  /**
   * The pressed scrubber pair is 2131230789 for _000 and 2131230790 for _005, with
   * abc_scrubber_control_off_mtrl_alpha at 2131230788 just before; only inline initializers appear
   * in this run.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;

  public static final int abc_textfield_default_mtrl_alpha;

  public static final int abc_list_pressed_holo_dark = 2131230775;

  public static final int abc_ratingbar_indicator_material;

  public static final int abc_spinner_textfield_background_material;

  public static final int abc_btn_radio_material_anim;

  public static final int abc_list_selector_holo_light = 2131230782;

  public static final int abc_text_select_handle_left_mtrl_light;

  public static final int abc_list_selector_disabled_holo_dark = 2131230779;

  public static final int abc_control_background_material = 2131230747;

  public static final int tooltip_frame_light = 2131231254;

  public static final int abc_btn_radio_material;

  public static final int abc_ic_ab_back_material = 2131230750;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230777;

  /**
   * abc_btn_check_to_on_mtrl_000 at 2131230734 and _015 at 2131230735 sit right after the blank
   * final abc_btn_check_material_anim at 2131230733, so inline and block-assigned values
   * interleave by number.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;

  public static final int abc_switch_track_mtrl_alpha;

  public static final int abc_btn_default_mtrl_shape;

  /**
   * The notification backgrounds run from notification_action_background at 2131231137 through
   * notify_panel_notification_icon_bg at 2131231148 and are declared out of numeric order;
   * notification_bg_normal_pressed is 2131231143.
   */
  public static final int notification_bg_normal_pressed = 2131231143;

  public static final int abc_ic_menu_copy_mtrl_am_alpha;

  public static final int abc_list_divider_mtrl_alpha;

  public static final int abc_btn_check_material;

  public static final int notification_bg_low_normal = 2131231140;

  public static final int notification_bg_low_pressed = 2131231141;

  public static final int notification_bg_normal = 2131231142;

  public static final int notification_template_icon_low_bg = 2131231146;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;

  public static final int abc_textfield_search_default_mtrl_alpha;

  public static final int abc_ic_commit_search_api_mtrl_alpha;

  public static final int abc_seekbar_track_material;

  public static final int abc_list_focused_holo = 2131230773;

  public static final int abc_ic_menu_selectall_mtrl_alpha;

  public static final int abc_list_selector_background_transition_holo_light = 2131230778;

  public static final int abc_ic_go_search_api_material = 2131230754;

  public static final int btn_radio_off_mtrl = 2131230832;

  public static final int abc_ic_menu_share_mtrl_alpha;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;

  public static final int abc_ic_menu_cut_mtrl_alpha;

  public static final int abc_text_select_handle_middle_mtrl_dark;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;

  public static final int abc_ratingbar_small_material;

  /**
   * A switch case label must be a constant expression, so this inline field (2131230833) can be a
   * case label, while a blank final such as abc_ratingbar_small_material cannot.
   */
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230833;

  public static final int abc_cab_background_top_mtrl_alpha;

  public static final int abc_list_pressed_holo_light = 2131230776;

  public static final int abc_action_bar_item_background_material = 2131230730;

  /**
   * tooltip_frame_dark at 2131231253 and tooltip_frame_light at 2131231254 are the largest values
   * in this class.
   */
  public static final int tooltip_frame_dark = 2131231253;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230835;

  public static final int abc_textfield_activated_mtrl_alpha;

  public static final int abc_ic_voice_search_api_material = 2131230768;

  public static final int abc_list_selector_holo_dark = 2131230781;

  public static final int abc_btn_colored_material;

  public static final int abc_ic_search_api_material = 2131230761;

  public static final int abc_ic_star_black_16dp = 2131230762;

  public static final int abc_text_cursor_material;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230792;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230801;

  public static final int abc_ic_clear_material = 2131230752;

  public static final int abc_ic_star_half_black_36dp = 2131230766;

  public static final int notification_template_icon_bg = 2131231145;

  public static final int abc_text_select_handle_middle_mtrl_light;

  public static final int abc_ic_menu_overflow_material = 2131230757;

  public static final int abc_ic_star_half_black_48dp = 2131230767;

  public static final int abc_item_background_holo_dark = 2131230769;

  public static final int abc_ic_star_black_36dp = 2131230763;

  public static final int abc_text_select_handle_right_mtrl_dark;

  public static final int abc_ic_menu_paste_mtrl_am_alpha;

  public static final int abc_ab_share_pack_mtrl_alpha;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;

  /**
   * The switch frames are 2131230742 for _00001 and 2131230743 for _00012; the next value,
   * 2131230744, goes to the blank final abc_cab_background_internal_bg.
   */
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;

  public static final int abc_textfield_search_material;

  public static final int abc_list_divider_material = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230774;

  public static final int abc_edit_text_material;

  public static final int abc_switch_thumb_material;

  /**
   * The checkbox fields take 2131230828 to 2131230831 in this order: checked, checked-to-unchecked
   * animation, unchecked, then unchecked-to-checked animation.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230828;

  public static final int abc_text_select_handle_left_mtrl_dark;

  public static final int notification_bg_low = 2131231139;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230829;

  public static final int abc_popup_background_mtrl_mult;

  public static final int abc_btn_borderless_material;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;

  public static final int abc_list_selector_disabled_holo_light = 2131230780;

  public static final int abc_btn_check_material_anim;

  public static final int notify_panel_notification_icon_bg = 2131231148;

  public static final int notification_action_background = 2131231137;

  public static final int notification_icon_background = 2131231144;

  public static final int notification_bg = 2131231138;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;

  public static final int abc_ic_star_black_48dp = 2131230764;

  public static final int abc_text_select_handle_right_mtrl_light;

  public static final int abc_dialog_material_background;

  public static final int abc_item_background_holo_light = 2131230770;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230831;

  public static final int abc_ic_star_half_black_16dp = 2131230765;

  public static final int notification_tile_bg = 2131231147;

  /**
   * Last inline field; every field declared above without an initializer must be assigned in the
   * static block below, or the class does not compile.
   */
  public static final int btn_checkbox_unchecked_mtrl = 2131230830;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // The assignments run in ascending value order, from 2131230729 here to 2131230813 at the end.
    // Their order matters only in that a field cannot be read in this block before it is assigned.
    abc_ab_share_pack_mtrl_alpha = 2131230729;
    abc_btn_borderless_material = 2131230731;
    abc_btn_check_material = 2131230732;
    abc_btn_check_material_anim = 2131230733;
    abc_btn_colored_material = 2131230736;
    abc_btn_default_mtrl_shape = 2131230737;
    abc_btn_radio_material = 2131230738;
    abc_btn_radio_material_anim = 2131230739;
    abc_cab_background_internal_bg = 2131230744;
    abc_cab_background_top_material = 2131230745;
    abc_cab_background_top_mtrl_alpha = 2131230746;
    abc_dialog_material_background = 2131230748;
    abc_edit_text_material = 2131230749;
    abc_ic_commit_search_api_mtrl_alpha = 2131230753;
    abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
    abc_ic_menu_cut_mtrl_alpha = 2131230756;
    abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
    abc_ic_menu_selectall_mtrl_alpha = 2131230759;
    abc_ic_menu_share_mtrl_alpha = 2131230760;
    abc_list_divider_mtrl_alpha = 2131230772;
    abc_menu_hardkey_panel_mtrl_mult = 2131230783;
    abc_popup_background_mtrl_mult = 2131230784;
    abc_ratingbar_indicator_material = 2131230785;
    // The three rating bar fields take consecutive values: 2131230785 for indicator, 2131230786
    // for the plain one and 2131230787 for small.
    abc_ratingbar_material = 2131230786;
    abc_ratingbar_small_material = 2131230787;
    abc_seekbar_thumb_material = 2131230793;
    abc_seekbar_tick_mark_material = 2131230794;
    abc_seekbar_track_material = 2131230795;
    abc_spinner_mtrl_am_alpha = 2131230796;
    abc_spinner_textfield_background_material = 2131230797;
    abc_switch_thumb_material = 2131230798;
    abc_switch_track_mtrl_alpha = 2131230799;
    abc_tab_indicator_material = 2131230800;
    abc_text_cursor_material = 2131230802;
    // The six text select handle fields take 2131230803 to 2131230808, pairing dark then light for
    // left, middle and right.
    abc_text_select_handle_left_mtrl_dark = 2131230803;
    abc_text_select_handle_left_mtrl_light = 2131230804;
    abc_text_select_handle_middle_mtrl_dark = 2131230805;
    abc_text_select_handle_middle_mtrl_light = 2131230806;
    abc_text_select_handle_right_mtrl_dark = 2131230807;
    abc_text_select_handle_right_mtrl_light = 2131230808;
    abc_textfield_activated_mtrl_alpha = 2131230809;
    abc_textfield_default_mtrl_alpha = 2131230810;
    abc_textfield_search_activated_mtrl_alpha = 2131230811;
    abc_textfield_search_default_mtrl_alpha = 2131230812;
    // Final assignment, 2131230813; 2131230814 is the inline abc_vector_test, so the
    // block-assigned run stops one short of it.
    abc_textfield_search_material = 2131230813;
  }
}
