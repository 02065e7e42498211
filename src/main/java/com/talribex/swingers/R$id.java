/*
 * Gives each name a fixed int, declared as a public static final field, so other code can refer to
 * an identifier by name instead of by number. The values start at 0x7f090000 with ALT and rise as
 * the names go up in character-code order, ending at 0x7f090388 with zoomable_image_thumb. There
 * is no mutable state, no method to call and no required order: readers just take a field. Each
 * field is a compile-time constant, so javac copies its value into every class that reads it, and
 * a changed value reaches only code that is recompiled against this class.
 */
package com.talribex.swingers;

/** Resource identifiers. */
public final class R$id {
  /**
   * Private, so no code outside this class can create an instance with new. Every member is static
   * and needs no instance, so all use goes through the fields directly.
   */
  private R$id() {
  }

  /**
   * Lowest value here, 0x7f090000. Because each field is a compile-time constant, it can be used
   * as a case label in a switch over an int id. Two labels that share a value would not compile in
   * the same switch, so keep that in mind if a value is ever edited by hand.
   */
  public static final int ALT = 0x7f090000;

  /**
   * Comes after ALT because order is by character code, not by letter ignoring case. At the second
   * character, 'L' is 0x4C and 'p' is 0x70, so "AL" sorts before "Ap". AppBarLayout therefore gets
   * 0x7f090001, one above ALT.
   */
  public static final int AppBarLayout = 0x7f090001;

  /**
   * The corner names BOTTOM_END, BOTTOM_START, TOP_END and TOP_START are separate fields from the
   * lowercase bottom, top, start and end further down. Java names are case-sensitive, so
   * BOTTOM_END is 0x7f090002 while bottom is 0x7f09007a, and mixing them up still compiles but
   * points at a different id.
   */
  public static final int BOTTOM_END = 0x7f090002;

  public static final int BOTTOM_START = 0x7f090003;

  /**
   * CTRL, FUNCTION, META, SHIFT and SYM continue the uppercase run from 0x7f090004 to 0x7f090008.
   * All uppercase-initial names come first because 'A' to 'Z' (0x41 to 0x5A) are below 'a' to 'z'
   * (0x61 to 0x7A).
   */
  public static final int CTRL = 0x7f090004;

  public static final int FUNCTION = 0x7f090005;

  public static final int META = 0x7f090006;

  public static final int SHIFT = 0x7f090007;

  public static final int SYM = 0x7f090008;

  public static final int TOP_END = 0x7f090009;

  /**
   * TOP_START, 0x7f09000a, is the last uppercase-initial name. The first lowercase name, a_day,
   * follows at 0x7f09000b, which shows the case boundary in the numbering.
   */
  public static final int TOP_START = 0x7f09000a;

  /**
   * Sorts before about because '_' is 0x5F and 'b' is 0x62. So a_day, a_month and a_week take
   * 0x7f09000b to 0x7f09000d, and about comes next at 0x7f09000e.
   */
  public static final int a_day = 0x7f09000b;

  public static final int a_month = 0x7f09000c;

  public static final int a_week = 0x7f09000d;

  public static final int about = 0x7f09000e;

  public static final int about_version = 0x7f09000f;

  /**
   * accessibility_action_clickable_span is 0x7f090010 and sorts ahead of the custom_action series.
   * At the first point of difference, 'a' in "action" is lower than 'c' in "custom".
   */
  public static final int accessibility_action_clickable_span = 0x7f090010;

  /**
   * The custom action suffixes sort as text, not as numbers: 0, 1, 10 to 19, 2, 20 to 29, 3, 30,
   * 31, then 4 to 9. So _1 is 0x7f090012 and _2 is 0x7f09001d, eleven apart. Code that maps action
   * n to its id needs an explicit table here; base plus n would be wrong.
   */
  public static final int accessibility_custom_action_0 = 0x7f090011;

  public static final int accessibility_custom_action_1 = 0x7f090012;

  /**
   * _10 takes 0x7f090013, right after _1 at 0x7f090012. The string "1" is a prefix of "10" and
   * sorts first, and "10" sorts before "2" because '1' is below '2'.
   */
  public static final int accessibility_custom_action_10 = 0x7f090013;

  public static final int accessibility_custom_action_11 = 0x7f090014;

  public static final int accessibility_custom_action_12 = 0x7f090015;

  public static final int accessibility_custom_action_13 = 0x7f090016;

  public static final int accessibility_custom_action_14 = 0x7f090017;

  public static final int accessibility_custom_action_15 = 0x7f090018;

  public static final int accessibility_custom_action_16 = 0x7f090019;

  public static final int accessibility_custom_action_17 = 0x7f09001a;

  public static final int accessibility_custom_action_18 = 0x7f09001b;

  public static final int accessibility_custom_action_19 = 0x7f09001c;

  /**
   * _2 takes 0x7f09001d, directly after _19 at 0x7f09001c. That is why it sits nine places past
   * _10 instead of one place past _1.
   */
  public static final int accessibility_custom_action_2 = 0x7f09001d;

  public static final int accessibility_custom_action_20 = 0x7f09001e;

  public static final int accessibility_custom_action_21 = 0x7f09001f;

  public static final int accessibility_custom_action_22 = 0x7f090020;

  public static final int accessibility_custom_action_23 = 0x7f090021;

  public static final int accessibility_custom_action_24 = 0x7f090022;

  public static final int accessibility_custom_action_25 = 0x7f090023;

  public static final int accessibility_custom_action_26 = 0x7f090024;

  public static final int accessibility_custom_action_27 = 0x7f090025;

  public static final int accessibility_custom_action_28 = 0x7f090026;

  public static final int accessibility_custom_action_29 = 0x7f090027;

  /**
   * _3 is 0x7f090028, right after _29 at 0x7f090027. _30 and _31 then follow at 0x7f090029 and
   * 0x7f09002a.
   */
  public static final int accessibility_custom_action_3 = 0x7f090028;

  public static final int accessibility_custom_action_30 = 0x7f090029;

  public static final int accessibility_custom_action_31 = 0x7f09002a;

  /**
   * From _4 at 0x7f09002b to _9 at 0x7f090030 the ids run in numeric order. Each of these is a
   * single digit with no longer suffix sharing its first digit. Only this tail, along with _0 at
   * 0x7f090011, fits a base-plus-offset pattern.
   */
  public static final int accessibility_custom_action_4 = 0x7f09002b;

  public static final int accessibility_custom_action_5 = 0x7f09002c;

  public static final int accessibility_custom_action_6 = 0x7f09002d;

  public static final int accessibility_custom_action_7 = 0x7f09002e;

  public static final int accessibility_custom_action_8 = 0x7f09002f;

  public static final int accessibility_custom_action_9 = 0x7f090030;

  public static final int account = 0x7f090031;

  public static final int account_info = 0x7f090032;

  public static final int account_password = 0x7f090033;

  public static final int account_reason = 0x7f090034;

  public static final int account_safe = 0x7f090035;

  public static final int act_content = 0x7f090036;

  public static final int act_countdown = 0x7f090037;

  public static final int act_distance = 0x7f090038;

  public static final int act_location = 0x7f090039;

  public static final int act_partner_switch = 0x7f09003a;

  public static final int act_photo = 0x7f09003b;

  public static final int act_picture = 0x7f09003c;

  public static final int act_sponsor_tv = 0x7f09003d;

  public static final int act_title_tv = 0x7f09003e;

  /**
   * action_bar is 0x7f09003f, and every longer action_bar_ name follows it. A string that is a
   * prefix of another always sorts first, so the bare name opens its group.
   */
  public static final int action_bar = 0x7f09003f;

  public static final int action_bar_activity_content = 0x7f090040;

  public static final int action_bar_container = 0x7f090041;

