package com.rallator.sdk;

public final class R {
	
	/**
	 * 动画
	 */
	public static final class anim {
		public static final int xdsy_loading_anim = 0x7f040000;
	}
	
	/**
	 * 颜色
	 */
	public static final class color {
		
		public static final int xdsy_white = 0x7f050000;  // 白色
		public static final int xdsy_ivory = 0x7f050001;  // 象牙色
		public static final int xdsy_orange = 0x7f050002; // 橙色
		public static final int xdsy_red = 0x7f050003;    // 红色
		public static final int xdsy_violet = 0x7f050004; // 紫色
		public static final int xdsy_gainsboro = 0x7f050005; // 灰白色
		public static final int xdsy_gray = 0x7f050006;   // 灰色
		public static final int xdsy_green = 0x7f050007;  // 绿色
		public static final int xdsy_black = 0x7f050008;  // 黑色
		
		public static final int xdsy_mc1 = 0x7f050009;
		public static final int xdsy_dialog = 0x7f05000a;
		public static final int xdsy_other = 0x7f05000b;
		public static final int xdsy_blue_other = 0x7f05000d;
		public static final int xdsy_bg = 0x7f05000c;
		
		public static final int xdsy_detail_c1 = 0x7f05000e;
		public static final int xdsy_detail_c2 = 0x7f05000f;
		public static final int xdsy_detail_c3 = 0x7f050010;
		public static final int xdsy_detail_c4 = 0x7f050011;
		public static final int xdsy_detail_c5 = 0x7f050012;
		public static final int xdsy_detail_c6 = 0x7f050013;
		public static final int xdsy_detail_c7 = 0x7f050014;
		public static final int xdsy_detail_c8 = 0x7f050015;
		public static final int xdsy_detail_c9 = 0x7f050016;
		public static final int xdsy_detail_c10 = 0x7f050017;
		public static final int xdsy_detail_c11 = 0x7f050018;
		
		public static final int xdsy_royalblue = 0x7f050019;
		public static final int xdsy_tm = 0x7f05001a;
		public static final int xdsy_half_tm = 0x7f05001b;
		
		public static final int xdsy_edit_selector_color = 0x7f050020;
	}
	
	/**
	 * 大小
	 */
	public static final class dimen {
		
		public static final int xdsy_pay_name_textsize = 0x7f060000;
		
		public static final int xdsy_textsize1 = 0x7f060001;
		public static final int xdsy_textsize2 = 0x7f060002;
		public static final int xdsy_textsize3 = 0x7f060003;
		public static final int xdsy_textsize4 = 0x7f060004;
		public static final int xdsy_textsize5 = 0x7f060005;
		public static final int xdsy_textsize6 = 0x7f060006;
		public static final int xdsy_textsize7 = 0x7f060007;
		
		public static final int xdsy_size_left = 0x7f060008;
		public static final int xdsy_size_right = 0x7f060009;
		public static final int xdsy_size_bottom = 0x7f06000a;
	}
	
	/**
	 * 图片
	 */
	public static final class drawable {
		
