package net.fenvaro.promotionsdk;

public final class R {

    public static final class anim {
        public static final int flashanimation = 2130771970;
        public static final int load_animation = 2130771975;
        public static final int loading = 2130771976;
        public static final int newcount_in = 2130771977;
    }

    public static final class attr {
        public static final int adSize = 2130903040;
        public static final int adSizes = 2130903041;
        public static final int adUnitId = 2130903042;
        public static final int buttonSize = 2130903046;
        public static final int circleCrop = 2130903047;
        public static final int colorScheme = 2130903048;
        public static final int imageAspectRatio = 2130903049;
        public static final int imageAspectRatioAdjust = 2130903050;
        public static final int scopeUris = 2130903051;
        public static final int z_color = 2130903052;
        public static final int z_text = 2130903053;
        public static final int z_type = 2130903054;
    }

    public static final class color {
        public static final int big_ad_bg_color = 2130968577;
        public static final int colorAccent = 2130968578;
        public static final int common_google_signin_btn_text_dark = 2130968579;
        public static final int common_google_signin_btn_text_dark_default = 2130968580;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968581;
        public static final int common_google_signin_btn_text_dark_focused = 2130968582;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968583;
        public static final int common_google_signin_btn_text_light = 2130968584;
        public static final int common_google_signin_btn_text_light_default = 2130968585;
        public static final int common_google_signin_btn_text_light_disabled = 2130968586;
        public static final int common_google_signin_btn_text_light_focused = 2130968587;
        public static final int common_google_signin_btn_text_light_pressed = 2130968588;
        public static final int common_google_signin_btn_tint = 2130968589;
        public static final int exit_text_defaust = 2130968592;
        public static final int exit_text_select = 2130968593;
        public static final int linght_blue = 2130968596;
        public static final int loading_bg = 2130968599;
        public static final int rate_bg = 2130968603;
        public static final int rate_text_color = 2130968604;
        public static final int yellow = 2130968613;
        public static final int z_dialog_bg_color = 2130968614;
        public static final int z_transparent = 2130968615;
    }

    public static final class dimen {
        public static final int alert_width = 2131034114;
    }