  public static final int action_bar_root = 0x7f090042;

  public static final int action_bar_spinner = 0x7f090043;

  public static final int action_bar_subtitle = 0x7f090044;

  public static final int action_bar_title = 0x7f090045;

  public static final int action_container = 0x7f090046;

  public static final int action_context_bar = 0x7f090047;

  public static final int action_divider = 0x7f090048;

  public static final int action_image = 0x7f090049;

  public static final int action_menu_divider = 0x7f09004a;

  public static final int action_menu_presenter = 0x7f09004b;

  public static final int action_mode_bar = 0x7f09004c;

  public static final int action_mode_bar_stub = 0x7f09004d;

  public static final int action_mode_close_button = 0x7f09004e;

  public static final int action_text = 0x7f09004f;

  /**
   * actionbarLayoutId is 0x7f090050, placed after action_text at 0x7f09004f. At the seventh
   * character '_' (0x5F) is below 'b' (0x62), so every action_ name precedes it.
   */
  public static final int actionbarLayoutId = 0x7f090050;

  public static final int actions = 0x7f090051;

  public static final int activity_chooser_view_content = 0x7f090052;

  public static final int add = 0x7f090053;

  public static final int address_title = 0x7f090054;

  public static final int age = 0x7f090055;

  /**
   * age_end_picker and age_start_picker are 0x7f090056 and 0x7f090057. Here the "end" ids come
   * before the "start" ids only because 'e' sorts before 's'.
   */
  public static final int age_end_picker = 0x7f090056;

  public static final int age_start_picker = 0x7f090057;

  public static final int age_text = 0x7f090058;

  public static final int agree_btn = 0x7f090059;

  public static final int alertTitle = 0x7f09005a;

  public static final int alignBounds = 0x7f09005b;

  public static final int alignMargins = 0x7f09005c;

  public static final int all = 0x7f09005d;

  public static final int all_privilege = 0x7f09005e;

  public static final int always = 0x7f09005f;

  public static final int amap = 0x7f090060;

  public static final int app_name = 0x7f090061;

  public static final int apply_btn = 0x7f090062;

  public static final int area_line = 0x7f090063;

  public static final int area_picker = 0x7f090064;

  public static final int async = 0x7f090065;

  public static final int auto = 0x7f090066;

  public static final int award = 0x7f090067;

  public static final int award_header = 0x7f090068;

  public static final int baidu = 0x7f090069;

  public static final int banner = 0x7f09006a;

  public static final int banner_body = 0x7f09006b;

  public static final int banner_content = 0x7f09006c;

  public static final int banner_content_root = 0x7f09006d;

  public static final int banner_image = 0x7f09006e;

  public static final int banner_image_only = 0x7f09006f;

  public static final int banner_root = 0x7f090070;

  public static final int banner_text_container = 0x7f090071;

  public static final int banner_title = 0x7f090072;

  public static final int base_info = 0x7f090073;

  public static final int beginning = 0x7f090074;

  public static final int bg_image = 0x7f090075;

  public static final int bg_view = 0x7f090076;

  public static final int bind_partner_info = 0x7f090077;

  public static final int blackList = 0x7f090078;

  public static final int blocking = 0x7f090079;

  /**
   * bottom is 0x7f09007a, and the bottom_dialog_list_item_ group directly follows from 0x7f09007b
   * to 0x7f09007f. The bare word sorts before its own extensions.
   */
  public static final int bottom = 0x7f09007a;

  public static final int bottom_dialog_list_item_img = 0x7f09007b;

  public static final int bottom_dialog_list_item_mark = 0x7f09007c;

  /**
   * bottom_dialog_list_item_mark_view_stub is 0x7f09007d. It sits between mark and point because
   * it extends "mark", and anything that extends a prefix stays next to that prefix.
   */
  public static final int bottom_dialog_list_item_mark_view_stub = 0x7f09007d;

  public static final int bottom_dialog_list_item_point = 0x7f09007e;

  public static final int bottom_dialog_list_item_title = 0x7f09007f;

  public static final int browse = 0x7f090080;

  public static final int browse_number = 0x7f090081;

  public static final int browse_progressbar = 0x7f090082;

  public static final int browse_time = 0x7f090083;

  public static final int browse_tip_layout = 0x7f090084;

  public static final int browser = 0x7f090085;

  public static final int btn_countdown = 0x7f090086;

  public static final int btn_one = 0x7f090087;

  public static final int btn_parent_view = 0x7f090088;

  public static final int btn_two = 0x7f090089;

  public static final int buttonPanel = 0x7f09008a;

  public static final int buy_btn = 0x7f09008b;

  public static final int cache_size = 0x7f09008c;

  public static final int camera = 0x7f09008d;

  public static final int cancel = 0x7f09008e;

  public static final int cancel_button = 0x7f09008f;

  public static final int card_view = 0x7f090090;

  /**
   * center is 0x7f090091. centerCrop and centerInside take 0x7f090092 and 0x7f090093 before
   * center_horizontal at 0x7f090094, because 'C' and 'I' (0x43, 0x49) are below '_' (0x5F).
   */
  public static final int center = 0x7f090091;

  public static final int centerCrop = 0x7f090092;

  public static final int centerInside = 0x7f090093;

  public static final int center_horizontal = 0x7f090094;

  public static final int center_point = 0x7f090095;

  public static final int center_vertical = 0x7f090096;

  public static final int chat_container = 0x7f090097;

  public static final int chat_content = 0x7f090098;

  public static final int chat_status = 0x7f090099;

  public static final int check_network = 0x7f09009a;

  public static final int check_permission = 0x7f09009b;

  public static final int check_update_btn = 0x7f09009c;

  public static final int checkbox = 0x7f09009d;

  public static final int checked = 0x7f09009e;

  /**
   * chip is 0x7f09009f, and chip1 to chip3 follow at 0x7f0900a0 to 0x7f0900a2. chip_group comes at
   * 0x7f0900a3 because the digits 0x31 to 0x33 are below '_'.
   */
  public static final int chip = 0x7f09009f;

  public static final int chip1 = 0x7f0900a0;

  public static final int chip2 = 0x7f0900a1;

  public static final int chip3 = 0x7f0900a2;

  public static final int chip_group = 0x7f0900a3;

  public static final int chronometer = 0x7f0900a4;

  public static final int circle_bg = 0x7f0900a5;

  public static final int circle_inner = 0x7f0900a6;

  public static final int circle_outer = 0x7f0900a7;

  public static final int city_line = 0x7f0900a8;

  public static final int city_picker = 0x7f0900a9;

  public static final int clean_cache = 0x7f0900aa;

  public static final int clear_hitory_tv = 0x7f0900ab;

  public static final int clear_text = 0x7f0900ac;

  public static final int clip_horizontal = 0x7f0900ad;

  public static final int clip_vertical = 0x7f0900ae;

  public static final int close = 0x7f0900af;

  public static final int collapseActionView = 0x7f0900b0;

  public static final int confirm = 0x7f0900b1;

  public static final int confirm_button = 0x7f0900b2;

  public static final int container = 0x7f0900b3;

  public static final int container_v = 0x7f0900b4;

  public static final int content = 0x7f0900b5;

  public static final int contentPanel = 0x7f0900b6;

  public static final int content_layout = 0x7f0900b7;

  public static final int content_ll = 0x7f0900b8;

  public static final int content_root_view = 0x7f0900b9;

  public static final int content_view = 0x7f0900ba;

  public static final int coordinator = 0x7f0900bb;

  public static final int copy = 0x7f0900bc;

  public static final int countdown_container = 0x7f0900bd;