		public static final int xdsy_ac_seletor = 0x7f020001;
		public static final int xdsy_alipay_icon = 0x7f020002;
		public static final int xdsy_anim_background = 0x7f020003;
		public static final int xdsy_back_1 = 0x7f020004;
		public static final int xdsy_back_2 = 0x7f020005;
		public static final int xdsy_btn_bg_press = 0x7f020006;
		public static final int xdsy_btn_bg_press1 = 0x7f020007;
		public static final int xdsy_btn_bg_press2 = 0x7f020008;
		public static final int xdsy_btn_bg_press3 = 0x7f020009;
		public static final int xdsy_btn_bg_press4 = 0x7f02000a;
		public static final int xdsy_btn_bg_press_enable = 0x7f02000b;
		public static final int xdsy_btn_bg_unpress = 0x7f02000c;
		public static final int xdsy_btn_bg_unpress1 = 0x7f02000d;
		public static final int xdsy_btn_bg_unpress2 = 0x7f02000e;
		public static final int xdsy_btn_bg_unpress3 = 0x7f02000f;
		public static final int xdsy_btn_bg_unpress4 = 0x7f020010;
		public static final int xdsy_cancle_1 = 0x7f020011;
		public static final int xdsy_cancle_2 = 0x7f020012;
		public static final int xdsy_com_bg = 0x7f020013;
		public static final int xdsy_d_line = 0x7f020014;
		public static final int xdsy_dialog_bg = 0x7f020015;
		public static final int xdsy_dialog_bg1 = 0x7f020016;
		public static final int xdsy_dialog_bg2 = 0x7f020017;
		public static final int xdsy_dialog_bg3 = 0x7f020018;
		public static final int xdsy_dialog_bg4 = 0x7f020019;
		public static final int xdsy_edit_bg = 0x7f02001a;
		public static final int xdsy_edit_bg_selector = 0x7f02001b;
		public static final int xdsy_exsit_ac = 0x7f02001c;
		public static final int xdsy_exsit_peck = 0x7f02001d;
		public static final int xdsy_f_seletor = 0x7f02001e;
		public static final int xdsy_float_bg = 0x7f02001f;
		public static final int xdsy_float_circle_bg = 0x7f020020;
		public static final int xdsy_float_icon = 0x7f020021;
		public static final int xdsy_float_icon1 = 0x7f020022;
		public static final int xdsy_float_icon2 = 0x7f020023;
		public static final int xdsy_float_icon3 = 0x7f020024;
		public static final int xdsy_float_icon4 = 0x7f020025;
		public static final int xdsy_float_icon5 = 0x7f020026;
		public static final int xdsy_float_icon6 = 0x7f020027;
		public static final int xdsy_float_icon7 = 0x7f020028;
		public static final int xdsy_float_icon8 = 0x7f020029;
		public static final int xdsy_fra_bind_icon = 0x7f02002a;
		public static final int xdsy_fra_mes_icon = 0x7f02002b;
		public static final int xdsy_fra_modify_icon = 0x7f02002c;
		public static final int xdsy_fra_qq_icon = 0x7f02002d;
		public static final int xdsy_goback = 0x7f02002e;
		public static final int xdsy_image_float_left = 0x7f02002f;
		public static final int xdsy_image_float_left_point = 0x7f020030;
		public static final int xdsy_image_float_logo = 0x7f020031;
		public static final int xdsy_image_float_right = 0x7f020032;
		public static final int xdsy_image_float_right_point = 0x7f020033;
		public static final int xdsy_info_bg1 = 0x7f020034;
		public static final int xdsy_info_icon = 0x7f020035;
		public static final int xdsy_input_icon_clear = 0x7f020036;
		public static final int xdsy_line_exisit_bg = 0x7f020037;
		public static final int xdsy_loading_bg = 0x7f020038;
		public static final int xdsy_login_icon = 0x7f020039;
		public static final int xdsy_login_seletor_check = 0x7f02003a;
		public static final int xdsy_menu_bg = 0x7f02003b;
		public static final int xdsy_modify_su = 0x7f02003c;
		public static final int xdsy_more_press = 0x7f02003d;
		public static final int xdsy_more_pressed = 0x7f02003e;
		public static final int xdsy_new_mes_icon = 0x7f02003f;
		public static final int xdsy_pay_edit_bg = 0x7f020040;
		public static final int xdsy_pay_more_bg = 0x7f020041;
		public static final int xdsy_pay_static_ok_press = 0x7f020042;
		public static final int xdsy_pay_static_ok_unpress = 0x7f020043;
		public static final int xdsy_paytitle_bg = 0x7f020044;
		public static final int xdsy_pop_bg = 0x7f020045;
		public static final int xdsy_pop_bg1 = 0x7f020046;
		public static final int xdsy_pro = 0x7f020047;
		public static final int xdsy_pro1 = 0x7f020048;
		public static final int xdsy_progress_loading_bg = 0x7f020049;
		public static final int xdsy_progressbar_bg = 0x7f02004a;
		public static final int xdsy_pwd_nosee = 0x7f02004b;
		public static final int xdsy_pwd_see = 0x7f02004c;
		public static final int xdsy_pwd_see_selector = 0x7f02004d;
		public static final int xdsy_radio_selector = 0x7f02004e;
		public static final int xdsy_radio_selector_bg = 0x7f02004f;
		public static final int xdsy_re_check = 0x7f020050;
		public static final int xdsy_re_checked = 0x7f020051;
		public static final int xdsy_re_pass_bg = 0x7f020052;
		public static final int xdsy_red_ball = 0x7f020053;
		public static final int xdsy_red_point = 0x7f020054;
		public static final int xdsy_rela_seletor = 0x7f020055;
		public static final int xdsy_select_pop_list_item = 0x7f020056;
		public static final int xdsy_selector_back = 0x7f020057;
		public static final int xdsy_selector_back_bg = 0x7f020058;
		public static final int xdsy_selector_cancel = 0x7f020059;
		public static final int xdsy_selector_list_item = 0x7f02005a;
		public static final int xdsy_selector_pay_static_btn = 0x7f02005b;
		public static final int xdsy_seletor_btn = 0x7f02005c;
		public static final int xdsy_seletor_btn1 = 0x7f02005d;
		public static final int xdsy_seletor_btn2 = 0x7f02005e;
		public static final int xdsy_seletor_btn3 = 0x7f02005f;
		public static final int xdsy_seletor_btn4 = 0x7f020060;
		public static final int xdsy_seletor_switch_btn = 0x7f020061;
		public static final int xdsy_setting_notice = 0x7f020062;
		public static final int xdsy_shu_bg = 0x7f020063;
		public static final int xdsy_switch_bg = 0x7f020064;
		public static final int xdsy_switch_press_bg = 0x7f020065;
		public static final int xdsy_top_bg = 0x7f020066;
		public static final int xdsy_wxpay_icon = 0x7f020067;
		public static final int xdsy_yhpay_icon = 0x7f020068;
		public static final int xdsy_ylpay_icon = 0x7f020069;
	}
	
