/*
 * Maps each layout name to a fixed int resource id, so Java code can name a layout by a checked
 * constant instead of a bare number. The class holds only public static final int fields, with no
 * methods and no state. Each value is a compile-time constant, and the Java compiler copies it
 * into every class that reads it. The values must agree with the ids in the resource table
 * packaged with the app, because Android resolves a layout by this number at run time. A mismatch
 * loads the wrong layout or fails with Resources.NotFoundException.
 */
package com.letv.tvos.paysdk;

/**
 * Declared final and holding only constants, so no instance is needed and every field is read
 * statically.
 */
public final class R$layout {
	/**
	 * Values start at 2130903040 and rise by exactly one per field in the listed name order,
	 * ending at 2130903184 for view_title_bar, so the 145 fields hold 145 distinct ids with no
	 * gaps. Inserting a layout in the middle shifts every later value, and any class compiled
	 * against the old numbers keeps the stale copies until it is recompiled.
	 */
	public static final int accessory_detail = 2130903040;
	public static final int activity_account = 2130903041;
	public static final int activity_ad_webview = 2130903042;
	public static final int activity_app_update = 2130903043;
	public static final int activity_appmanage = 2130903044;
	public static final int activity_category = 2130903045;
	public static final int activity_detail = 2130903046;
	public static final int activity_detail_dialogview = 2130903047;
	public static final int activity_exsubject_detail = 2130903048;
	public static final int activity_feedback = 2130903049;
	public static final int activity_findpassword = 2130903050;
	public static final int activity_gotofeedback = 2130903051;
	public static final int activity_guess_you_like = 2130903052;
	public static final int activity_guide = 2130903053;
	public static final int activity_install_necessary = 2130903054;
	/**
	 * activity_letv_pay_lecoin and activity_letv_pay_qrcode sit next to each other in the sort and
	 * so differ by one (2130903055 and 2130903056); the values encode no relation between layouts
	 * beyond that ordering.
	 */
	public static final int activity_letv_pay_lecoin = 2130903055;
	public static final int activity_letv_pay_qrcode = 2130903056;
	public static final int activity_loading = 2130903057;
	public static final int activity_login = 2130903058;
	public static final int activity_main = 2130903059;
	public static final int activity_manage = 2130903060;
	public static final int activity_manage_eight = 2130903061;
	public static final int activity_message_list = 2130903062;
	public static final int activity_my_app = 2130903063;
	public static final int activity_myfeedback = 2130903064;
	public static final int activity_myorders = 2130903065;
	public static final int activity_new_list = 2130903066;
	public static final int activity_pay = 2130903067;
	public static final int activity_pay_home = 2130903068;
	public static final int activity_purchase_subject = 2130903069;
	public static final int activity_rank_list = 2130903070;
	public static final int activity_search = 2130903071;
	public static final int activity_shopping_list = 2130903072;
	public static final int activity_smsregister = 2130903073;
	public static final int activity_special_subject_detail = 2130903074;
	public static final int activity_subject = 2130903075;
	public static final int activity_subject_detail = 2130903076;
	public static final int activity_subject_list = 2130903077;
	public static final int activity_touchus = 2130903078;
	public static final int activity_touchus_hk = 2130903079;
	public static final int activity_uninstall_app = 2130903080;
	public static final int activity_update = 2130903081;
	public static final int activity_vip_choose = 2130903082;
	public static final int adimages_item_app = 2130903083;
	public static final int adimages_item_exercise = 2130903084;
	public static final int adimages_item_subject = 2130903085;
	public static final int appinfodialogview = 2130903086;
	public static final int category_sort_dialogview = 2130903087;
	public static final int desk_toast = 2130903088;
	public static final int detail_desp_dialogview = 2130903089;
	public static final int detail_more_applicable_models_dialogview = 2130903090;
	/**
	 * The dialog_ group runs from 2130903091 to 2130903108. Names are used as they stand,
	 * including dialog_subjecct_ex, because callers must spell the field the same way to compile.
	 */
	public static final int dialog_app_update = 2130903091;
	public static final int dialog_authcode = 2130903092;
	public static final int dialog_exit = 2130903093;
	public static final int dialog_loading_pay = 2130903094;
	public static final int dialog_loading_store = 2130903095;
	public static final int dialog_msg_detail = 2130903096;
	public static final int dialog_password = 2130903097;
	public static final int dialog_pay_sucess_or_failure = 2130903098;
	public static final int dialog_push = 2130903099;
	public static final int dialog_push_ex = 2130903100;
	public static final int dialog_push_item = 2130903101;
	public static final int dialog_quit = 2130903102;
	public static final int dialog_reload = 2130903103;
	public static final int dialog_retry_or_poll = 2130903104;
	public static final int dialog_shownotice = 2130903105;
	public static final int dialog_subjecct_ex = 2130903106;
	public static final int dialog_uninstall = 2130903107;
	public static final int dialog_update = 2130903108;
	public static final int dialoglayout = 2130903109;
	public static final int dialogview_address_add = 2130903110;
	/**
	 * Fragment layouts fragment_app_install through fragment_updata_progress take the 24
	 * consecutive ids 2130903111 to 2130903134.
	 */
	public static final int fragment_app_install = 2130903111;
	public static final int fragment_app_install_item = 2130903112;
	public static final int fragment_app_local = 2130903113;
	public static final int fragment_children = 2130903114;
	public static final int fragment_guessyoulike = 2130903115;
	public static final int fragment_lecoin = 2130903116;
	public static final int fragment_manage = 2130903117;
	public static final int fragment_orders = 2130903118;
	public static final int fragment_pay = 2130903119;
	public static final int fragment_pay_qrcode = 2130903120;
	public static final int fragment_pay_way = 2130903121;
	public static final int fragment_payment = 2130903122;
	public static final int fragment_ranklist_frame = 2130903123;
	public static final int fragment_ranklist_item = 2130903124;
	public static final int fragment_search_keyboard = 2130903125;
	public static final int fragment_search_result = 2130903126;
	public static final int fragment_search_right = 2130903127;
	public static final int fragment_shopping = 2130903128;
	public static final int fragment_style1 = 2130903129;
	public static final int fragment_sub_orders = 2130903130;
	public static final int fragment_subject = 2130903131;
	public static final int fragment_tag_item = 2130903132;
	public static final int fragment_updata_infor = 2130903133;
	public static final int fragment_updata_progress = 2130903134;
	public static final int guessyoulike_item = 2130903135;
	public static final int install_necessary_gridview_item = 2130903136;
	/**
	 * The item_ entries, from item_accessories at 2130903137 to item_vip_choose at 2130903163,
	 * follow the same plus-one step. A duplicate value anywhere in this class would make two names
	 * load the same layout.
	 */
	public static final int item_accessories = 2130903137;
	public static final int item_add_address = 2130903138;
	public static final int item_address = 2130903139;
	public static final int item_app_update = 2130903140;
	public static final int item_bill = 2130903141;
	public static final int item_category = 2130903142;
	public static final int item_discover = 2130903143;
	public static final int item_exclusive_accessories_gallery = 2130903144;
	public static final int item_installingapp = 2130903145;
	public static final int item_message = 2130903146;
	public static final int item_more_accessory = 2130903147;
	public static final int item_myapp = 2130903148;
	public static final int item_new_app = 2130903149;
	public static final int item_payment = 2130903150;
	public static final int item_payment_container = 2130903151;
	public static final int item_payment_new = 2130903152;
	public static final int item_payment_tips = 2130903153;
	public static final int item_purchase_subject = 2130903154;
	public static final int item_screen_shot_listview = 2130903155;
	public static final int item_search_gridview = 2130903156;
	public static final int item_shopping = 2130903157;
	public static final int item_subject = 2130903158;
	public static final int item_support_application = 2130903159;
	public static final int item_tv_update_log = 2130903160;
	public static final int item_updateapp = 2130903161;
	public static final int item_user_also_liked_gallery = 2130903162;
	public static final int item_vip_choose = 2130903163;
	public static final int metroview_item_container = 2130903164;
	public static final int myorders_item = 2130903165;
	public static final int order_submit = 2130903166;
	public static final int order_submit_success = 2130903167;
	public static final int popup_window_keyboard = 2130903168;
	public static final int ratedialogview = 2130903169;
	public static final int spsubject_detail_recycler_item = 2130903170;
	public static final int status_bar_ongoing_event_progress_bar = 2130903171;
	public static final int subject_detail_recycler_item = 2130903172;
	public static final int title_bar = 2130903173;
	public static final int update_window_layout = 2130903174;
	/**
	 * The view_ fields close the range, and view_title_bar at 2130903184 is the highest id here.
	 * title_bar at 2130903173 is a separate field with its own layout id.
	 */
	public static final int view_catagorymetroview = 2130903175;
	public static final int view_details_control = 2130903176;
	public static final int view_details_dialog_exit = 2130903177;
	public static final int view_details_tags = 2130903178;
	public static final int view_dialog = 2130903179;
	public static final int view_dialog_new = 2130903180;
	public static final int view_guide = 2130903181;
	public static final int view_shade = 2130903182;
	public static final int view_tag = 2130903183;
	public static final int view_title_bar = 2130903184;
}