  /**
   * couple_f_layout and couple_m_layout are 0x7f0900be and 0x7f0900bf. couple_switch follows at
   * 0x7f0900c0, since 'f' < 'm' < 's' at the character that differs.
   */
  public static final int couple_f_layout = 0x7f0900be;

  public static final int couple_m_layout = 0x7f0900bf;

  public static final int couple_switch = 0x7f0900c0;

  public static final int create_new_conversation = 0x7f0900c1;

  public static final int credit = 0x7f0900c2;

  public static final int current = 0x7f0900c3;

  public static final int custom = 0x7f0900c4;

  public static final int customPanel = 0x7f0900c5;

  public static final int custom_loading = 0x7f0900c6;

  public static final int cut = 0x7f0900c7;

  /**
   * cv1 and cv2 are consecutive, 0x7f0900c8 and 0x7f0900c9.
   */
  public static final int cv1 = 0x7f0900c8;

  public static final int cv2 = 0x7f0900c9;

  public static final int date_picker_actions = 0x7f0900ca;

  public static final int debug_btn = 0x7f0900cb;

  public static final int decor_content_parent = 0x7f0900cc;

  public static final int default_activity_button = 0x7f0900cd;

  public static final int delete = 0x7f0900ce;

  public static final int delete_act = 0x7f0900cf;

  public static final int design_bottom_sheet = 0x7f0900d0;

  public static final int design_menu_item_action_area = 0x7f0900d1;

  public static final int design_menu_item_action_area_stub = 0x7f0900d2;

  public static final int design_menu_item_text = 0x7f0900d3;

  public static final int design_navigation_view = 0x7f0900d4;

  public static final int destroy_account = 0x7f0900d5;

  public static final int destroy_cb = 0x7f0900d6;

  public static final int destroy_layout = 0x7f0900d7;

  public static final int destroy_stub = 0x7f0900d8;

  public static final int detail = 0x7f0900d9;

  /**
   * detail_female and detail_male are 0x7f0900da and 0x7f0900db. The detail_partner_ pair comes
   * next because "partner" sorts after both.
   */
  public static final int detail_female = 0x7f0900da;

  public static final int detail_male = 0x7f0900db;

  public static final int detail_partner_female = 0x7f0900dc;

  public static final int detail_partner_male = 0x7f0900dd;

  public static final int details = 0x7f0900de;

  public static final int dialog_button = 0x7f0900df;

  public static final int dialog_list = 0x7f0900e0;

  public static final int dialog_loading_pbar = 0x7f0900e1;

  public static final int dialog_loading_text = 0x7f0900e2;

  public static final int dialog_number_picker = 0x7f0900e3;

  public static final int dialog_number_title = 0x7f0900e4;

  public static final int dialog_number_unit = 0x7f0900e5;

  public static final int dialog_text = 0x7f0900e6;

  public static final int dialog_title = 0x7f0900e7;

  /**
   * digit_1 to digit_4 run from 0x7f0900e8 to 0x7f0900eb. Since each is a single digit, digit_n
   * equals digit_1 plus n minus 1 for these four values. For example, digit_3 is 0x7f0900e8 + 2 =
   * 0x7f0900ea.
   */
  public static final int digit_1 = 0x7f0900e8;

  public static final int digit_2 = 0x7f0900e9;

  public static final int digit_3 = 0x7f0900ea;

  public static final int digit_4 = 0x7f0900eb;

  public static final int disableHome = 0x7f0900ec;

  public static final int disconnect_text = 0x7f0900ed;

  public static final int distance = 0x7f0900ee;

  public static final int distance_seekbar = 0x7f0900ef;

  public static final int divider = 0x7f0900f0;

  public static final int dlg_content_small = 0x7f0900f1;

  public static final int dlg_content_tv = 0x7f0900f2;

  public static final int dlg_md_cancel_tv = 0x7f0900f3;

  public static final int dlg_md_confirm_tv = 0x7f0900f4;

  public static final int dlg_title_tv = 0x7f0900f5;

  public static final int done = 0x7f0900f6;

  public static final int dotView = 0x7f0900f7;

  public static final int download_success_size = 0x7f0900f8;

  public static final int dropdown_menu = 0x7f0900f9;

  /**
   * dynamic_1 to dynamic_4 hold 0x7f0900fa to 0x7f0900fd. dynamic_block follows at 0x7f0900fe
   * because '4' (0x34) is below 'b' (0x62) at the character after the underscore.
   */
  public static final int dynamic_1 = 0x7f0900fa;

  public static final int dynamic_2 = 0x7f0900fb;

  public static final int dynamic_3 = 0x7f0900fc;

  public static final int dynamic_4 = 0x7f0900fd;

  public static final int dynamic_block = 0x7f0900fe;

  public static final int dynamic_comment = 0x7f0900ff;

  /**
   * dynamic_content is 0x7f090100, one past dynamic_comment at 0x7f0900ff. The low byte wraps from
   * ff to 00 and the next byte goes up, but the sequence continues without a gap.
   */
  public static final int dynamic_content = 0x7f090100;

  public static final int dynamic_del = 0x7f090101;

  public static final int dynamic_image_layout = 0x7f090102;

  public static final int dynamic_like = 0x7f090103;

  public static final int dynamic_td = 0x7f090104;

  public static final int edit_query = 0x7f090105;

  /**
   * em_bigview_TextView is 0x7f090106 and em_bigview_imageView is 0x7f090107. Uppercase 'T' sorts
   * below lowercase 'i', so the capital letter puts TextView first.
   */
  public static final int em_bigview_TextView = 0x7f090106;

  public static final int em_bigview_imageView = 0x7f090107;

  public static final int em_notification_content = 0x7f090108;

  public static final int em_notification_date = 0x7f090109;

  public static final int em_notification_icon = 0x7f09010a;

  public static final int em_notification_style = 0x7f09010b;

  public static final int em_notification_title = 0x7f09010c;

  public static final int email = 0x7f09010d;

  public static final int email_text = 0x7f09010e;

  public static final int empty_logo = 0x7f09010f;

  public static final int empty_option = 0x7f090110;

  public static final int empty_result_layout = 0x7f090111;

  public static final int empty_text = 0x7f090112;

  public static final int empty_view = 0x7f090113;

  public static final int empty_viewstub = 0x7f090114;

  public static final int end = 0x7f090115;

  public static final int energy = 0x7f090116;

  /**
   * enterAlways is 0x7f090117, then enterAlwaysCollapsed at 0x7f090118. The shorter name is a
   * prefix of the longer one, so it comes first.
   */
  public static final int enterAlways = 0x7f090117;

  public static final int enterAlwaysCollapsed = 0x7f090118;

  public static final int exitUntilCollapsed = 0x7f090119;

  public static final int expand_activities_button = 0x7f09011a;

  public static final int expanded_menu = 0x7f09011b;

  /**
   * f_age is 0x7f09011c, far from m_age at 0x7f0901ae. Names that differ only in their first
   * letter are sorted by that letter, so related pairs can sit a long way apart.
   */
  public static final int f_age = 0x7f09011c;

  public static final int face_checked = 0x7f09011d;

  public static final int face_normal = 0x7f09011e;

  public static final int face_view = 0x7f09011f;

  public static final int fade = 0x7f090120;

  public static final int fill = 0x7f090121;

  public static final int fill_horizontal = 0x7f090122;

  public static final int fill_info_btn = 0x7f090123;

  public static final int fill_vertical = 0x7f090124;

  public static final int filled = 0x7f090125;

  public static final int find_psw_email_edt = 0x7f090126;

  public static final int find_pws_confirm_btn = 0x7f090127;

  public static final int find_pws_email_layout = 0x7f090128;

  public static final int finger_layout = 0x7f090129;

  public static final int finger_stub = 0x7f09012a;

  public static final int finger_text = 0x7f09012b;