	/**
	 * id
	 */
	public static final class id {
		
		public static final int xdsy_info_content = 0x7f090006;
		public static final int xdsy_agreement_back = 0x7f090008;
		public static final int xdsy_agreement_bar = 0x7f090009;
		public static final int xdsy_agreement_webview = 0x7f09000a;
		
		public static final int xdsy_exit_gift = 0x7f09000b;
		public static final int xdsy_exit_gift_icon = 0x7f09000c;
		public static final int xdsy_exit_recommand = 0x7f09000d;
		public static final int xdsy_exit_activity_icon = 0x7f09000e;
		public static final int xdsy_exit_continue = 0x7f09000f;
		public static final int xdsy_exit_exit = 0x7f090010;
		
		public static final int xdsy_bindphone_back = 0x7f090012;
		public static final int xdsy_bindphone_submit = 0x7f090013;
		public static final int xdsy_bindphone_phone = 0x7f090014;
		public static final int xdsy_bindphone_getcode = 0x7f090015;
		public static final int xdsy_bindphone_code = 0x7f090016;
		public static final int xdsy_bindpqq_back = 0x7f090017;
		public static final int xdsy_hasbang_qq_view = 0x7f090018;
		public static final int xdsy_bindqq_edit = 0x7f090019;
		public static final int xdsy_bindqq_submit = 0x7f09001a;
		
		public static final int xdsy_changepass_back = 0x7f09001b;
		public static final int xdsy_changepass_name = 0x7f09001d;
		public static final int xdsy_changepass_curpass = 0x7f09001f;
		public static final int xdsy_changepass_newpass = 0x7f090020;
		public static final int xdsy_changepass_notice = 0x7f090021;
		
		public static final int xdsy_last_mes_title = 0x7f090022;
		public static final int xdsy_last_mes_back = 0x7f090023;
		public static final int xdsy_last_mes_colse = 0x7f090024;
		public static final int xdsy_last_mes_bar = 0x7f090025;
		public static final int xdsy_last_mes_webview = 0x7f090026;
		
