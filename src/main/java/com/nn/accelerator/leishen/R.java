package com.nn.accelerator.leishen;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_alert = 2130771980;
        public static final int fade_in = 2130771997;
        public static final int fade_out = 2130771998;
        public static final int rotate_anim = 2130772008;
        public static final int slide_in_from_left = 2130772009;
        public static final int slide_in_from_right = 2130772010;
        public static final int slide_out_to_left = 2130772011;
        public static final int slide_out_to_right = 2130772012;

        private anim() {
        }
    }

    public static final class array {
        public static final int bypass_private_address = 2130903040;

        private array() {
        }
    }

    public static final class attr {
        public static final int cColor = 2130968737;
        public static final int cDensity = 2130968738;
        public static final int cIsAlpha = 2130968739;
        public static final int cIsFill = 2130968740;
        public static final int cSpeed = 2130968741;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int main_bottom_text_color = 2131100086;
        public static final int purple_200 = 2131100313;
        public static final int purple_500 = 2131100314;
        public static final int purple_700 = 2131100315;
        public static final int teal_200 = 2131100329;
        public static final int teal_700 = 2131100330;
        public static final int top_bg = 2131100336;
        public static final int txt_orange = 2131100337;
        public static final int txt_white = 2131100338;
        public static final int white = 2131100342;

        private color() {
        }
    }

    public static final class dimen {
        public static final int top_bar_height = 2131165837;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int button_1 = 2131230815;
        public static final int button_2 = 2131230816;
        public static final int button_device = 2131230818;
        public static final int button_next = 2131230821;
        public static final int button_orange = 2131230822;
        public static final int button_receive = 2131230823;
        public static final int button_receive_enable = 2131230824;
        public static final int button_round_kf = 2131230825;
        public static final int button_selector_accelrator = 2131230826;
        public static final int button_selector_buy = 2131230827;
        public static final int button_selector_my = 2131230828;
        public static final int button_share = 2131230829;
        public static final int input_bg = 2131230866;
        public static final int line_border = 2131230867;
        public static final int notice_bg = 2131231078;
        public static final int web_progressbar = 2131231100;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_iv = 2131296351;
        public static final int back_rl = 2131296352;
        public static final int back_tv = 2131296353;
        public static final int banner = 2131296354;
        public static final int camera_select_btn = 2131296373;
        public static final int camera_select_iv = 2131296374;
        public static final int chat_body_rl = 2131296388;
        public static final int chat_foot_ll = 2131296390;
        public static final int conversation_voice_img = 2131296431;
        public static final int conversation_voice_indicator = 2131296432;
        public static final int customKeyboardLayout = 2131296439;
        public static final int emoji_select_btn = 2131296484;
        public static final int emoji_select_img = 2131296485;
        public static final int emoji_select_indicator = 2131296486;
        public static final int etCode = 2131296493;
        public static final int etPass = 2131296494;
        public static final int etPhone = 2131296495;
        public static final int etSearch = 2131296496;
        public static final int et_friend_code = 2131296498;
        public static final int et_invite_code = 2131296499;
        public static final int et_pass1 = 2131296500;
        public static final int et_pass2 = 2131296501;
        public static final int et_pass_old = 2131296502;
        public static final int evaluate_select_btn = 2131296503;
        public static final int evaluate_select_iv = 2131296504;
        public static final int fl1 = 2131296520;
        public static final int fl2 = 2131296521;
        public static final int flApp = 2131296522;
        public static final int flBack = 2131296523;
        public static final int flGlobal = 2131296524;
        public static final int flLan = 2131296525;
        public static final int flRoot = 2131296526;
        public static final int fl_back = 2131296527;
        public static final int fl_background = 2131296528;
        public static final int fl_bind = 2131296529;
        public static final int fl_change_password = 2131296530;
        public static final int fl_code = 2131296531;
        public static final int fl_kf = 2131296533;
        public static final int fl_pay_list = 2131296534;
        public static final int fl_question = 2131296535;
        public static final int fl_receive = 2131296536;
        public static final int fl_share = 2131296537;
        public static final int fl_version = 2131296538;
        public static final int input_et = 2131296592;
        public static final int iv1 = 2131296598;
        public static final int iv2 = 2131296599;
        public static final int iv3 = 2131296600;
        public static final int ivConn = 2131296601;
        public static final int ivCountry = 2131296602;
        public static final int ivIcon = 2131296603;
        public static final int ivSelect = 2131296604;
        public static final int ivState = 2131296605;
        public static final int iv_ad = 2131296606;
        public static final int iv_back = 2131296607;
        public static final int iv_empty = 2131296610;
        public static final int iv_hand1 = 2131296611;
        public static final int iv_hand2 = 2131296612;
        public static final int iv_line = 2131296615;
        public static final int lav_conn = 2131296623;
        public static final int layoutBuy = 2131296625;
        public static final int layoutMy = 2131296626;
        public static final int layoutSpeed = 2131296627;
        public static final int listView = 2131296635;
        public static final int ll_guide1 = 2131296641;
        public static final int ll_guide2 = 2131296642;
        public static final int ll_login = 2131296643;
        public static final int ll_top = 2131296651;
        public static final int main_bottom = 2131296655;
        public static final int messages_lv = 2131296681;
        public static final int mic_select_btn = 2131296682;
        public static final int noticeView = 2131296765;
        public static final int pay_line = 2131296784;
        public static final int photo_select_btn = 2131296788;
        public static final int photo_select_iv = 2131296789;
        public static final int progressBar = 2131296796;
        public static final int progressbar = 2131296800;
        public static final int redirect_human_tv = 2131296810;
        public static final int right_iv = 2131296818;
        public static final int right_ll = 2131296819;
        public static final int right_tv = 2131296821;
        public static final int rlBuy = 2131296822;
        public static final int rlMy = 2131296823;
        public static final int rlSpeed = 2131296824;
        public static final int send_text_btn = 2131296858;
        public static final int swipe_refresh_layout = 2131296903;
        public static final int tabMy = 2131296906;
        public static final int tabSpeed = 2131296907;
        public static final int tab_home = 2131296908;
        public static final int tab_vip = 2131296911;
        public static final int title_rl = 2131296952;
        public static final int title_tip_tv = 2131296954;
        public static final int title_tv = 2131296955;
        public static final int top_view = 2131296959;
        public static final int tv1 = 2131296969;
        public static final int tv2 = 2131296970;
        public static final int tv3 = 2131296971;
        public static final int tvBind = 2131296972;
        public static final int tvBuy = 2131296973;
        public static final int tvCus = 2131296974;
        public static final int tvDevice = 2131296975;
        public static final int tvEye = 2131296976;
        public static final int tvForget = 2131296977;
        public static final int tvGet = 2131296978;
        public static final int tvLine = 2131296979;
        public static final int tvLogin = 2131296980;
        public static final int tvMode = 2131296981;
        public static final int tvMy = 2131296982;
        public static final int tvReg = 2131296983;
        public static final int tvRegister = 2131296984;
        public static final int tvSpeed = 2131296985;
        public static final int tvState = 2131296986;
        public static final int tvSwitch = 2131296987;
        public static final int tvTime = 2131296988;
        public static final int tvUser = 2131296989;
        public static final int tvVersion = 2131296990;
        public static final int tv_app = 2131296991;
        public static final int tv_back = 2131296992;
        public static final int tv_background = 2131296993;
        public static final int tv_check_line = 2131296995;
        public static final int tv_delay = 2131296999;
        public static final int tv_des1 = 2131297000;
        public static final int tv_finish = 2131297004;
        public static final int tv_invite = 2131297005;
        public static final int tv_ip = 2131297006;
        public static final int tv_kf = 2131297008;
        public static final int tv_login_title = 2131297009;
        public static final int tv_modify = 2131297010;
        public static final int tv_my_code = 2131297013;
        public static final int tv_next = 2131297014;
        public static final int tv_receive = 2131297018;
        public static final int tv_refresh = 2131297021;
        public static final int tv_rules = 2131297025;
        public static final int tv_share = 2131297026;
        public static final int tv_share_content = 2131297027;
        public static final int tv_submit = 2131297028;
        public static final int tv_switch_line = 2131297029;
        public static final int tv_title = 2131297031;
        public static final int tv_website = 2131297035;
        public static final int tv_youtube = 2131297036;
        public static final int v_line_bind = 2131297045;
        public static final int video_select_btn = 2131297051;
        public static final int video_select_iv = 2131297052;
        public static final int webView = 2131297063;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_app = 2131492892;
        public static final int activity_bind = 2131492893;
        public static final int activity_buy_list = 2131492894;
        public static final int activity_check_line = 2131492895;
        public static final int activity_forget = 2131492897;
        public static final int activity_input_friend_code = 2131492898;
        public static final int activity_line = 2131492899;
        public static final int activity_login = 2131492900;
        public static final int activity_login_invite = 2131492901;
        public static final int activity_main = 2131492902;
        public static final int activity_mode = 2131492903;
        public static final int activity_modify_password = 2131492904;
        public static final int activity_question = 2131492905;
        public static final int activity_register = 2131492906;
        public static final int activity_share = 2131492907;
        public static final int activity_share_info = 2131492908;
        public static final int activity_splash = 2131492909;
        public static final int dialog_guide = 2131492927;
        public static final int item_recycler_app = 2131492944;
        public static final int item_recycler_banner = 2131492945;
        public static final int item_recycler_line = 2131492946;
        public static final int item_recycler_payed = 2131492947;
        public static final int layout_tab_buy = 2131492948;
        public static final int layout_tab_my = 2131492949;
        public static final int layout_tab_speed = 2131492950;
        public static final int mq_activity_conversation = 2131492970;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_ad_placeholder = 2131558401;
        public static final int ic_arrow_right = 2131558402;
        public static final int ic_back = 2131558403;
        public static final int ic_border_background = 2131558404;
        public static final int ic_border_sel = 2131558405;
        public static final int ic_checked = 2131558406;
        public static final int ic_close = 2131558407;
        public static final int ic_conn_state1 = 2131558408;
        public static final int ic_conn_state2 = 2131558409;
        public static final int ic_copy_tag = 2131558410;
        public static final int ic_default_flag = 2131558411;
        public static final int ic_empty = 2131558412;
        public static final int ic_gift = 2131558413;
        public static final int ic_guide_buddle1 = 2131558414;
        public static final int ic_guide_buddle2 = 2131558415;
        public static final int ic_hand1 = 2131558416;
        public static final int ic_hand2 = 2131558417;
        public static final int ic_kf_notification = 2131558418;
        public static final int ic_launcher = 2131558419;
        public static final int ic_launcher_round = 2131558420;
        public static final int ic_login_kf = 2131558421;
        public static final int ic_ls_launcher = 2131558422;
        public static final int ic_ls_launcher_round = 2131558423;
        public static final int ic_select_border = 2131558424;
        public static final int ic_splash_bg = 2131558425;
        public static final int ic_splash_bottom_font = 2131558426;
        public static final int ic_splash_bottom_wenzi = 2131558427;
        public static final int ic_splash_wenzi = 2131558428;
        public static final int ic_tab_buy_nor = 2131558429;
        public static final int ic_tab_buy_sel = 2131558430;
        public static final int ic_tab_home_nor = 2131558431;
        public static final int ic_tab_home_sel = 2131558432;
        public static final int ic_tab_my_nor = 2131558433;
        public static final int ic_tab_my_sel = 2131558434;
        public static final int ic_tag_phone = 2131558435;
        public static final int ic_toggle_fill = 2131558436;
        public static final int ic_toggle_left = 2131558437;
        public static final int ic_top_bg = 2131558438;
        public static final int ic_uncheck = 2131558439;
        public static final int ic_user_bg = 2131558440;
        public static final int ic_user_default = 2131558441;
        public static final int ic_wait_load = 2131558442;
        public static final int ico_eye_close = 2131558443;
        public static final int ico_eye_open = 2131558444;
        public static final int ico_lianjiebg1 = 2131558445;
        public static final int ico_lianjiebg2 = 2131558446;
        public static final int ico_lianjiebg3 = 2131558447;
        public static final int ico_moshi1 = 2131558448;
        public static final int ico_moshi2 = 2131558449;
        public static final int ico_moshi3 = 2131558450;
        public static final int ico_notification = 2131558451;
        public static final int ico_tag_version = 2131558452;
        public static final int login_img_search = 2131558453;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131755036;
        public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131755037;
        public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131755038;
        public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131755039;
        public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131755040;
        public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131755041;
        public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131755042;
        public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131755043;
        public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131755044;
        public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131755045;
        public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131755046;
        public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131755047;
        public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131755048;
        public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131755049;
        public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131755050;
        public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131755051;
        public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131755052;
        public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131755053;
        public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131755054;
        public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131755055;
        public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131755056;
        public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131755057;
        public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131755058;
        public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131755059;
        public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131755060;
        public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131755061;
        public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131755062;
        public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131755063;
        public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131755064;
        public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131755065;
        public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131755066;
        public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131755067;
        public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131755068;
        public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131755069;
        public static final int app_name = 2131755071;
        public static final int share_tip2 = 2131755328;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimFade = 2131820547;
        public static final int AppTheme_NoActionBar = 2131820553;
        public static final int guide_dialog_style = 2131821676;
        public static final int loading_dialog_style = 2131821677;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] mRippleView = {2130968737, 2130968738, 2130968739, 2130968740, 2130968741};
        public static final int mRippleView_cColor = 0;
        public static final int mRippleView_cDensity = 1;
        public static final int mRippleView_cIsAlpha = 2;
        public static final int mRippleView_cIsFill = 3;
        public static final int mRippleView_cSpeed = 4;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131951616;
        public static final int network_security_config = 2131951618;

        private xml() {
        }
    }
}