  public static final int finish_tip = 0x7f09012c;

  /**
   * The fit names go fitBottomStart, fitCenter, fitEnd, fitStart, fitToContents, fitXY, from
   * 0x7f09012d to 0x7f090132. The order follows the uppercase letter right after "fit", B < C < E
   * < S < T < X.
   */
  public static final int fitBottomStart = 0x7f09012d;

  public static final int fitCenter = 0x7f09012e;

  public static final int fitEnd = 0x7f09012f;

  public static final int fitStart = 0x7f090130;

  public static final int fitToContents = 0x7f090131;

  public static final int fitXY = 0x7f090132;

  public static final int fix_icon = 0x7f090133;

  public static final int fixed = 0x7f090134;

  public static final int fl_inner = 0x7f090135;

  public static final int floating = 0x7f090136;

  public static final int floating_decor = 0x7f090137;

  public static final int focusCrop = 0x7f090138;

  public static final int forbid_cp = 0x7f090139;

  public static final int forbid_free = 0x7f09013a;

  public static final int forbid_no_verify = 0x7f09013b;

  /**
   * forbid_single_female is 0x7f09013c and forbid_single_male is 0x7f09013d. These follow
   * forbid_cp, forbid_free and forbid_no_verify from 0x7f090139 in plain character order.
   */
  public static final int forbid_single_female = 0x7f09013c;

  public static final int forbid_single_male = 0x7f09013d;

  public static final int forever = 0x7f09013e;

  public static final int fragment_container = 0x7f09013f;

  public static final int fragment_container_view_tag = 0x7f090140;

  public static final int frame = 0x7f090141;

  public static final int gallery = 0x7f090142;

  public static final int get_verify_code_btn = 0x7f090143;

  public static final int ghost_view = 0x7f090144;

  public static final int ghost_view_holder = 0x7f090145;

  public static final int gif_image = 0x7f090146;

  public static final int gif_view_stub = 0x7f090147;

  public static final int gone = 0x7f090148;

  public static final int google = 0x7f090149;

  public static final int greet = 0x7f09014a;

  public static final int greet_content = 0x7f09014b;

  public static final int greet_image = 0x7f09014c;

  public static final int greet_layout = 0x7f09014d;

  public static final int greet_like = 0x7f09014e;

  public static final int greet_source = 0x7f09014f;

  public static final int greet_time = 0x7f090150;

  public static final int grid_view = 0x7f090151;

  public static final int group_check = 0x7f090152;

  public static final int group_count = 0x7f090153;

  public static final int group_divider = 0x7f090154;

  public static final int group_image = 0x7f090155;

  public static final int group_layout = 0x7f090156;

  public static final int group_list = 0x7f090157;

  public static final int group_name = 0x7f090158;

  public static final int group_shadow = 0x7f090159;

  public static final int header_greet_unread_count = 0x7f09015a;

  public static final int header_title = 0x7f09015b;

  public static final int help_info = 0x7f09015c;

  public static final int hideable = 0x7f09015d;

  public static final int home = 0x7f09015e;

  public static final int homeAsUp = 0x7f09015f;

  public static final int horizontal = 0x7f090160;

  public static final int icon = 0x7f090161;

  public static final int icon_group = 0x7f090162;

  public static final int ifRoom = 0x7f090163;

  public static final int image = 0x7f090164;

  public static final int image_choose = 0x7f090165;

  public static final int image_close = 0x7f090166;

  public static final int image_only = 0x7f090167;

  public static final int image_small = 0x7f090168;

  public static final int imageview_icon = 0x7f090169;

  public static final int imgRichpushBtnBack = 0x7f09016a;

  public static final int imgView = 0x7f09016b;

  public static final int img_bottom_close = 0x7f09016c;

  public static final int img_top_close = 0x7f09016d;

  public static final int info = 0x7f09016e;

  public static final int info_layout = 0x7f09016f;

  public static final int input_bar = 0x7f090170;

  public static final int invite_url = 0x7f090171;

  public static final int italic = 0x7f090172;

  public static final int item_setting_icon = 0x7f090173;

  public static final int item_setting_name = 0x7f090174;

  public static final int item_setting_red_point = 0x7f090175;

  public static final int item_setting_root = 0x7f090176;

  public static final int item_setting_tip = 0x7f090177;

  public static final int item_touch_helper_previous_elevation = 0x7f090178;

  public static final int iv_voice = 0x7f090179;

  /**
   * The jad_ names occupy a contiguous block from 0x7f09017a to 0x7f090182. Nothing else shares
   * that prefix, so nothing is placed between them.
   */
  public static final int jad_action = 0x7f09017a;

  public static final int jad_desc = 0x7f09017b;

  public static final int jad_download_size = 0x7f09017c;

  public static final int jad_download_status = 0x7f09017d;

  public static final int jad_download_success = 0x7f09017e;

  public static final int jad_download_success_status = 0x7f09017f;

  public static final int jad_download_text = 0x7f090180;

  public static final int jad_icon = 0x7f090181;

  public static final int jad_root_view = 0x7f090182;

  public static final int know = 0x7f090183;

  public static final int labeled = 0x7f090184;

  public static final int largeLabel = 0x7f090185;

  public static final int latestPic = 0x7f090186;

  /**
   * layout_3 is 0x7f090187. The ids never carry the digit in the name, as line1 and line3 further
   * down show.
   */
  public static final int layout_3 = 0x7f090187;

  public static final int layout_control = 0x7f090188;

  public static final int layout_info_main = 0x7f090189;

  public static final int layout_received_image = 0x7f09018a;

  public static final int layout_received_text = 0x7f09018b;

  public static final int layout_received_voice = 0x7f09018c;

  public static final int layout_send_image = 0x7f09018d;

  public static final int layout_send_text = 0x7f09018e;

  public static final int layout_send_voice = 0x7f09018f;

  public static final int layout_version_2 = 0x7f090190;

  public static final int left = 0x7f090191;

  /**
   * line1 and line3 are consecutive at 0x7f090192 and 0x7f090193. No line2 field exists, so a
   * name's digit says nothing about its value's offset.
   */
  public static final int line1 = 0x7f090192;

  public static final int line3 = 0x7f090193;

  public static final int list = 0x7f090194;

  public static final int listMode = 0x7f090195;

  public static final int list_checkbox = 0x7f090196;

  public static final int list_container = 0x7f090197;

  public static final int list_gif = 0x7f090198;

  public static final int list_item = 0x7f090199;

  public static final int list_item_iv = 0x7f09019a;

  public static final int list_overlay = 0x7f09019b;

  public static final int listitem_dialog_item = 0x7f09019c;

  public static final int listview = 0x7f09019d;

  public static final int load_more_label = 0x7f09019e;

  public static final int load_more_label_loading = 0x7f09019f;

  public static final int load_more_label_progress = 0x7f0901a0;

  public static final int load_more_listview = 0x7f0901a1;

  public static final int loading_view = 0x7f0901a2;

  public static final int location = 0x7f0901a3;

  public static final int location_text = 0x7f0901a4;

  public static final int lock_save = 0x7f0901a5;

  public static final int lock_time = 0x7f0901a6;

  public static final int login_confirm_btn = 0x7f0901a7;

  public static final int login_forget_psw_btn = 0x7f0901a8;

  public static final int login_nickname_edt = 0x7f0901a9;

  public static final int login_password_edt = 0x7f0901aa;

  public static final int logo = 0x7f0901ab;

  public static final int logo_icon = 0x7f0901ac;

  public static final int logout = 0x7f0901ad;

  public static final int m_age = 0x7f0901ae;

  /**
   * The main_tab_ names run from 0x7f0901af to 0x7f0901b2. main_viewPager comes next at 0x7f0901b3
   * because 't' is below 'v' after "main_".
   */
  public static final int main_tab_conversation = 0x7f0901af;