		public static final int xdsy_mes_center_title = 0x7f090027;
		public static final int xdsy_mes_center_colse = 0x7f090029;
		public static final int xdsy_mes_center_bar = 0x7f09002a;
		public static final int xdsy_mes_center_webview = 0x7f09002b;
		
		public static final int xdsy_service_center_back = 0x7f09002c;
		public static final int xdsy_service_center_colse = 0x7f09002d;
		public static final int xdsy_service_center_bar = 0x7f09002e;
		public static final int xdsy_service_center_webview = 0x7f09002f;
		
		public static final int xdsy_setting_ok = 0x7f090011;
		
		public static final int xdsy_unbindphone_back = 0x7f090030;
		public static final int xdsy_unbindphone_submit = 0x7f090031;
		public static final int xdsy_unbindphone_num = 0x7f090032;
		public static final int xdsy_unbindphone_code = 0x7f090033;
		public static final int xdsy_unbindphone_getcode = 0x7f090034;
		
		public static final int xdsy_usercenter_top_line = 0x7f090035;
		public static final int xdsy_account_title_more = 0x7f090036;
		public static final int xdsy_account_backtogame = 0x7f090037;
		
		public static final int xdsy_changepass_submit = 0x7f09001c;
		public static final int xdsy_account_changepass = 0x7f09001e;
		public static final int xdsy_account_icon = 0x7f090039;
		public static final int xdsy_account_switch = 0x7f09003a;
		public static final int xdsy_account_note = 0x7f09003b;
		public static final int xdsy_account_account = 0x7f09003c;
		
		public static final int xdsy_fra_mes_center_back = 0x7f090028;
		
		public static final int xdsy_fra_web_back = 0x7f090041;
		public static final int xdsy_pay_toser = 0x7f090070;
		
		public static final int xdsy_pay_scroll = 0x7f09005b;
		public static final int xdsy_pay_btn = 0x7f09005c;
		public static final int xdsy_pay_list = 0x7f090059;
		public static final int xdsy_pay_content = 0x7f09005a;
		public static final int xdsy_pay_exsit = 0x7f090056;
		public static final int xdsy_pay_more = 0x7f090057;
		public static final int xdsy_pay_line = 0x7f090058;
		public static final int xdsy_pay_re_line = 0x7f090055;
		
		public static final int xdsy_login_bindphone_back = 0x7f09004c;
		public static final int xdsy_login_bindphone_submit = 0x7f09004d;
		public static final int xdsy_login_bindphone_phone = 0x7f09004f;
		public static final int xdsy_login_bindphone_getcode = 0x7f090050;
		public static final int xdsy_login_bindphone_code = 0x7f090051;
		public static final int xdsy_login_bindphone_account = 0x7f09004e;
		public static final int xdsy_regist_view = 0x7f09004a;
		public static final int xdsy_regist_confirm = 0x7f0900b9;
		public static final int xdsy_regist_fast = 0x7f0900ba;
		public static final int xdsy_goback_login = 0x7f0900bb;
		public static final int xdsy_to_ser = 0x7f09007a;
		public static final int xdsy_web_title_more = 0x7f09003f;
		public static final int xdsy_regist_account_clear = 0x7f0900b3;
		public static final int xdsy_regist_agreement_check = 0x7f0900b7;
		public static final int xdsy_regist_agreement_btn = 0x7f0900b8;
		public static final int xdsy_login_pop_name = 0x7f090052;
		
		public static final int xdsy_pay_username = 0x7f09006d;
		public static final int xdsy_pay_sp = 0x7f09006c;
		public static final int xdsy_pay_amount = 0x7f09006b;
		