    public static final class drawable {
        public static final int ad_action_bg_shape = 2131099648;
        public static final int ad_close = 2131099649;
        public static final int ad_close_on = 2131099650;
        public static final int ad_icon02 = 2131099651;
        public static final int back_button_selector = 2131099654;
        public static final int big_ad_shape = 2131099662;
        public static final int button_check = 2131099664;
        public static final int button_check_on = 2131099665;
        public static final int button_close_ad = 2131099666;
        public static final int button_close_intersitialad = 2131099667;
        public static final int button_no = 2131099672;
        public static final int button_no_on = 2131099673;
        public static final int button_off = 2131099674;
        public static final int button_off_on = 2131099675;
        public static final int button_ok_intersitialad = 2131099676;
        public static final int button_return = 2131099677;
        public static final int button_return_on = 2131099678;
        public static final int button_yes = 2131099682;
        public static final int button_yes_on = 2131099683;
        public static final int common_full_open_on_phone = 2131099687;
        public static final int common_google_signin_btn_icon_dark = 2131099688;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099689;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099690;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099691;
        public static final int common_google_signin_btn_icon_disabled = 2131099692;
        public static final int common_google_signin_btn_icon_light = 2131099693;
        public static final int common_google_signin_btn_icon_light_focused = 2131099694;
        public static final int common_google_signin_btn_icon_light_normal = 2131099695;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099696;
        public static final int common_google_signin_btn_text_dark = 2131099697;
        public static final int common_google_signin_btn_text_dark_focused = 2131099698;
        public static final int common_google_signin_btn_text_dark_normal = 2131099699;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099700;
        public static final int common_google_signin_btn_text_disabled = 2131099701;
        public static final int common_google_signin_btn_text_light = 2131099702;
        public static final int common_google_signin_btn_text_light_focused = 2131099703;
        public static final int common_google_signin_btn_text_light_normal = 2131099704;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099705;
        public static final int dialog_background = 2131099706;
        public static final int download_button = 2131099710;
        public static final int exit_text_selecter = 2131099722;
        public static final int exitdlg_button_close = 2131099723;
        public static final int exitdlg_button_no = 2131099724;
        public static final int exitdlg_button_yes = 2131099725;
        public static final int gift_default_icon = 2131099727;
        public static final int go = 2131099728;
        public static final int googleg_disabled_color_18 = 2131099729;
        public static final int googleg_standard_color_18 = 2131099730;
        public static final int icon_gift = 2131099739;
        public static final int icon_gift_1 = 2131099740;
        public static final int icon_gift_2 = 2131099741;
        public static final int icon_gift_3 = 2131099742;
        public static final int icon_gift_4 = 2131099743;
        public static final int icon_gift_5 = 2131099744;
        public static final int icon_gift_6 = 2131099745;
        public static final int icon_gift_7 = 2131099746;
        public static final int icon_gift_8 = 2131099747;
        public static final int icon_gift_9 = 2131099748;
        public static final int icon_people = 2131099749;
        public static final int icon_star03 = 2131099750;
        public static final int list02_bg = 2131099751;
        public static final int list03_bg = 2131099752;
        public static final int listview_arrow = 2131099753;
        public static final int loading = 2131099754;
        public static final int loading_bg = 2131099755;
        public static final int new_icon = 2131099759;
        public static final int newcount_bg = 2131099760;
        public static final int pop_up_button01 = 2131099767;
        public static final int pop_up_button01_on = 2131099768;
        public static final int pop_up_button02 = 2131099769;
        public static final int pop_up_button02_on = 2131099770;
        public static final int press_bg = 2131099777;
        public static final int promotion_button01 = 2131099781;
        public static final int promotion_button01_bg = 2131099782;
        public static final int promotion_button01_bg_on = 2131099783;
        public static final int promotion_button01_on = 2131099784;
        public static final int promotion_button02 = 2131099785;
        public static final int promotion_button02_on = 2131099786;
        public static final int promotion_slide_menu_ad_img = 2131099787;
        public static final int rate_bg = 2131099788;
        public static final int recommend_ad_icon = 2131099789;
        public static final int remove_ads_button01 = 2131099790;
        public static final int remove_ads_button01_off = 2131099791;
        public static final int remove_ads_button01_on = 2131099792;
        public static final int remove_ads_button03 = 2131099793;
        public static final int remove_ads_icon01 = 2131099794;
        public static final int remove_ads_icon02 = 2131099795;
        public static final int remove_adsbutton01_selector = 2131099796;
        public static final int remove_adsbutton02 = 2131099797;
        public static final int remove_adsbutton02_on = 2131099798;
        public static final int remove_adsbutton02_selector = 2131099799;
        public static final int score_button_radio = 2131099804;
        public static final int score_button_radio_on = 2131099805;
        public static final int score_button_star = 2131099806;
        public static final int score_button_star_on = 2131099807;
        public static final int side_i_icon05 = 2131099816;
        public static final int sidebar_button08 = 2131099817;
        public static final int sidebar_ic6_no_ad = 2131099818;
        public static final int text_selecter = 2131099820;
        public static final int tips_bg = 2131099824;
        public static final int top_recomand_bg = 2131099825;
        public static final int update_background = 2131099826;
        public static final int update_button01 = 2131099827;
        public static final int update_button01_on = 2131099828;
        public static final int update_button02 = 2131099829;
        public static final int update_button02_on = 2131099830;
        public static final int update_button_cacel = 2131099831;
        public static final int update_button_ok = 2131099832;
    }