  public static final int main_tab_discover = 0x7f0901b0;

  public static final int main_tab_group = 0x7f0901b1;

  public static final int main_tab_mine = 0x7f0901b2;

  public static final int main_viewPager = 0x7f0901b3;

  public static final int margeview = 0x7f0901b4;

  public static final int masked = 0x7f0901b5;

  public static final int match_type_couple_cb = 0x7f0901b6;

  public static final int match_type_single_man_cb = 0x7f0901b7;

  public static final int match_type_single_woman_cb = 0x7f0901b8;

  /**
   * me_female_rb and me_male_rb are 0x7f0901b9 and 0x7f0901ba. The other_ pair later repeats the
   * same shape at 0x7f09021a and 0x7f09021b, so matching names keep a matching order but not
   * matching values.
   */
  public static final int me_female_rb = 0x7f0901b9;

  public static final int me_male_rb = 0x7f0901ba;

  /**
   * The menu_ names fill 0x7f0901bb to 0x7f0901c9. They come just after me_male_rb because
   * 'm','e','_' sorts below 'm','e','n'.
   */
  public static final int menu_black_list = 0x7f0901bb;

  public static final int menu_block_user = 0x7f0901bc;

  public static final int menu_browser = 0x7f0901bd;

  public static final int menu_clear = 0x7f0901be;

  public static final int menu_confirm = 0x7f0901bf;

  public static final int menu_copy = 0x7f0901c0;

  public static final int menu_filter = 0x7f0901c1;

  public static final int menu_friend = 0x7f0901c2;

  public static final int menu_lock = 0x7f0901c3;

  public static final int menu_refresh = 0x7f0901c4;

  public static final int menu_remove_friend = 0x7f0901c5;

  public static final int menu_report = 0x7f0901c6;

  public static final int menu_rule = 0x7f0901c7;

  public static final int menu_search = 0x7f0901c8;

  public static final int menu_user = 0x7f0901c9;

  public static final int message = 0x7f0901ca;

  public static final int mic_cancel_image = 0x7f0901cb;

  public static final int mic_image = 0x7f0901cc;

  public static final int mic_image_layout = 0x7f0901cd;

  public static final int mic_recorder = 0x7f0901ce;

  public static final int middle = 0x7f0901cf;

  public static final int middle_line = 0x7f0901d0;

  public static final int mine_container_stub = 0x7f0901d1;

  public static final int mine_container_v = 0x7f0901d2;

  public static final int mini = 0x7f0901d3;

  public static final int modify_act = 0x7f0901d4;

  public static final int modify_email = 0x7f0901d5;

  public static final int modify_password = 0x7f0901d6;

  public static final int month_grid = 0x7f0901d7;

  public static final int month_navigation_bar = 0x7f0901d8;

  public static final int month_navigation_fragment_toggle = 0x7f0901d9;

  public static final int month_navigation_next = 0x7f0901da;

  public static final int month_navigation_previous = 0x7f0901db;

  public static final int month_title = 0x7f0901dc;

  public static final int more = 0x7f0901dd;

  public static final int more_layout = 0x7f0901de;

  public static final int msg_status = 0x7f0901df;

  /**
   * The mtrl_ names form a run from 0x7f0901e0 to 0x7f0901f4. The sub-prefixes calendar, card,
   * child, internal, motion and picker sit in order inside it.
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7f0901e0;

  public static final int mtrl_calendar_days_of_week = 0x7f0901e1;

  public static final int mtrl_calendar_frame = 0x7f0901e2;

  public static final int mtrl_calendar_main_pane = 0x7f0901e3;

  public static final int mtrl_calendar_months = 0x7f0901e4;

  public static final int mtrl_calendar_selection_frame = 0x7f0901e5;

  public static final int mtrl_calendar_text_input_frame = 0x7f0901e6;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0901e7;

  public static final int mtrl_card_checked_layer_id = 0x7f0901e8;

  public static final int mtrl_child_content_container = 0x7f0901e9;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0901ea;

  public static final int mtrl_motion_snapshot_view = 0x7f0901eb;

  public static final int mtrl_picker_fullscreen = 0x7f0901ec;

  public static final int mtrl_picker_header = 0x7f0901ed;

  public static final int mtrl_picker_header_selection_text = 0x7f0901ee;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0901ef;

  public static final int mtrl_picker_header_toggle = 0x7f0901f0;

  public static final int mtrl_picker_text_input_date = 0x7f0901f1;

  public static final int mtrl_picker_text_input_range_end = 0x7f0901f2;

  public static final int mtrl_picker_text_input_range_start = 0x7f0901f3;

  public static final int mtrl_picker_title_text = 0x7f0901f4;

  public static final int multiply = 0x7f0901f5;

  public static final int my_focus_people = 0x7f0901f6;

  public static final int my_party_control = 0x7f0901f7;

  public static final int my_timeline = 0x7f0901f8;

  public static final int navigation_header_container = 0x7f0901f9;

  public static final int never = 0x7f0901fa;

  public static final int new_password_edt = 0x7f0901fb;

  public static final int next = 0x7f0901fc;

  public static final int nickname_tv = 0x7f0901fd;

  public static final int noScroll = 0x7f0901fe;

  public static final int no_display_home_page = 0x7f0901ff;

  public static final int no_display_nearby_list = 0x7f090200;

  public static final int no_tip = 0x7f090201;

  public static final int none = 0x7f090202;

  public static final int normal = 0x7f090203;

  public static final int notice_new_message = 0x7f090204;

  public static final int notification_background = 0x7f090205;

  public static final int notification_main_column = 0x7f090206;

  public static final int notification_main_column_container = 0x7f090207;

  /**
   * number_0 to number_9 run from 0x7f090208 to 0x7f090211 in digit order, because every suffix is
   * a single digit. So number_n = number_0 + n; for example, number_7 = 0x7f090208 + 7 =
   * 0x7f09020f.
   */
  public static final int number_0 = 0x7f090208;

  public static final int number_1 = 0x7f090209;

  public static final int number_2 = 0x7f09020a;

  public static final int number_3 = 0x7f09020b;

  public static final int number_4 = 0x7f09020c;

  public static final int number_5 = 0x7f09020d;

  public static final int number_6 = 0x7f09020e;

  public static final int number_7 = 0x7f09020f;

  public static final int number_8 = 0x7f090210;

  public static final int number_9 = 0x7f090211;

  /**
   * off is 0x7f090212 and on is 0x7f090214, with old_password_edt between them at 0x7f090213.
   * "off" < "old" because 'f' < 'l', and "old" < "on" because 'l' < 'n', so the two states are not
   * adjacent.
   */
  public static final int off = 0x7f090212;

  public static final int old_password_edt = 0x7f090213;

  public static final int on = 0x7f090214;

  public static final int online_service = 0x7f090215;

  public static final int order_desc = 0x7f090216;

  public static final int order_name = 0x7f090217;

  public static final int order_status = 0x7f090218;

  public static final int order_time = 0x7f090219;

  public static final int other_female_rb = 0x7f09021a;

  public static final int other_male_rb = 0x7f09021b;

  public static final int other_type = 0x7f09021c;

  public static final int outline = 0x7f09021d;

  public static final int parallax = 0x7f09021e;

  public static final int parentPanel = 0x7f09021f;

  public static final int parent_matrix = 0x7f090220;

  /**
   * partner is 0x7f090221 and the partner_ names follow from 0x7f090222 to 0x7f090235. Each bare
   * word heads the block of its extensions.
   */
  public static final int partner = 0x7f090221;

  public static final int partner_account = 0x7f090222;

  public static final int partner_age = 0x7f090223;