		public static final int xdsy_loading_mes = 0x7f090071;
		public static final int xdsy_loading_omes = 0x7f0900bc;
		public static final int xdsy_loading_osure = 0x7f0900bd;
		public static final int xdsy_loading_odimiss = 0x7f0900be;
		public static final int xdsy_toast_mes = 0x7f090072;
		public static final int xdsy_union_web_bar = 0x7f090073;
		public static final int xdsy_union_webview = 0x7f090074;
		public static final int xdsy_findpass_back = 0x7f09007c;
		public static final int xdsy_findpass_mobile = 0x7f090076;
		public static final int xdsy_findpass_getcode = 0x7f090077;
		public static final int xdsy_findpass_code = 0x7f090078;
		public static final int xdsy_findpass_newpass = 0x7f090079;
		public static final int xdsy_findaccount_line = 0x7f090075;
		
		public static final int xdsy_float_samll = 0x7f09007d;
		public static final int xdsy_floats_left = 0x7f09007e;
		public static final int xdsy_float_person_left = 0x7f09007f;
		public static final int xdsy_float_peck_left = 0x7f090081;
		public static final int xdsy_float_left_peck_line = 0x7f090080;
		public static final int xdsy_float_left_peck_point = 0x7f090082;
		public static final int xdsy_float_ac_left = 0x7f090084;
		public static final int xdsy_float_left_ac_line = 0x7f090083;
		public static final int xdsy_float_left_ac_point = 0x7f090085;
		public static final int xdsy_float_tj_left = 0x7f090088;
		public static final int xdsy_float_left_tj_line = 0x7f090087;
		public static final int xdsy_float_left_tj_point = 0x7f090089;
		public static final int xdsy_float_bbs_left = 0x7f090086;
		public static final int xdsy_float_left_message_line = 0x7f09008a;
		public static final int xdsy_float_message_left = 0x7f09008b;
		public static final int xdsy_float_kf_left = 0x7f09008c;
		public static final int xdsy_float_left_kf_point = 0x7f09008d;
		public static final int xdsy_float_close_left = 0x7f09008e;
		public static final int xdsy_float_icon_line = 0x7f09008f;
		public static final int xdsy_float_icon = 0x7f090090;
		public static final int xdsy_float_icon_point = 0x7f090091;
		public static final int xdsy_floats_right = 0x7f090092;
		public static final int xdsy_float_person_right = 0x7f090093;
		public static final int xdsy_float_peck_right = 0x7f090095;
		public static final int xdsy_float_right_peck_line = 0x7f090094;
		public static final int xdsy_float_right_peck_point = 0x7f090096;
		public static final int xdsy_float_ac_right = 0x7f090098;
		public static final int xdsy_float_right_ac_line = 0x7f090097;
		public static final int xdsy_float_right_ac_point = 0x7f090099;
		public static final int xdsy_float_tj_right = 0x7f09009b;
		public static final int xdsy_float_right_tj_line = 0x7f09009a;
		public static final int xdsy_float_right_tj_point = 0x7f09009c;
		public static final int xdsy_float_bbs_right = 0x7f0900a1;
		public static final int xdsy_float_right_message_line = 0x7f09009d;
		public static final int xdsy_float_message_right = 0x7f09009e;
		public static final int xdsy_float_kf_right = 0x7f09009f;
		public static final int xdsy_float_right_kf_point = 0x7f0900a0;
		public static final int xdsy_float_close_right = 0x7f0900a2;
		
		public static final int xdsy_gridview_img = 0x7f090045;
		public static final int xdsy_gridview_name = 0x7f090046;
		public static final int xdsy_gridview_point = 0x7f090047;
		public static final int xdsy_login_manual_name_line = 0x7f0900a4;
		public static final int xdsy_login_manual_line = 0x7f0900a3;
		public static final int xdsy_login_account = 0x7f0900a6;
		public static final int xdsy_login_account_more = 0x7f0900a7;
		public static final int xdsy_login_manual_pwd_line = 0x7f0900a8;
		