    public static final class id {
        public static final int CircleBuilder = 2131165184;
        public static final int ClockBuilder = 2131165185;
        public static final int DoubleCircleBuilder = 2131165186;
        public static final int ElasticBallBuilder = 2131165187;
        public static final int InfectionBallBuilder = 2131165188;
        public static final int IntertwineBuilder = 2131165189;
        public static final int LeafBuilder = 2131165190;
        public static final int PacManBuilder = 2131165191;
        public static final int RotateCircleBuilder = 2131165192;
        public static final int SearchPathBuilder = 2131165193;
        public static final int SingleCircleBuilder = 2131165194;
        public static final int StarBuilder = 2131165195;
        public static final int TextBuilder = 2131165196;
        public static final int ad_close = 2131165197;
        public static final int ad_frag = 2131165198;
        public static final int adjust_height = 2131165199;
        public static final int adjust_width = 2131165200;
        public static final int ads_coins = 2131165201;
        public static final int ads_main = 2131165202;
        public static final int ads_second = 2131165203;
        public static final int ads_three = 2131165204;
        public static final int adview_img = 2131165206;
        public static final int app_info = 2131165207;
        public static final int app_name = 2131165208;
        public static final int auto = 2131165210;
        public static final int back = 2131165211;
        public static final int cancel = 2131165241;
        public static final int cancel_rate = 2131165242;
        public static final int close = 2131165243;
        public static final int contentad_advertiser = 2131165247;
        public static final int contentad_body = 2131165248;
        public static final int contentad_call_to_action = 2131165249;
        public static final int contentad_headline = 2131165250;
        public static final int contentad_image = 2131165251;
        public static final int contentad_logo = 2131165252;
        public static final int dark = 2131165253;
        public static final int dialog_view = 2131165255;
        public static final int dialogmessage = 2131165256;
        public static final int gift = 2131165269;
        public static final int giftTitle = 2131165270;
        public static final int go = 2131165271;
        public static final int icon = 2131165273;
        public static final int icon_only = 2131165274;
        public static final int img = 2131165275;
        public static final int iv_close_dialog = 2131165276;
        public static final int iv_gift_icon = 2131165277;
        public static final int iv_gift_loading = 2131165278;
        public static final int iv_remove_ads = 2131165279;
        public static final int light = 2131165281;
        public static final int ll_ads_left = 2131165282;
        public static final int ll_contentad_call_to_action = 2131165283;
        public static final int ll_contentad_headline = 2131165284;
        public static final int ll_sub_title = 2131165285;
        public static final int ll_title = 2131165286;
        public static final int loading = 2131165287;
        public static final int lvGift = 2131165288;
        public static final int m_context = 2131165289;
        public static final int negativeButton = 2131165294;
        public static final int new_icon = 2131165295;
        public static final int newcount_tv = 2131165296;
        public static final int none = 2131165297;
        public static final int noshowagain = 2131165298;
        public static final int noshowagain_layout = 2131165299;
        public static final int noshowagain_tv = 2131165300;
        public static final int positiveButton = 2131165304;
        public static final int promotion_icon = 2131165309;
        public static final int promotion_play_icon_layout = 2131165310;
        public static final int promotion_play_icon_layout_app_info = 2131165311;
        public static final int promotion_play_icon_layout_icon = 2131165312;
        public static final int promotion_start_dialog_title = 2131165313;
        public static final int rate_star_img1 = 2131165314;
        public static final int rate_star_img2 = 2131165315;
        public static final int rate_star_img3 = 2131165316;
        public static final int rate_star_img4 = 2131165317;
        public static final int rate_star_img5 = 2131165318;
        public static final int rl_ad_close = 2131165323;
        public static final int rl_image = 2131165324;
        public static final int rl_remove_ads = 2131165325;
        public static final int rl_watch_video = 2131165326;
        public static final int skip = 2131165331;
        public static final int standard = 2131165332;
        public static final int tipTextView = 2131165333;
        public static final int tips = 2131165334;
        public static final int title = 2131165335;
        public static final int title_layout = 2131165336;
        public static final int tv_gift_title = 2131165338;
        public static final int tv_remove_ads = 2131165339;
        public static final int tv_watch_video = 2131165340;
        public static final int wide = 2131165350;
        public static final int z_custom_text_view = 2131165351;
        public static final int z_loading_view = 2131165352;
        public static final int z_text_view = 2131165353;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int activity_gift = 2131296256;
        public static final int ad_big_content = 2131296257;
        public static final int ad_content = 2131296258;
        public static final int ad_cover_content = 2131296259;
        public static final int custom_promotion_icon_layout = 2131296262;
        public static final int exit_rate_layout = 2131296266;
        public static final int flash_layout = 2131296267;
        public static final int grid_view_gift_item = 2131296268;
        public static final int interstitialad_layout = 2131296269;
        public static final int loading_dialog = 2131296270;
        public static final int play_icon_layout = 2131296273;
        public static final int promotion_icon_layout = 2131296276;
        public static final int rate_layout = 2131296277;
        public static final int remove_ads = 2131296278;
        public static final int show_exit = 2131296282;
        public static final int start_dialog_layout = 2131296283;
        public static final int z_loading_dialog = 2131296287;
    }