  public static final int partner_avatar = 0x7f090224;

  public static final int partner_education = 0x7f090225;

  public static final int partner_gender = 0x7f090226;

  public static final int partner_height = 0x7f090227;

  public static final int partner_hometown = 0x7f090228;

  public static final int partner_info = 0x7f090229;

  public static final int partner_info_label = 0x7f09022a;

  public static final int partner_input_layout = 0x7f09022b;

  public static final int partner_layout = 0x7f09022c;

  public static final int partner_modify_layout = 0x7f09022d;

  public static final int partner_modify_relation = 0x7f09022e;

  public static final int partner_password = 0x7f09022f;

  public static final int partner_relation = 0x7f090230;

  public static final int partner_sex_ori = 0x7f090231;

  public static final int partner_smoke = 0x7f090232;

  public static final int partner_text = 0x7f090233;

  public static final int partner_weight = 0x7f090234;

  public static final int partner_work = 0x7f090235;

  public static final int party_push_tv = 0x7f090236;

  public static final int password = 0x7f090237;

  public static final int password_edt = 0x7f090238;

  public static final int password_layout = 0x7f090239;

  public static final int password_toggle = 0x7f09023a;

  public static final int pay_container = 0x7f09023b;

  public static final int pay_control = 0x7f09023c;

  public static final int pay_price = 0x7f09023d;

  public static final int pay_qr_code = 0x7f09023e;

  public static final int pay_quit = 0x7f09023f;

  public static final int pay_scroll_view = 0x7f090240;

  public static final int pay_submit = 0x7f090241;

  public static final int pay_text = 0x7f090242;

  public static final int pay_tips = 0x7f090243;

  public static final int peekHeight = 0x7f090244;

  public static final int photo = 0x7f090245;

  public static final int photo_container = 0x7f090246;

  public static final int photo_info = 0x7f090247;

  public static final int photo_recycler_view = 0x7f090248;

  public static final int photo_status = 0x7f090249;

  public static final int photo_time = 0x7f09024a;

  public static final int pin = 0x7f09024b;

  public static final int policy = 0x7f09024c;

  public static final int popLayoutId = 0x7f09024d;

  public static final int post_timeline = 0x7f09024e;

  public static final int prev = 0x7f09024f;

  public static final int privacy_setting = 0x7f090250;

  public static final int privacy_timeline = 0x7f090251;

  public static final int privilege_container = 0x7f090252;

  public static final int process_layout = 0x7f090253;

  public static final int product_desc = 0x7f090254;

  public static final int product_price = 0x7f090255;

  public static final int progress_bar = 0x7f090256;

  public static final int progress_circular = 0x7f090257;

  public static final int progress_horizontal = 0x7f090258;

  public static final int progress_webview = 0x7f090259;

  public static final int province_picker = 0x7f09025a;

  public static final int pub_timeline = 0x7f09025b;

  public static final int publish = 0x7f09025c;

  public static final int publish_act_cb = 0x7f09025d;

  public static final int publish_act_photo = 0x7f09025e;

  public static final int pushPrograssBar = 0x7f09025f;

  public static final int push_notification_banner_icon = 0x7f090260;

  public static final int push_notification_banner_img = 0x7f090261;

  public static final int push_notification_banner_layout = 0x7f090262;

  public static final int push_notification_big_icon = 0x7f090263;

  public static final int push_notification_content = 0x7f090264;

  public static final int push_notification_content_one_line = 0x7f090265;

  public static final int push_notification_date = 0x7f090266;

  public static final int push_notification_dot = 0x7f090267;

  /**
   * push_notification_fb_content is 0x7f090268, and its _no_like1 to _no_like4 extensions take
   * 0x7f090269 to 0x7f09026c. These are single digits, so here the offset from the first one
   * matches the digit minus one.
   */
  public static final int push_notification_fb_content = 0x7f090268;

  public static final int push_notification_fb_content_no_like1 = 0x7f090269;

  public static final int push_notification_fb_content_no_like2 = 0x7f09026a;

  public static final int push_notification_fb_content_no_like3 = 0x7f09026b;

  public static final int push_notification_fb_content_no_like4 = 0x7f09026c;

  public static final int push_notification_for_bottom_margin = 0x7f09026d;

  public static final int push_notification_header_expand = 0x7f09026e;

  public static final int push_notification_header_neg_fb = 0x7f09026f;

  public static final int push_notification_layout_lefttop = 0x7f090270;

  public static final int push_notification_layout_time = 0x7f090271;

  public static final int push_notification_main_layout = 0x7f090272;

  public static final int push_notification_null = 0x7f090273;

  public static final int push_notification_small_icon = 0x7f090274;

  /**
   * push_notification_style_1 is 0x7f090275, and the style_1_ names follow at 0x7f090276 to
   * 0x7f09027b. style_default comes after at 0x7f09027c because '1' (0x31) is below 'd' (0x64).
   */
  public static final int push_notification_style_1 = 0x7f090275;

  public static final int push_notification_style_1_banner_icon = 0x7f090276;

  public static final int push_notification_style_1_big_icon = 0x7f090277;

  public static final int push_notification_style_1_content = 0x7f090278;

  public static final int push_notification_style_1_date = 0x7f090279;

  public static final int push_notification_style_1_main_layout = 0x7f09027a;

  public static final int push_notification_style_1_title = 0x7f09027b;

  public static final int push_notification_style_default = 0x7f09027c;

  public static final int push_notification_sub_title = 0x7f09027d;

  public static final int push_notification_title = 0x7f09027e;

  public static final int push_root_view = 0x7f09027f;

  public static final int push_setting = 0x7f090280;

  public static final int push_sw = 0x7f090281;

  public static final int radio = 0x7f090282;

  public static final int read_avatar_rule = 0x7f090283;

  public static final int recording_hint = 0x7f090284;

  public static final int recycler_view = 0x7f090285;

  public static final int refuse_btn = 0x7f090286;

  public static final int refuse_not_verify_sw = 0x7f090287;

  public static final int refuse_not_vip_sw = 0x7f090288;

  public static final int register_confirm_btn = 0x7f090289;

  public static final int register_email_edt = 0x7f09028a;

  public static final int register_password_edt = 0x7f09028b;

  public static final int reload_btn = 0x7f09028c;

  public static final int reload_icon = 0x7f09028d;

  public static final int reload_text = 0x7f09028e;

  public static final int reload_title = 0x7f09028f;

  public static final int reload_view = 0x7f090290;

  public static final int reload_viewstub = 0x7f090291;

  public static final int remove_partner = 0x7f090292;

  public static final int right = 0x7f090293;

  public static final int right_icon = 0x7f090294;

  public static final int right_side = 0x7f090295;

  public static final int right_title = 0x7f090296;

  /**
   * rlRichpushTitleBar is 0x7f090297, ahead of rl_bottom at 0x7f090298. Uppercase 'R' (0x52) sorts
   * below '_' (0x5F).
   */
  public static final int rlRichpushTitleBar = 0x7f090297;

  public static final int rl_bottom = 0x7f090298;

  public static final int rl_face = 0x7f090299;

  public static final int rounded = 0x7f09029a;

  public static final int row_index_key = 0x7f09029b;

  public static final int rude = 0x7f09029c;

  public static final int save = 0x7f09029d;

  public static final int save_non_transition_alpha = 0x7f09029e;

  public static final int save_overlay_view = 0x7f09029f;

  public static final int scale = 0x7f0902a0;

  public static final int scan_tip = 0x7f0902a1;

  public static final int screen = 0x7f0902a2;

  public static final int scroll = 0x7f0902a3;