		public static final int xdsy_login_pass_tag = 0x7f0900a9;
		public static final int xdsy_login_pass_see = 0x7f0900ab;
		public static final int xdsy_login_remember = 0x7f0900ac;
		public static final int xdsy_login_findpass = 0x7f0900ad;
		public static final int xdsy_login_login = 0x7f0900ae;
		public static final int xdsy_login_regist = 0x7f0900af;
		public static final int xdsy_noqq_mes = 0x7f090053;
		public static final int xdsy_noqq_close = 0x7f090054;
		public static final int xdsy_register_line = 0x7f0900b0;
		public static final int xdsy_login_view = 0x7f090049;
		public static final int xdsy_login_in = 0x7f090048;
		public static final int xdsy_findpass_view = 0x7f09004b;
		public static final int xdsy_findpass_confirm = 0x7f09007b;
		
		public static final int xdsy_re_account_tag = 0x7f0900b1;
		public static final int xdsy_regist_account = 0x7f0900b2;
		public static final int xdsy_re_pass_tag = 0x7f0900b4;
		public static final int xdsy_regist_pass = 0x7f0900b5;
		public static final int xdsy_regist_pass_clear = 0x7f0900b6;
		public static final int xdsy_fra_account_list = 0x7f09003d;
		
		public static final int xdsy_pay_instruction_lin = 0x7f09005e;
		public static final int xdsy_pay_instruction = 0x7f090061;
		public static final int xdsy_payexsit_osure = 0x7f09005f;
		public static final int xdsy_payexsit_odimiss = 0x7f090060;
		public static final int xdsy_pay_loadingbar = 0x7f090062;
		public static final int xdsy_pay_loading_text = 0x7f090063;
		public static final int xdsy_paystatic_mes = 0x7f090064;
		public static final int xdsy_paystatic_ok = 0x7f090065;
		public static final int xdsy_paylist_item_reline = 0x7f090066;
		public static final int xdsy_pay_item_corner = 0x7f090067;
		public static final int xdsy_pay_name = 0x7f090068;
		public static final int xdsy_money_line = 0x7f090069;
		public static final int xdsy_money = 0x7f09006a;
		public static final int xdsy_payName = 0x7f09006e;
		public static final int xdsy_fra_srcollview = 0x7f090038;
		public static final int xdsy_web_top_line = 0x7f09003e;
		public static final int xdsy_web_title = 0x7f090040;
		public static final int xdsy_web_back = 0x7f090042;
		public static final int xdsy_web_bar = 0x7f090043;
		public static final int xdsy_web_webview = 0x7f090044;
		public static final int xdsy_account_listview = 0x7f09006f;
		public static final int xdsy_paymes_show_line = 0x7f09005d;
		public static final int xdsy_login_content = 0x7f090007;
		
		public static final int xdsy_float_menu = 0x7f0900bf;
		public static final int xdsy_float_gift = 0x7f0900c1;
		public static final int xdsy_float_gift_point = 0x7f0900c2;
		public static final int xdsy_float_account = 0x7f0900c0;
		public static final int xdsy_float_sp = 0x7f0900c3;
		public static final int xdsy_float_sp_point = 0x7f0900c4;
		public static final int xdsy_float_tj = 0x7f0900c6;
		
		
		public static final int xdsy_float_tj_point = 0x7f0900c7;
		public static final int xdsy_float_message = 0x7f0900c5;
		public static final int xdsy_float_kf = 0x7f0900c8;
		public static final int xdsy_float_kf_point = 0x7f0900c9;
		public static final int xdsy_float_close = 0x7f0900ca;
		
		
		public static final int xdsy_float_view = 0x7f0900cb;
		
		
		// 悬浮
		public static final int xdsy_float_view_icon_imageView = 0x7f0900cc;
		
		public static final int xdsy_float_view_icon_notify = 0x7f0900cd;
		
		public static final int xdsy_login_account_tag = 0x7f0900a5;
		
		
		public static final int xdsy_login_pass = 0x7f0900aa;
	}
	
	/**
	 * 布局
	 */
	public static final class layout {
		
		
		// float
		public static final int xdsy_float_open_notice = 0x7f030005;
		
		
		// login
		public static final int xdsy_login_pop_item = 0x7f030012;
		
		
		public static final int xdsy_view_update = 0x7f030026;
		public static final int xdsy_progress_loading_view = 0x7f03001e;
		