    public static final class string {
        public static final int appturbo_promotion = 2131492867;
        public static final int cancel = 2131492878;
        public static final int common_google_play_services_enable_button = 2131492881;
        public static final int common_google_play_services_enable_text = 2131492882;
        public static final int common_google_play_services_enable_title = 2131492883;
        public static final int common_google_play_services_install_button = 2131492884;
        public static final int common_google_play_services_install_text = 2131492885;
        public static final int common_google_play_services_install_title = 2131492886;
        public static final int common_google_play_services_notification_ticker = 2131492887;
        public static final int common_google_play_services_unknown_issue = 2131492888;
        public static final int common_google_play_services_unsupported_text = 2131492889;
        public static final int common_google_play_services_update_button = 2131492890;
        public static final int common_google_play_services_update_text = 2131492891;
        public static final int common_google_play_services_update_title = 2131492892;
        public static final int common_google_play_services_updating_text = 2131492893;
        public static final int common_google_play_services_wear_update_text = 2131492894;
        public static final int common_open_on_phone = 2131492895;
        public static final int common_signin_button_text = 2131492896;
        public static final int common_signin_button_text_long = 2131492897;
        public static final int content_tips = 2131492898;
        public static final int dlg_cancel = 2131492905;
        public static final int dlg_noshowagian = 2131492906;
        public static final int dlg_ok = 2131492907;
        public static final int get_coins = 2131492917;
        public static final int get_coins_success = 2131492918;
        public static final int gift_name = 2131492919;
        public static final int gift_title = 2131492920;
        public static final int maylike = 2131492928;
        public static final int menu_remove_ads = 2131492929;
        public static final int my_coins = 2131492932;
        public static final int no_ads = 2131492933;
        public static final int quit = 2131492956;
        public static final int rate_for_us = 2131492957;
        public static final int rate_tips = 2131492958;
        public static final int remoce_ads_text = 2131492959;
        public static final int remove_ads_success = 2131492961;
        public static final int remove_ads_summary = 2131492962;
        public static final int remove_ads_tip1 = 2131492963;
        public static final int remove_ads_tip2 = 2131492964;
        public static final int remove_ads_tip3 = 2131492965;
        public static final int ringtone_sets = 2131492967;
        public static final int s1 = 2131492968;
        public static final int s2 = 2131492969;
        public static final int s3 = 2131492970;
        public static final int s4 = 2131492971;
        public static final int s5 = 2131492972;
        public static final int s6 = 2131492973;
        public static final int video_is_loading = 2131492994;
        public static final int view_detail = 2131492995;
        public static final int yes = 2131493002;
    }

    public static final class style {
        public static final int Gift_Theme = 2131558405;
        public static final int Theme_IAPTheme = 2131558408;
        public static final int alert_dialog = 2131558409;
        public static final int loading_dialog = 2131558410;
        public static final int sdw_79351b = 2131558413;
        public static final int sdw_white = 2131558414;
        public static final int system_dialog = 2131558415;
        public static final int text_15_666666_sdw = 2131558416;
        public static final int text_15_ffffff_sdw = 2131558417;
        public static final int text_18_ffffff = 2131558418;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0x00000000;
        public static final int AdsAttrs_adSizes = 0x00000001;
        public static final int AdsAttrs_adUnitId = 0x00000002;
        public static final int LoadingImageView_circleCrop = 0x00000000;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
        public static final int ZLoadingTextView_z_text = 0x00000000;
        public static final int ZLoadingView_z_color = 0x00000000;
        public static final int ZLoadingView_z_type = 0x00000001;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int[] ZLoadingTextView = {R.attr.z_text};
        public static final int[] ZLoadingView = {R.attr.z_color, R.attr.z_type};
    }

}