  /**
   * scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable are 0x7f0902a4 to
   * 0x7f0902a7. After "scroll" the next characters compare as 'I' < 'V' < 'a', and "Down" < "Up"
   * inside the Indicator pair.
   */
  public static final int scrollIndicatorDown = 0x7f0902a4;

  public static final int scrollIndicatorUp = 0x7f0902a5;

  public static final int scrollView = 0x7f0902a6;

  public static final int scrollable = 0x7f0902a7;

  /**
   * The search_ names span 0x7f0902a8 to 0x7f0902b4. search_by_account and search_by_condition sit
   * next to each other through their shared "by_" prefix.
   */
  public static final int search_badge = 0x7f0902a8;

  public static final int search_bar = 0x7f0902a9;

  public static final int search_button = 0x7f0902aa;

  public static final int search_by_account = 0x7f0902ab;

  public static final int search_by_condition = 0x7f0902ac;

  public static final int search_close_btn = 0x7f0902ad;

  public static final int search_content = 0x7f0902ae;

  public static final int search_edit_frame = 0x7f0902af;

  public static final int search_go_btn = 0x7f0902b0;

  public static final int search_mag_icon = 0x7f0902b1;

  public static final int search_plate = 0x7f0902b2;

  public static final int search_src_text = 0x7f0902b3;

  public static final int search_voice_btn = 0x7f0902b4;

  public static final int select_dialog_listview = 0x7f0902b5;

  public static final int selected = 0x7f0902b6;

  public static final int send = 0x7f0902b7;

  public static final int server_qq = 0x7f0902b8;

  public static final int setting = 0x7f0902b9;

  public static final int sex_service = 0x7f0902ba;

  public static final int share_content = 0x7f0902bb;

  public static final int shortcut = 0x7f0902bc;

  /**
   * showCustom, showHome and showTitle take 0x7f0902bd to 0x7f0902bf before
   * show_chat_detail_layout at 0x7f0902c0, since 'C', 'H' and 'T' are all below '_'.
   */
  public static final int showCustom = 0x7f0902bd;

  public static final int showHome = 0x7f0902be;

  public static final int showTitle = 0x7f0902bf;

  public static final int show_chat_detail_layout = 0x7f0902c0;

  public static final int show_new_message_detail = 0x7f0902c1;

  public static final int show_new_message_detail_layout = 0x7f0902c2;

  public static final int single_f_layout = 0x7f0902c3;

  public static final int single_female_age = 0x7f0902c4;

  public static final int single_female_switch = 0x7f0902c5;

  public static final int single_m_layout = 0x7f0902c6;

  public static final int single_m_layout_title = 0x7f0902c7;

  public static final int single_male_age = 0x7f0902c8;

  public static final int single_male_switch = 0x7f0902c9;

  public static final int skipCollapsed = 0x7f0902ca;

  public static final int sl_item_pos = 0x7f0902cb;

  public static final int slide = 0x7f0902cc;

  public static final int smallLabel = 0x7f0902cd;

  public static final int snackbar_action = 0x7f0902ce;

  public static final int snackbar_text = 0x7f0902cf;

  public static final int snap = 0x7f0902d0;

  public static final int snapMargins = 0x7f0902d1;

  public static final int sogou = 0x7f0902d2;

  public static final int source = 0x7f0902d3;

  public static final int space = 0x7f0902d4;

  public static final int spacer = 0x7f0902d5;

  public static final int splashscreen_icon_view = 0x7f0902d6;

  public static final int split_action_bar = 0x7f0902d7;

  public static final int sponsor = 0x7f0902d8;

  public static final int src_atop = 0x7f0902d9;

  public static final int src_in = 0x7f0902da;

  public static final int src_over = 0x7f0902db;

  public static final int start = 0x7f0902dc;

  public static final int stranger_base = 0x7f0902dd;

  public static final int stranger_contract = 0x7f0902de;

  public static final int stranger_location = 0x7f0902df;

  public static final int stretch = 0x7f0902e0;

  public static final int submenuarrow = 0x7f0902e1;

  public static final int submit_area = 0x7f0902e2;

  public static final int submit_btn = 0x7f0902e3;

  /**
   * tabDots and tabMode are 0x7f0902e4 and 0x7f0902e5. tabs and tabs_layout follow at 0x7f0902e6
   * and 0x7f0902e7 because uppercase 'D' and 'M' are below lowercase 's'.
   */
  public static final int tabDots = 0x7f0902e4;

  public static final int tabMode = 0x7f0902e5;

  public static final int tabs = 0x7f0902e6;

  public static final int tabs_layout = 0x7f0902e7;

  /**
   * The tag_ names form a contiguous run of thirteen, from 0x7f0902e8 to 0x7f0902f4. The four
   * tag_accessibility_ names lead because "acc" sorts lowest among the suffixes.
   */
  public static final int tag_accessibility_actions = 0x7f0902e8;

  public static final int tag_accessibility_clickable_spans = 0x7f0902e9;

  public static final int tag_accessibility_heading = 0x7f0902ea;

  public static final int tag_accessibility_pane_title = 0x7f0902eb;

  public static final int tag_on_apply_window_listener = 0x7f0902ec;

  public static final int tag_on_receive_content_listener = 0x7f0902ed;

  public static final int tag_on_receive_content_mime_types = 0x7f0902ee;

  public static final int tag_screen_reader_focusable = 0x7f0902ef;

  public static final int tag_state_description = 0x7f0902f0;

  public static final int tag_transition_group = 0x7f0902f1;

  public static final int tag_unhandled_key_event_manager = 0x7f0902f2;

  public static final int tag_unhandled_key_listeners = 0x7f0902f3;

  public static final int tag_window_insets_animation_callback = 0x7f0902f4;

  public static final int take_photo = 0x7f0902f5;

  public static final int task_action = 0x7f0902f6;

  public static final int task_text = 0x7f0902f7;

  public static final int task_title = 0x7f0902f8;

  public static final int tencent = 0x7f0902f9;

  public static final int test_checkbox_android_button_tint = 0x7f0902fa;

  public static final int test_checkbox_app_button_tint = 0x7f0902fb;

  public static final int test_radiobutton_android_button_tint = 0x7f0902fc;

  public static final int test_radiobutton_app_button_tint = 0x7f0902fd;

  /**
   * text is 0x7f0902fe, text2 is 0x7f0902ff, and textEnd is 0x7f090300. '2' (0x32) < 'E' (0x45) <
   * 'S' (0x53) < '_' (0x5F), which is why text_content lands at 0x7f090304, after textStart.
   */
  public static final int text = 0x7f0902fe;

  public static final int text2 = 0x7f0902ff;

  /**
   * textEnd, 0x7f090300, is where the low byte wraps a second time, one past text2 at 0x7f0902ff.
   * The sequence keeps rising by one across the wrap.
   */
  public static final int textEnd = 0x7f090300;

  public static final int textSpacerNoButtons = 0x7f090301;

  public static final int textSpacerNoTitle = 0x7f090302;

  public static final int textStart = 0x7f090303;

  public static final int text_content = 0x7f090304;

  public static final int text_input_end_icon = 0x7f090305;

  public static final int text_input_start_icon = 0x7f090306;

  public static final int text_title = 0x7f090307;

  public static final int text_view_spinner = 0x7f090308;

  public static final int textinput_counter = 0x7f090309;

  public static final int textinput_error = 0x7f09030a;

  public static final int textinput_helper_text = 0x7f09030b;

  public static final int textinput_placeholder = 0x7f09030c;

  public static final int textinput_prefix_text = 0x7f09030d;

  public static final int textinput_suffix_text = 0x7f09030e;

  public static final int textview_info = 0x7f09030f;

  public static final int time = 0x7f090310;

  public static final int time_layout = 0x7f090311;

  public static final int time_tv = 0x7f090312;