		public static final int xdsy_union_web_view = 0x7f030021;
		
		public static final int xdsy_login = 0x7f030010;
		public static final int xdsy_activity_login = 0x7f030002;
		public static final int xdsy_view_login = 0x7f030024;
		public static final int xdsy_view_findpass = 0x7f030022;
		
		
		public static final int xdsy_view_regist = 0x7f030025;
		
		
		public static final int xdsy_paylist_view = 0x7f030019;
		
		public static final int xdsy_pay = 0x7f030014;
		
		public static final int xdsy_pay_exsit_view = 0x7f030015;
		
		public static final int xdsy_activity_info = 0x7f030001;
		
		public static final int xdsy_pay_static_view = 0x7f030018;
		
		public static final int xdsy_pay_loading_view = 0x7f030017;
		
		
		
		public static final int xdsy_paymes_show_view = 				0x7f03001a;
		public static final int xdsy_payway_item = 				0x7f03001b;
		public static final int xdsy_pay_instruction_view = 			0x7f030016;
		public static final int xdsy_agreement_view = 				0x7f030003;
		public static final int xdsy_widget_float_view = 				0x7f030027;
		public static final int xdsy_view_float = 				0x7f030023;
		public static final int xdsy_pop_more = 			0x7f03001d;
		public static final int xdsy_pop_login_more = 		0x7f03001c;
		public static final int xdsy_login_bind_view = 		0x7f030011;
		public static final int xdsy_fragment_user_center = 				0x7f03000d;
		
		public static final int xdsy_fragment_web = 						0x7f03000e;
		public static final int xdsy_fragment_bindqq = 		0x7f030007;
		public static final int xdsy_fragment_last_message = 				0x7f030009;
		public static final int xdsy_fragment_message_center = 			0x7f03000a;
		public static final int xdsy_fragment_service_center = 			0x7f03000b;
		public static final int xdsy_gridview_item = 			0x7f03000f;
		public static final int xdsy_fragment_change_pass = 					0x7f030008;
		public static final int xdsy_fragment_bind_phone = 	0x7f030006;
		
		public static final int xdsy_fragment_unbind_phone = 	0x7f03000c;
		
		public static final int xdsy_dialog_exit = 0x7f030004;
		public static final int xdsy_noqq_notice = 0x7f030013;
		public static final int xdsy_toast_modify = 0x7f03001f;
		public static final int xdsy_toast_view = 0x7f030020;
	}
	
	/**
	 * 样式
	 */
	public static final class style {
		
		public static final int xdsy_Detail_dialog = 0x7f080000;
	}
	
	/**
	 * 文本
	 */
	public static final class string {
		
		public static final int xdsy_t_rmb = 0x7f070000;
		public static final int xdsy_t_user = 0x7f070001;
		public static final int xdsy_t_pass = 0x7f070002;
		public static final int xdsy_t_ok = 0x7f070003;
		public static final int xdsy_t_back = 0x7f070004;
		public static final int xdsy_t_backgame = 0x7f070005;
		public static final int xdsy_t_bind = 0x7f070006;
		public static final int xdsy_t_bind_qq = 0x7f070007;
		public static final int xdsy_t_getcode = 0x7f070008;
		public static final int xdsy_t_code_hint = 0x7f070009;
		public static final int xdsy_t_phone_hint = 0x7f07000a;
		public static final int xdsy_t_bindqq_hint = 0x7f07000b;
		public static final int xdsy_t_bindqq_text = 0x7f07000c;
		public static final int xdsy_t_confirm = 0x7f07000d;
		public static final int xdsy_t_pay_ser = 0x7f07000e;
		public static final int xdsy_t_login = 0x7f07000f;
		public static final int xdsy_t_fast_register = 0x7f070010;
		public static final int xdsy_t_back_login = 0x7f070011;
		public static final int xdsy_t_toregister = 0x7f070012;
		public static final int xdsy_t_remember = 0x7f070013;
		public static final int xdsy_t_find_pass = 0x7f070014;
		public static final int xdsy_t_user_hint = 0x7f070015;
		public static final int xdsy_t_pass_hint = 0x7f070016;
		