  /**
   * timeline is 0x7f090313, and its extensions run to timeline_rule at 0x7f09031a. timestamp
   * follows at 0x7f09031b because 'l' is below 's' after "time".
   */
  public static final int timeline = 0x7f090313;

  public static final int timeline_content = 0x7f090314;

  public static final int timeline_content_count = 0x7f090315;

  public static final int timeline_content_layout = 0x7f090316;

  public static final int timeline_grid = 0x7f090317;

  public static final int timeline_mini_image = 0x7f090318;

  public static final int timeline_mini_layout = 0x7f090319;

  public static final int timeline_rule = 0x7f09031a;

  public static final int timestamp = 0x7f09031b;

  public static final int tip = 0x7f09031c;

  public static final int title = 0x7f09031d;

  public static final int titleDividerNoCustom = 0x7f09031e;

  public static final int title_layout = 0x7f09031f;

  public static final int title_menu = 0x7f090320;

  public static final int title_template = 0x7f090321;

  public static final int tool_bar = 0x7f090322;

  public static final int toolbar_layout = 0x7f090323;

  public static final int toolbar_title = 0x7f090324;

  public static final int top = 0x7f090325;

  public static final int topPanel = 0x7f090326;

  public static final int touch_outside = 0x7f090327;

  public static final int transition_current_scene = 0x7f090328;

  public static final int transition_layout_save = 0x7f090329;

  public static final int transition_position = 0x7f09032a;

  public static final int transition_scene_layoutid_cache = 0x7f09032b;

  public static final int transition_transform = 0x7f09032c;

  public static final int tvMark = 0x7f09032d;

  public static final int tvRichpushTitle = 0x7f09032e;

  public static final int tv_length = 0x7f09032f;

  public static final int type = 0x7f090330;

  public static final int type_container = 0x7f090331;

  public static final int unchecked = 0x7f090332;

  public static final int uniform = 0x7f090333;

  public static final int unlabeled = 0x7f090334;

  public static final int unread_count_tv = 0x7f090335;

  public static final int unread_voice = 0x7f090336;

  public static final int up = 0x7f090337;

  public static final int useLogo = 0x7f090338;

  /**
   * The user_ names run from 0x7f090339 to user_work at 0x7f090356. Among them user_age comes
   * before user_age_tv, because a name sorts before its own longer extension.
   */
  public static final int user_active_tv = 0x7f090339;

  public static final int user_age = 0x7f09033a;

  public static final int user_age_tv = 0x7f09033b;

  public static final int user_avatar = 0x7f09033c;

  public static final int user_avatar_layout = 0x7f09033d;

  public static final int user_bottom_layout = 0x7f09033e;

  public static final int user_container = 0x7f09033f;

  public static final int user_credit = 0x7f090340;

  public static final int user_credit_circle = 0x7f090341;

  public static final int user_education = 0x7f090342;

  public static final int user_gender = 0x7f090343;

  public static final int user_header_layout = 0x7f090344;

  public static final int user_height = 0x7f090345;

  public static final int user_hometown = 0x7f090346;

  public static final int user_info = 0x7f090347;

  public static final int user_layout = 0x7f090348;

  public static final int user_location = 0x7f090349;

  public static final int user_nickname_tv = 0x7f09034a;

  public static final int user_partner = 0x7f09034b;

  public static final int user_photo = 0x7f09034c;

  public static final int user_qq = 0x7f09034d;

  public static final int user_sex_orientation = 0x7f09034e;

  public static final int user_smoke = 0x7f09034f;

  public static final int user_verify = 0x7f090350;

  public static final int user_verify_tv = 0x7f090351;

  public static final int user_vip = 0x7f090352;

  public static final int user_vip_tv = 0x7f090353;

  public static final int user_wechat = 0x7f090354;

  public static final int user_weight = 0x7f090355;

  public static final int user_work = 0x7f090356;

  /**
   * v21 is 0x7f090357, between user_work at 0x7f090356 and verify at 0x7f090358. "v2" sorts before
   * "ve" because '2' (0x32) is below 'e' (0x65).
   */
  public static final int v21 = 0x7f090357;

  public static final int verify = 0x7f090358;

  public static final int verify_btn = 0x7f090359;

  public static final int verify_code = 0x7f09035a;

  public static final int verify_expire_date = 0x7f09035b;

  /**
   * verify_failed, verify_failed_again, _again_2 and _again_3 are consecutive from 0x7f09035c to
   * 0x7f09035f. Each name extends the one before it, so the chain stays together.
   */
  public static final int verify_failed = 0x7f09035c;

  public static final int verify_failed_again = 0x7f09035d;

  public static final int verify_failed_again_2 = 0x7f09035e;

  public static final int verify_failed_again_3 = 0x7f09035f;

  public static final int verify_photo = 0x7f090360;

  public static final int verify_review = 0x7f090361;

  public static final int verify_start = 0x7f090362;

  public static final int verify_success = 0x7f090363;

  public static final int verify_waiting_again = 0x7f090364;

  public static final int verify_waiting_partner = 0x7f090365;

  /**
   * vertical is 0x7f090366, right after verify_waiting_partner at 0x7f090365. At the fourth
   * character 'i' (0x69) is below 't' (0x74), so every verify name comes first.
   */
  public static final int vertical = 0x7f090366;

  public static final int view_offset_helper = 0x7f090367;

  public static final int view_stub = 0x7f090368;

  public static final int view_tree_lifecycle_owner = 0x7f090369;

  public static final int viewpager = 0x7f09036a;

  public static final int vip = 0x7f09036b;

  public static final int visible = 0x7f09036c;

  public static final int visible_removing_fragment_view_tag = 0x7f09036d;

  public static final int voice_and_vibrate = 0x7f09036e;

  public static final int voice_and_vibrate_2 = 0x7f09036f;

  public static final int voice_label = 0x7f090370;

  /**
   * The voice_match_ names run from 0x7f090371 to 0x7f090377. voice_match_status and
   * voice_match_status_text are adjacent because the first is a prefix of the second.
   */
  public static final int voice_match_chronometer = 0x7f090371;

  public static final int voice_match_hangup = 0x7f090372;

  public static final int voice_match_hide = 0x7f090373;

  public static final int voice_match_insert_tip = 0x7f090374;

  public static final int voice_match_queue_tip = 0x7f090375;

  public static final int voice_match_status = 0x7f090376;

  public static final int voice_match_status_text = 0x7f090377;

  public static final int voice_recorder = 0x7f090378;

  public static final int watermark_layout = 0x7f090379;

  public static final int watermark_stub = 0x7f09037a;

  public static final int web = 0x7f09037b;

  public static final int web_stub = 0x7f09037c;

  public static final int webview_progress_rl = 0x7f09037d;

  public static final int webview_progress_v = 0x7f09037e;

  /**
   * welcome_login_btn and welcome_register_btn are 0x7f09037f and 0x7f090380. The value wraps its
   * low byte again between them, showing that adjacent names can differ in more than the last hex
   * digit.
   */
  public static final int welcome_login_btn = 0x7f09037f;

  public static final int welcome_register_btn = 0x7f090380;

  public static final int withText = 0x7f090381;

  public static final int withinBounds = 0x7f090382;

  public static final int wrap_content = 0x7f090383;

  public static final int write_partner_info = 0x7f090384;

  public static final int wvPopwin = 0x7f090385;

  public static final int zero_corner_chip = 0x7f090386;

  public static final int zoomable_image = 0x7f090387;

  /**
   * Last field and highest value, 0x7f090388. That is 0x388, or 904, above ALT at 0x7f090000,
   * because zoomable_image_thumb sorts after zoomable_image (0x7f090387) as an extension of it.
   */
  public static final int zoomable_image_thumb = 0x7f090388;
}