		public static final int xdsy_t_re_user_hint = 0x7f070017;
		public static final int xdsy_t_re_pass_hint = 0x7f070018;
		public static final int xdsy_t_nobind = 0x7f070019;
		public static final int xdsy_t_hasbind = 0x7f07001a;
		public static final int xdsy_t_find_user_hint = 0x7f07001c;
		public static final int xdsy_t_find_code_hint = 0x7f07001d;
		public static final int xdsy_t_find_newpass_hint = 0x7f07001e;
		public static final int xdsy_t_findpass_next = 0x7f07001b;
		
		public static final int xdsy_t_pay_title = 0x7f07001f;
		public static final int xdsy_t_pay_yuan = 0x7f070020;
		public static final int xdsy_t_pay_hint = 0x7f070021;
		public static final int xdsy_t_pay_exsit_title = 0x7f070022;
		public static final int xdsy_t_pay_exsit_mes = 0x7f070023;
		public static final int xdsy_t_pay_exsit_ok = 0x7f070024;
		public static final int xdsy_t_pay_exsit_no = 0x7f070025;
		
		public static final int xdsy_t_float_u = 0x7f070026;
		public static final int xdsy_t_float_gift = 0x7f070027;
		public static final int xdsy_t_float_ac = 0x7f070028;
		public static final int xdsy_t_float_bbs = 0x7f070029;
		public static final int xdsy_t_float_tj = 0x7f07002a;
		public static final int xdsy_t_float_xx = 0x7f07002b;
		public static final int xdsy_t_float_quit = 0x7f07002c;
		
		public static final int xdsy_t_account_center = 0x7f07002d;
		public static final int xdsy_t_account_pt = 0x7f07002e;
		public static final int xdsy_t_account_modify = 0x7f07002f;
		
		public static final int xdsy_t_modify_ohint = 0x7f070030;
		public static final int xdsy_t_modify_nhint = 0x7f070031;
		public static final int xdsy_t_modify_notice = 0x7f070032;
		public static final int xdsy_t_modify_success = 0x7f070033;
		public static final int xdsy_t_modify_title = 0x7f070034;
		public static final int xdsy_t_exsit_gift = 0x7f070035;
		public static final int xdsy_t_exsit_ac = 0x7f070036;
		public static final int xdsy_t_exsit_ok = 0x7f070037;
		public static final int xdsy_t_exsit_no = 0x7f070038;
		public static final int xdsy_t_update_ok = 0x7f070039;
		public static final int xdsy_t_update_no = 0x7f07003a;
		public static final int xdsy_t_service = 0x7f07003b;
		public static final int xdsy_t_service_tel = 0x7f07003c;
		public static final int xdsy_t_ag_agreement = 0x7f07003e;
		
		public static final int xdsy_t_account_mymes = 0x7f07003f;
		public static final int xdsy_t_mescenter_title = 0x7f070040;
		public static final int xdsy_t_float_message = 0x7f070041;
		public static final int xdsy_t_account_bottom = 0x7f070047;
		
		public static final int xdsy_t_unbind = 0x7f070042;
		public static final int xdsy_t_meslist = 0x7f070044;
		public static final int xdsy_t_paystatic_title = 0x7f070045;
		public static final int xdsy_t_auto_text = 0x7f070046;
		
		public static final int xdsy_t_pop_gift = 0x7f07004b;
		public static final int xdsy_t_pop_sp = 0x7f07004c;
		public static final int xdsy_t_pop_recommend = 0x7f07004d;
		public static final int xdsy_t_pop_service = 0x7f07004e;
		public static final int xdsy_t_pop_usercenter = 0x7f07004a;
		
		public static final int xdsy_t_setting_title = 0x7f070048;
		public static final int xdsy_t_setting_ok = 0x7f070049;
		
		public static final int xdsy_t_ag_title = 0x7f07003d;
		
		public static final int xdsy_t_agreement = 0x7f070043;
		
	}
}
