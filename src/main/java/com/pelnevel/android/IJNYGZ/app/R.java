package com.pelnevel.android.IJNYGZ.app;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int base_dialog_dismiss_anim=0x7f040000;
        public static final int base_dialog_show_anim=0x7f040001;
        public static final int pull_arrow_down=0x7f040002;
        public static final int pull_arrow_up=0x7f040003;
        public static final int pull_load_anim=0x7f040004;
        public static final int push_down_out=0x7f040005;
        public static final int push_left_in=0x7f040006;
        public static final int push_left_out=0x7f040007;
        public static final int push_right_in=0x7f040008;
        public static final int push_right_out=0x7f040009;
        public static final int push_up_in=0x7f04000a;
        public static final int request_loading_anim=0x7f04000b;
        public static final int umeng_fb_audio_play_anim=0x7f04000c;
        public static final int umeng_fb_dialog_enter_anim=0x7f04000d;
        public static final int umeng_fb_dialog_exit_anim=0x7f04000e;
        public static final int update_loading_progressbar_anim=0x7f04000f;
    }
    public static final class array {
        public static final int app_action=0x7f0a0008;
        public static final int app_dm=0x7f0a0006;
        public static final int app_type_dm=0x7f0a0005;
        public static final int chinese_num=0x7f0a0000;
        public static final int feedback_score=0x7f0a0004;
        public static final int guide_page_icon=0x7f0a000a;
        public static final int inside_app_icon=0x7f0a0007;
        public static final int module_detail_action=0x7f0a0009;
        public static final int umeng_fb_contact_key_array=0x7f0a0002;
        public static final int umeng_fb_contact_type_array=0x7f0a0001;
        public static final int umeng_fb_tabs_title=0x7f0a0003;
    }
    public static final class attr {
        public static final int absListViewStyle=0x7f010021;
        public static final int accessibilityFocusable=0x7f010069;
        public static final int addStatesFromChildren=0x7f010071;
        public static final int alpha=0x7f010059;
        public static final int alwaysDrawnWithCache=0x7f010070;
        public static final int animateLayoutChanges=0x7f01006a;
        public static final int animationCache=0x7f01006e;
        public static final int persistentDrawingCache=0x7f01006f;
        public static final int layoutAnimation=0x7f01006d;
        public static final int bottomEdgeSwipeOffset=0x7f010004;
        public static final int clickToClose=0x7f010006;
        public static final int show_mode=0x7f010005;
        public static final int clipPadding=0x7f010007;
        public static final int cacheColorHint=0x7f01007a;
        public static final int centered_=0x7f010019;
        public static final int choiceMode=0x7f01007d;
        public static final int clickable=0x7f01004b;
        public static final int clipChildren=0x7f01006b;
        public static final int clipToPadding=0x7f01006c;
        public static final int onClick=0x7f010057;
        public static final int contentDescription=0x7f010056;
        public static final int descendantFocusability=0x7f010072;
        public static final int drag_edge=0x7f010000;
        public static final int leftEdgeSwipeOffset=0x7f010001;
        public static final int rightEdgeSwipeOffset=0x7f010002;
        public static final int topEdgeSwipeOffset=0x7f010003;
        public static final int dividerHeight=0x7f01007f;
        public static final int drawSelectorOnTop=0x7f010075;
        public static final int drawSelectorOnTopG=0x7f0100a3;
        public static final int drawingCacheQuality=0x7f01004f;
        public static final int duplicateParentState=0x7f010051;
        public static final int scrollbarStyle=0x7f010037;
        public static final int fastScrollAlwaysVisible=0x7f01007e;
        public static final int fastScrollEnabled=0x7f01007b;
        public static final int fillColor=0x7f01001c;
        public static final int filterTouchesWhenObscured=0x7f01004e;
        public static final int fadeScrollbars=0x7f010039;
        public static final int fadingEdge=0x7f010043;
        public static final int fadingEdgeLength=0x7f010045;
        public static final int footerColor=0x7f010008;
        public static final int footerIndicatorHeight=0x7f01000b;
        public static final int footerIndicatorStyle=0x7f01000a;
        public static final int footerLineHeight=0x7f010009;
        public static final int footerIndicatorUnderlinePadding=0x7f01000c;
        public static final int footerPadding=0x7f01000d;
        public static final int linePosition=0x7f01000e;
        public static final int selectedBold=0x7f01000f;
        public static final int titlePadding=0x7f010010;
        public static final int topPadding=0x7f010011;
        public static final int pageColor=0x7f01001d;
        public static final int vpiCirclePageIndicatorStyle=0x7f010013;
        public static final int focusable=0x7f010032;
        public static final int focusableInTouchMode=0x7f010033;
        public static final int footerDividersEnabled=0x7f010081;
        public static final int fitsSystemWindows=0x7f010035;
        public static final int hapticFeedbackEnabled=0x7f010055;
        public static final int headerDividersEnabled=0x7f010080;
        public static final int id=0x7f010027;
        public static final int importantForAccessibility=0x7f010068;
        public static final int isScrollContainer=0x7f010038;
        public static final int keepScreenOn=0x7f010050;
        public static final int layerType=0x7f010064;
        public static final int layoutDirection=0x7f010065;
        public static final int listSelector=0x7f010074;
        public static final int listViewStyle=0x7f010022;
        public static final int longClickable=0x7f01004c;
        public static final int minHeight=0x7f010052;
        public static final int minWidth=0x7f010053;
        public static final int nextFocusDown=0x7f010049;
        public static final int nextFocusForward=0x7f01004a;
        public static final int nextFocusLeft=0x7f010046;
        public static final int nextFocusRight=0x7f010047;
        public static final int nextFocusUp=0x7f010048;
        public static final int itemMargin=0x7f0100a5;
        public static final int numColumns=0x7f0100a4;
        public static final int overScrollFooter=0x7f010083;
        public static final int overScrollHeader=0x7f010082;
        public static final int overScrollMode=0x7f010058;
        public static final int padding=0x7f01002b;
        public static final int paddingBottom=0x7f01002f;
        public static final int paddingEnd=0x7f010031;
        public static final int paddingLeft=0x7f01002c;
        public static final int paddingRight=0x7f01002e;
        public static final int paddingStart=0x7f010030;
        public static final int paddingTop=0x7f01002d;
        public static final int plaColumnNumber=0x7f010023;
        public static final int plaLandscapeColumnNumber=0x7f010024;
        public static final int plaColumnPaddingLeft=0x7f010025;
        public static final int plaColumnPaddingRight=0x7f010026;
        public static final int ptrAdapterViewBackground=0x7f010094;
        public static final int ptrAnimationStyle=0x7f010090;
        public static final int ptrDrawable=0x7f01008a;
        public static final int ptrDrawableEnd=0x7f01008c;
        public static final int ptrDrawableStart=0x7f01008b;
        public static final int ptrDrawableBottom=0x7f010096;
        public static final int ptrDrawableTop=0x7f010095;
        public static final int ptrHeaderBackground=0x7f010085;
        public static final int ptrHeaderSubTextColor=0x7f010087;
        public static final int ptrHeaderTextColor=0x7f010086;
        public static final int ptrMode=0x7f010088;
        public static final int ptrOverScroll=0x7f01008d;
        public static final int ptrHeaderTextAppearance=0x7f01008e;
        public static final int ptrSubHeaderTextAppearance=0x7f01008f;
        public static final int ptrRefreshableViewBackground=0x7f010084;
        public static final int ptrShowIndicator=0x7f010089;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010091;
        public static final int ptrListViewExtrasEnabled=0x7f010092;
        public static final int ptrRotateDrawableWhilePulling=0x7f010093;
        public static final int swipeOpenOnLongPress=0x7f010097;
        public static final int swipeAnimationTime=0x7f010098;
        public static final int swipeOffsetLeft=0x7f010099;
        public static final int swipeOffsetRight=0x7f01009a;
        public static final int swipeCloseAllItemsWhenMoveList=0x7f01009b;
        public static final int swipeFrontView=0x7f01009c;
        public static final int swipeBackView=0x7f01009d;
        public static final int swipeMode=0x7f01009e;
        public static final int swipeActionLeft=0x7f01009f;
        public static final int swipeActionRight=0x7f0100a0;
        public static final int swipeDrawableChecked=0x7f0100a1;
        public static final int swipeDrawableUnchecked=0x7f0100a2;
        public static final int radius_=0x7f01001e;
        public static final int requiresFadingEdge=0x7f010044;
        public static final int rotation=0x7f01005e;
        public static final int rotationX=0x7f01005f;
        public static final int rotationY=0x7f010060;
        public static final int saveEnabled=0x7f01004d;
        public static final int scaleX=0x7f010061;
        public static final int scaleY=0x7f010062;
        public static final int scrollX=0x7f010029;
        public static final int scrollY=0x7f01002a;
        public static final int scrollingCache=0x7f010077;
        public static final int scrollbarAlwaysDrawHorizontalTrack=0x7f010041;
        public static final int scrollbarAlwaysDrawVerticalTrack=0x7f010042;
        public static final int scrollbarDefaultDelayBeforeFade=0x7f01003b;
        public static final int scrollbarFadeDuration=0x7f01003a;
        public static final int scrollbarSize=0x7f01003c;
        public static final int scrollbarThumbHorizontal=0x7f01003d;
        public static final int scrollbarThumbVertical=0x7f01003e;
        public static final int scrollbarTrackHorizontal=0x7f01003f;
        public static final int scrollbarTrackVertical=0x7f010040;
        public static final int scrollbars=0x7f010036;
        public static final int selectedColor_=0x7f010012;
        public static final int smoothScrollbar=0x7f01007c;
        public static final int snap=0x7f01001f;
        public static final int soundEffectsEnabled=0x7f010054;
        public static final int splitMotionEvents=0x7f010073;
        public static final int stackFromBottom=0x7f010076;
        public static final int strokeWidth_=0x7f01001a;
        public static final int strokeColor=0x7f010020;
        public static final int tag=0x7f010028;
        public static final int textAlignment=0x7f010067;
        public static final int textDirection=0x7f010066;
        public static final int textFilterEnabled=0x7f010078;
        public static final int transcriptMode=0x7f010079;
        public static final int transformPivotX=0x7f01005c;
        public static final int transformPivotY=0x7f01005d;
        public static final int translationX=0x7f01005a;
        public static final int translationY=0x7f01005b;
        public static final int unselectedColor_=0x7f01001b;
        public static final int verticalScrollbarPosition=0x7f010063;
        public static final int vpiIconPageIndicatorStyle=0x7f010014;
        public static final int vpiLinePageIndicatorStyle=0x7f010015;
        public static final int vpiTitlePageIndicatorStyle=0x7f010016;
        public static final int vpiTabPageIndicatorStyle=0x7f010017;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010018;
        public static final int visibility=0x7f010034;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f070000;
        public static final int default_circle_indicator_snap=0x7f070001;
    }
    public static final class color {
        public static final int lyyd_main_color=0x7f050000;
        public static final int lyyd_button_down_color=0x7f050001;
        public static final int lyyd_red=0x7f050002;
        public static final int lyyd_green=0x7f050003;
        public static final int lyyd_blue=0x7f050004;
        public static final int lyyd_dark_blue=0x7f050005;
        public static final int lyyd_orange=0x7f050006;
        public static final int lyyd_black=0x7f050007;
        public static final int lyyd_dark_black=0x7f050008;
        public static final int lyyd_gray=0x7f050009;
        public static final int lyyd_light_gray=0x7f05000a;
        public static final int lyyd_white_gray=0x7f05000b;
        public static final int lyyd_white=0x7f05000c;
        public static final int transparent1=0x7f050010;
        public static final int transparent=0x7f050011;
        public static final int black=0x7f050013;
        public static final int font_grey=0x7f050012;
        public static final int hide_black=0x7f050014;
        public static final int hide_gray=0x7f050015;
        public static final int top_grid_color=0x7f050016;
        public static final int top_grid_font_color=0x7f050017;
        public static final int read_bgcolor=0x7f050018;
        public static final int background_app=0x7f050019;
        public static final int main_bg_color=0x7f05001a;
        public static final int search_btn_bg=0x7f05001b;
        public static final int type_tab_bg=0x7f05001c;
        public static final int bule=0x7f05001d;
        public static final int background_list_back=0x7f05001e;
        public static final int background_list_front=0x7f05001f;
        public static final int text_title=0x7f050020;
        public static final int text_description=0x7f050021;
        public static final int line=0x7f050022;
        public static final int text_new_tag=0x7f050024;
        public static final int gray=0x7f050025;
        public static final int background_new_tag=0x7f050023;
        public static final int red=0x7f050026;
        public static final int item_title=0x7f050027;
        public static final int item_blue=0x7f050028;
        public static final int item_red=0x7f050029;
        public static final int divier_line=0x7f05002a;
        public static final int common_blue=0x7f05002b;
        public static final int common_green=0x7f05002c;
        public static final int common_orange=0x7f05002d;
        public static final int common_color_1=0x7f05002e;
        public static final int default_circle_indicator_fill_color=0x7f05002f;
        public static final int default_circle_indicator_page_color=0x7f050030;
        public static final int default_circle_indicator_stroke_color=0x7f050031;
        public static final int common_odd_list_item_color=0x7f05000e;
        public static final int common_even_list_item_color=0x7f05000d;
        public static final int white=0x7f05000f;
        public static final int umeng_fb_audo_dialog_bg=0x7f050037;
        public static final int umeng_fb_white=0x7f050036;
        public static final int umeng_fb_line=0x7f050034;
        public static final int umeng_fb_secondary_text_light=0x7f050035;
        public static final int umeng_fb_lightblue=0x7f050032;
        public static final int umeng_fb_gray=0x7f050033;
        public static final int umeng_fb_tab_bg_pressed=0x7f050038;
        public static final int umeng_fb_background=0x7f050039;
    }
    public static final class dimen {
        public static final int button_margin=0x7f090002;
        public static final int default_circle_indicator_radius=0x7f090000;
        public static final int default_circle_indicator_stroke_width=0x7f090001;
        public static final int navigation_bar_height=0x7f090003;
        public static final int navigation_bar_title_size=0x7f090004;
        public static final int navigation_bar_margin_left_size=0x7f090005;
        public static final int common_margin_top_bottom=0x7f090006;
        public static final int common_margin_left_right=0x7f090007;
        public static final int common_pad_top_bottom=0x7f090008;
        public static final int common_pad_left_right=0x7f090009;
        public static final int common_text_margin_text=0x7f09000a;
        public static final int large_text_size=0x7f09000b;
        public static final int medium_text_size=0x7f09000c;
        public static final int small_text_size=0x7f09000d;
        public static final int mini_text_size=0x7f09000e;
        public static final int divider_height=0x7f09000f;
        public static final int common_none_content_text=0x7f090010;
        public static final int common_dialog_radius=0x7f090011;
        public static final int info_list_title_font=0x7f090012;
        public static final int info_list_secondary_info_font=0x7f090013;
        public static final int info_list_left_right_space=0x7f090014;
        public static final int info_list_top_space=0x7f090015;
        public static final int info_detail_title_font=0x7f090016;
        public static final int info_detail_secondary_info_font=0x7f090017;
        public static final int info_detail_title_left_right_space=0x7f090018;
        public static final int info_detail_release_time_all_around_space=0x7f090019;
        public static final int info_detail_attachment_bottom_space=0x7f09001a;
        public static final int info_detail_attachment_item_left_right_space=0x7f09001b;
        public static final int info_detail_attachment_item_top_bottom_space=0x7f09001c;
        public static final int activity_horizontal_margin=0x7f09001d;
        public static final int activity_vertical_margin=0x7f09001e;
        public static final int weekplan_date_text=0x7f09001f;
        public static final int personl_table_line=0x7f090020;
        public static final int duty_date_text=0x7f090021;
        public static final int coner_radius_large=0x7f090022;
        public static final int coner_radius_normal=0x7f090023;
        public static final int coner_radius_full_round=0x7f090024;
        public static final int divider_thin_size=0x7f090025;
        public static final int divider_normal_size=0x7f090026;
        public static final int divider_thick_size=0x7f090027;
        public static final int pciture_view_pager_margin=0x7f090028;
        public static final int picture_action_bar_button_margin=0x7f090029;
        public static final int picture_action_bar_height=0x7f09002a;
        public static final int picture_reload_text_size=0x7f09002b;
        public static final int picture_album_title_text_size=0x7f09002c;
        public static final int picture_count_text_size=0x7f09002d;
        public static final int picture_album_view_margin=0x7f09002e;
        public static final int picture_album_view_margin_bottom=0x7f09002f;
        public static final int picture_album_text_margin=0x7f090030;
        public static final int picture_album_column_margin=0x7f090031;
        public static final int picture_album_top_margin=0x7f090032;
        public static final int picture_album_item_title_height=0x7f090033;
        public static final int picture_action_bar_page_index_text_size=0x7f090034;
        public static final int picture_user_guide_margin=0x7f090035;
        public static final int picture_loading_text_top_margin=0x7f090036;
        public static final int picture_pull_to_refresh_loading_text_size=0x7f090037;
        public static final int picture_pull_to_refresh_last_update_time_text_size=0x7f090038;
        public static final int picture_pull_to_refresh_last_update_time_top_margin=0x7f090039;
        public static final int picture_pull_to_refresh_footer_height=0x7f09003a;
        public static final int stgv_margin=0x7f09003b;
        public static final int indicator_right_padding=0x7f09003c;
        public static final int indicator_corner_radius=0x7f09003d;
        public static final int indicator_internal_padding=0x7f09003e;
        public static final int header_footer_left_right_padding=0x7f09003f;
        public static final int header_footer_top_bottom_padding=0x7f090040;
        public static final int margin=0x7f090041;
        public static final int thumbnail_width=0x7f090042;
        public static final int thumbnail_height=0x7f090043;
        public static final int app_icon_size=0x7f090044;
        public static final int toast_y_offset=0x7f090045;
        public static final int status_bar_height=0x7f090046;
        public static final int fastscroll_overlay_size=0x7f090047;
        public static final int fastscroll_thumb_width=0x7f090048;
        public static final int fastscroll_thumb_height=0x7f090049;
        public static final int random_gridview_title_height=0x7f09004a;
        public static final int random_girdview_title_text_margin=0x7f09004b;
        public static final int random_gridview_title_text_padding=0x7f09004c;
        public static final int random_gridview_title_text_size=0x7f09004d;
        public static final int random_gridview_lp_0dp=0x7f09004e;
        public static final int random_gridview_lp_1dp=0x7f09004f;
        public static final int random_gridview_text_size1=0x7f090050;
        public static final int random_gridview_text_size2=0x7f090051;
        public static final int radius_default=0x7f090052;
        public static final int padding_default=0x7f090053;
        public static final int margin_default=0x7f090054;
        public static final int line_default=0x7f090055;
        public static final int height_list=0x7f090056;
        public static final int size_list_image=0x7f090057;
        public static final int font_size_title=0x7f090058;
        public static final int font_size_description=0x7f090059;
        public static final int margin_setting=0x7f09005a;
        public static final int font_size_new_tag=0x7f09005b;
        public static final int padding_new_tag=0x7f09005c;
        public static final int umeng_fb_item_height=0x7f09005d;
        public static final int umeng_fb_item_content_size=0x7f09005e;
        public static final int umeng_fb_item_time_size=0x7f09005f;
        public static final int umeng_fb_item_line_height=0x7f090060;
        public static final int umeng_fb_spinner_padding_left=0x7f090061;
        public static final int umeng_fb_record_btn_text_size=0x7f090062;
        public static final int umeng_fb_normal_size=0x7f090063;
    }
    public static final class drawable {
        public static final int banner1=0x7f020034;
        public static final int banner2=0x7f020035;
        public static final int banner3=0x7f020036;
        public static final int banner4=0x7f020037;
        public static final int banner5=0x7f020038;
        public static final int back_img_normal=0x7f020032;
        public static final int back_img_press=0x7f020033;
        public static final int around_text_view_border=0x7f02002b;
        public static final int admission_right_icon=0x7f02000c;
        public static final int active_top=0x7f02000a;
        public static final int active_tody=0x7f020009;
        public static final int active_recommend=0x7f020008;
        public static final int active_ready=0x7f020007;
        public static final int active_over=0x7f020006;
        public static final int active_first=0x7f020005;
        public static final int active_beging=0x7f020004;
        public static final int accessory_icon=0x7f020000;
        public static final int account_usr_icon=0x7f020002;
        public static final int account_pwd_icon=0x7f020001;
        public static final int bg_edittext=0x7f020039;
        public static final int arrow_top=0x7f02002e;
        public static final int arrow_right=0x7f02002d;
        public static final int arrow_down=0x7f02002c;
        public static final int application_normal_bottombar=0x7f02002a;
        public static final int app_week_icon=0x7f020029;
        public static final int app_tianqi_icon=0x7f020028;
        public static final int app_tel_icon=0x7f020027;
        public static final int app_subscribe_sure=0x7f020026;
        public static final int app_subscribe_cancel=0x7f020025;
        public static final int app_sport_icon=0x7f020024;
        public static final int app_riqi_icon=0x7f020023;
        public static final int app_results_icon=0x7f020022;
        public static final int app_overview_icon=0x7f020021;
        public static final int app_notepad_icon=0x7f020020;
        public static final int app_news_icon=0x7f02001f;
        public static final int app_map_icon=0x7f02001e;
        public static final int app_lost_icon=0x7f02001d;
        public static final int app_image_icon=0x7f02001c;
        public static final int app_icon=0x7f02001b;
        public static final int app_gonggao_icon=0x7f02001a;
        public static final int app_file_icon=0x7f020019;
        public static final int app_examinations_icon=0x7f020017;
        public static final int app_exit_btn=0x7f020018;
        public static final int app_download_btn=0x7f020016;
        public static final int app_do_icon=0x7f020015;
        public static final int app_delete_btn=0x7f020014;
        public static final int app_contact_icon=0x7f020013;
        public static final int app_addition_rec=0x7f020012;
        public static final int app_addition_new=0x7f020011;
        public static final int app_addition_hot=0x7f020010;
        public static final int app_addition_downloaded_btn=0x7f02000f;
        public static final int app_addition_btn=0x7f02000e;
        public static final int app_addition_big_btn=0x7f02000d;
        public static final int auth_follow_cb_unc=0x7f020030;
        public static final int auth_follow_cb_chd=0x7f02002f;
        public static final int auth_title_back=0x7f020031;
        public static final int add_new_app_icon=0x7f02000b;
        public static final int activated_background_indicator=0x7f020003;
        public static final int bg_newdialog=0x7f02003a;
        public static final int bga=0x7f02003b;
        public static final int big=0x7f02003c;
        public static final int big_on=0x7f02003d;
        public static final int bills_info_detail_fragment_edit_btn_default=0x7f02003e;
        public static final int blue_button=0x7f02003f;
        public static final int blue_button_enabled=0x7f020040;
        public static final int blue_button_press=0x7f020041;
        public static final int blue_point=0x7f020042;
        public static final int body_bg=0x7f020043;
        public static final int borrowbooks_light_tip=0x7f020044;
        public static final int borrowbooks_pass_time=0x7f020045;
        public static final int browse_attachment=0x7f020046;
        public static final int btn_back=0x7f020047;
        public static final int btn_back_nor=0x7f020048;
        public static final int btn_bg_main=0x7f020049;
        public static final int btn_big=0x7f02004a;
        public static final int btn_blue_short_normal=0x7f02004b;
        public static final int btn_blue_short_pressed=0x7f02004c;
        public static final int btn_cancel=0x7f02004d;
        public static final int btn_check=0x7f02004e;
        public static final int btn_check_off_disable=0x7f02004f;
        public static final int btn_check_on_disable=0x7f020050;
        public static final int btn_radio=0x7f020051;
        public static final int btn_small=0x7f020052;
        public static final int btn_style_green_normal=0x7f020053;
        public static final int btn_style_grey_normal=0x7f020054;
        public static final int btn_style_one_disabled=0x7f020055;
        public static final int btn_style_one_disabled_2=0x7f020056;
        public static final int btn_switch=0x7f020057;
        public static final int bus_m_bg=0x7f020058;
        public static final int button_click=0x7f020059;
        public static final int button_normal=0x7f02005a;
        public static final int calendar_cricle=0x7f02005b;
        public static final int calendar_left_btn=0x7f02005c;
        public static final int calendar_left_icon=0x7f02005d;
        public static final int calendar_left_icon_down=0x7f02005e;
        public static final int calendar_right_btn=0x7f02005f;
        public static final int calendar_right_icon=0x7f020060;
        public static final int calendar_right_icon_down=0x7f020061;
        public static final int calendar_web_bg=0x7f020062;
        public static final int calendar_week=0x7f020063;
        public static final int calender_history=0x7f020064;
        public static final int calender_time_month=0x7f020065;
        public static final int campus_back_img_normal=0x7f020066;
        public static final int campus_back_img_press=0x7f020067;
        public static final int campus_big=0x7f020068;
        public static final int campus_big_on=0x7f020069;
        public static final int campus_btn_back=0x7f02006a;
        public static final int campus_btn_big=0x7f02006b;
        public static final int campus_btn_small=0x7f02006c;
        public static final int campus_category_array_right=0x7f02006d;
        public static final int campus_divider=0x7f02006e;
        public static final int campus_gudie_dot_normal=0x7f02006f;
        public static final int campus_gudie_dot_selected=0x7f020070;
        public static final int campus_left_hover_icon=0x7f020071;
        public static final int campus_left_normal_icon=0x7f020072;
        public static final int campus_seabar_icon_search=0x7f020073;
        public static final int campus_search_white=0x7f020074;
        public static final int campusservices_small_right_icon=0x7f020075;
        public static final int cancle=0x7f020076;
        public static final int charge_money_small=0x7f020077;
        public static final int charge_small_right_icon=0x7f020078;
        public static final int check_false=0x7f020079;
        public static final int check_true=0x7f02007a;
        public static final int checkbox=0x7f02007b;
        public static final int checkbox_bg=0x7f02007c;
        public static final int checkbox_normal=0x7f02007d;
        public static final int checkbox_selected=0x7f02007e;
        public static final int classic_platform_corners_bg=0x7f02007f;
        public static final int close_icon=0x7f020080;
        public static final int closed_icon=0x7f020081;
        public static final int cms_detail_attach_icon=0x7f020082;
        public static final int cms_detail_doc_icon=0x7f020083;
        public static final int cms_file=0x7f020084;
        public static final int cms_first=0x7f020085;
        public static final int cms_recommend=0x7f020086;
        public static final int cms_top=0x7f020087;
        public static final int common_back=0x7f020088;
        public static final int common_backarrow_normal=0x7f020089;
        public static final int common_backarrow_press=0x7f02008a;
        public static final int common_deleteicon_normal=0x7f02008b;
        public static final int common_deleteicon_press=0x7f02008c;
        public static final int common_dialog_bottom_round_corner=0x7f02008d;
        public static final int common_dialog_top_round_corner=0x7f02008e;
        public static final int common_historyicon=0x7f02008f;
        public static final int common_seaerch_delete=0x7f020090;
        public static final int common_seaerch_search=0x7f020091;
        public static final int common_search_shape=0x7f020092;
        public static final int common_searchbutton_normal=0x7f020093;
        public static final int common_searchbutton_press=0x7f020094;
        public static final int common_transparent=0x7f020095;
        public static final int contact=0x7f020096;
        public static final int contact_add=0x7f020097;
        public static final int contact_arrow_down=0x7f020098;
        public static final int contact_arrow_right=0x7f020099;
        public static final int contact_arrow_top=0x7f02009a;
        public static final int contact_calls=0x7f02009b;
        public static final int contact_calls_null=0x7f02009c;
        public static final int contact_email=0x7f02009d;
        public static final int contact_import=0x7f02009e;
        public static final int contact_import_icon=0x7f02009f;
        public static final int contact_no_man_portrait=0x7f0200a0;
        public static final int contact_no_women_portrait=0x7f0200a1;
        public static final int contact_pages_tel_icon=0x7f0200a2;
        public static final int contact_phone=0x7f0200a3;
        public static final int contact_qq=0x7f0200a4;
        public static final int contact_site_membert_topbg=0x7f0200a5;
        public static final int contact_sphone=0x7f0200a6;
        public static final int contact_tel=0x7f0200a7;
        public static final int contacts_item_phone_icon=0x7f0200a8;
        public static final int content_discard=0x7f0200a9;
        public static final int custom_app_add_normal=0x7f0200aa;
        public static final int custom_app_checkbox_bg=0x7f0200ab;
        public static final int custom_app_edit_finish=0x7f0200ac;
        public static final int default_app_icon=0x7f0200ad;
        public static final int default_icon=0x7f0200ae;
        public static final int default_ptr_rotate=0x7f0200af;
        public static final int default_user_photo=0x7f0200b0;
        public static final int delete=0x7f0200b1;
        public static final int delete_all=0x7f0200b2;
        public static final int delete_border=0x7f0200b3;
        public static final int delete_cheaked=0x7f0200b4;
        public static final int delete_nocheaked=0x7f0200b5;
        public static final int department_icon=0x7f0200b6;
        public static final int detail_attach_icon=0x7f0200b7;
        public static final int detail_doc_icon=0x7f0200b8;
        public static final int detail_icon=0x7f0200b9;
        public static final int dialog_back=0x7f0200ba;
        public static final int dialog_back1=0x7f0200bb;
        public static final int dialog_back11=0x7f0200bc;
        public static final int divider=0x7f0200bd;
        public static final int down_icon=0x7f0200be;
        public static final int download_btn=0x7f0200bf;
        public static final int download_icon=0x7f0200c0;
        public static final int downloaded_icon=0x7f0200c1;
        public static final int drop_dowm_menu_bg=0x7f0200c2;
        public static final int duty_bg=0x7f0200c3;
        public static final int duty_bz=0x7f0200c4;
        public static final int duty_left_btn=0x7f0200c5;
        public static final int duty_left_icon=0x7f0200c6;
        public static final int duty_left_icon_down=0x7f0200c7;
        public static final int duty_meeting_week=0x7f0200c8;
        public static final int duty_right_btn=0x7f0200c9;
        public static final int duty_right_icon=0x7f0200ca;
        public static final int duty_right_icon_down=0x7f0200cb;
        public static final int duty_web_bg=0x7f0200cc;
        public static final int dynamic_detail_doc_icon=0x7f0200cd;
        public static final int edit=0x7f0200ce;
        public static final int edit_bg=0x7f0200cf;
        public static final int edittext_back=0x7f0200d0;
        public static final int emoji_134=0x7f0200d1;
        public static final int exam_callout=0x7f0200d2;
        public static final int exam_countdown=0x7f0200d3;
        public static final int exam_end=0x7f0200d4;
        public static final int exam_ongoing=0x7f0200d5;
        public static final int excel_icon=0x7f0200d6;
        public static final int feedback_submit_bg=0x7f0200d7;
        public static final int freshmanannouncement_detail_doc_icon=0x7f0200d8;
        public static final int freshmanannouncement_small_right_icon=0x7f0200d9;
        public static final int grade_arrow_down=0x7f0200da;
        public static final int grade_arrow_top=0x7f0200db;
        public static final int grade_count=0x7f0200dc;
        public static final int grade_no_grad=0x7f0200dd;
        public static final int grade_no_icon=0x7f0200de;
        public static final int green_button=0x7f0200df;
        public static final int gudie_dot_normal=0x7f0200e0;
        public static final int gudie_dot_selected=0x7f0200e1;
        public static final int guide_small_right_icon=0x7f0200e2;
        public static final int guide_tab_bg=0x7f0200e3;
        public static final int guide_tab_on_bg=0x7f0200e4;
        public static final int h106=0x7f0200e5;
        public static final int home_email=0x7f0200e6;
        public static final int home_normal_bottombar=0x7f0200e7;
        public static final int home_tip=0x7f0200e8;
        public static final int home_topbg=0x7f0200e9;
        public static final int ic_action_search=0x7f0200ea;
        public static final int ic_app_card=0x7f0200eb;
        public static final int ic_app_charge=0x7f0200ec;
        public static final int ic_app_cmsnews=0x7f0200ed;
        public static final int ic_app_contact=0x7f0200ee;
        public static final int ic_app_exam=0x7f0200ef;
        public static final int ic_app_grade=0x7f0200f0;
        public static final int ic_app_im=0x7f0200f1;
        public static final int ic_app_library=0x7f0200f2;
        public static final int ic_app_lyoa_annoucement=0x7f0200f3;
        public static final int ic_app_lyoa_document=0x7f0200f4;
        public static final int ic_app_lyoa_publicinformation=0x7f0200f5;
        public static final int ic_app_lyoa_senddocument=0x7f0200f6;
        public static final int ic_app_lyoa_todoitem=0x7f0200f7;
        public static final int ic_app_overview=0x7f0200f8;
        public static final int ic_app_pass=0x7f0200f9;
        public static final int ic_app_salary=0x7f0200fa;
        public static final int ic_app_schedule=0x7f0200fb;
        public static final int ic_app_schoolcalendar=0x7f0200fc;
        public static final int ic_app_weekplan=0x7f0200fd;
        public static final int ic_app_yellowpage=0x7f0200fe;
        public static final int ic_app_zs=0x7f0200ff;
        public static final int ic_inner_email=0x7f020100;
        public static final int ic_launcher=0x7f020101;
        public static final int ic_richpush_actionbar_back=0x7f020102;
        public static final int ic_richpush_actionbar_divider=0x7f020103;
        public static final int ico_more_02=0x7f020104;
        public static final int ico_more_03=0x7f020105;
        public static final int icon_location_add=0x7f020106;
        public static final int icon_type_down=0x7f020107;
        public static final int icon_type_up=0x7f020108;
        public static final int img_back_spit_line=0x7f020109;
        public static final int img_cancel=0x7f02010a;
        public static final int information_address=0x7f02010b;
        public static final int information_edit=0x7f02010c;
        public static final int information_mailbox=0x7f02010d;
        public static final int information_mobile=0x7f02010e;
        public static final int information_phone=0x7f02010f;
        public static final int input_close_icon=0x7f020110;
        public static final int join_icon=0x7f020111;
        public static final int joined_icon=0x7f020112;
        public static final int jpg_icon=0x7f020113;
        public static final int launch_image=0x7f020114;
        public static final int left_btn=0x7f020115;
        public static final int left_hover_icon=0x7f020116;
        public static final int left_normal_icon=0x7f020117;
        public static final int light_blue_button=0x7f020118;
        public static final int light_blue_point=0x7f020119;
        public static final int light_tip=0x7f02011a;
        public static final int list_bg=0x7f02011b;
        public static final int list_border=0x7f02011c;
        public static final int list_focused_holo=0x7f02011d;
        public static final int list_longpressed_holo=0x7f02011e;
        public static final int list_pressed_holo_light=0x7f02011f;
        public static final int list_selector_background_selected=0x7f020120;
        public static final int list_selector_background_transition_holo_light=0x7f020121;
        public static final int list_selector_disabled_holo_light=0x7f020122;
        public static final int list_selector_holo_light=0x7f020123;
        public static final int load_pn_1=0x7f020124;
        public static final int load_pn_2=0x7f020125;
        public static final int load_pn_3=0x7f020126;
        public static final int load_pn_4=0x7f020127;
        public static final int login_bg=0x7f020128;
        public static final int login_blue_botton_corner=0x7f020129;
        public static final int login_ok=0x7f02012a;
        public static final int login_password=0x7f02012b;
        public static final int login_username=0x7f02012c;
        public static final int logo=0x7f02012d;
        public static final int logo_bluetooth=0x7f02012e;
        public static final int logo_douban=0x7f02012f;
        public static final int logo_dropbox=0x7f020130;
        public static final int logo_email=0x7f020131;
        public static final int logo_evernote=0x7f020132;
        public static final int logo_facebook=0x7f020133;
        public static final int logo_facebookmessenger=0x7f020134;
        public static final int logo_flickr=0x7f020135;
        public static final int logo_foursquare=0x7f020136;
        public static final int logo_googleplus=0x7f020137;
        public static final int logo_instagram=0x7f020138;
        public static final int logo_instapaper=0x7f020139;
        public static final int logo_kaixin=0x7f02013a;
        public static final int logo_kakaostory=0x7f02013b;
        public static final int logo_kakaotalk=0x7f02013c;
        public static final int logo_laiwang=0x7f02013d;
        public static final int logo_laiwangmoments=0x7f02013e;
        public static final int logo_line=0x7f02013f;
        public static final int logo_linkedin=0x7f020140;
        public static final int logo_mingdao=0x7f020141;
        public static final int logo_pinterest=0x7f020142;
        public static final int logo_pocket=0x7f020143;
        public static final int logo_qq=0x7f020144;
        public static final int logo_qzone=0x7f020145;
        public static final int logo_renren=0x7f020146;
        public static final int logo_shortmessage=0x7f020147;
        public static final int logo_sinaweibo=0x7f020148;
        public static final int logo_sohusuishenkan=0x7f020149;
        public static final int logo_tencentweibo=0x7f02014a;
        public static final int logo_tumblr=0x7f02014b;
        public static final int logo_twitter=0x7f02014c;
        public static final int logo_vkontakte=0x7f02014d;
        public static final int logo_wechat=0x7f02014e;
        public static final int logo_wechatfavorite=0x7f02014f;
        public static final int logo_wechatmoments=0x7f020150;
        public static final int logo_whatsapp=0x7f020151;
        public static final int logo_yixin=0x7f020152;
        public static final int logo_yixinmoments=0x7f020153;
        public static final int logo_youdao=0x7f020154;
        public static final int logout_bg=0x7f020155;
        public static final int lostandfound_information_address=0x7f020156;
        public static final int lostandfound_phone_bg=0x7f020157;
        public static final int lostandfound_tel_icon=0x7f020158;
        public static final int mail_add=0x7f020159;
        public static final int mail_bg_title_bar=0x7f02015a;
        public static final int mail_bitmap_book_read_chapterlist_repeat=0x7f02015b;
        public static final int mail_bitmap_page_category_bg=0x7f02015c;
        public static final int mail_biz_news_column_add_subscribe=0x7f02015d;
        public static final int mail_btn_hide=0x7f02015e;
        public static final int mail_btn_submit=0x7f02015f;
        public static final int mail_btn_submit_click=0x7f020160;
        public static final int mail_btn_submit_nor=0x7f020161;
        public static final int mail_check_box_checked=0x7f020162;
        public static final int mail_check_box_normal=0x7f020163;
        public static final int mail_checkbox_f=0x7f020164;
        public static final int mail_checkbox_t=0x7f020165;
        public static final int mail_close_email=0x7f020166;
        public static final int mail_deal_check_box=0x7f020167;
        public static final int mail_dept_item_bg=0x7f020168;
        public static final int mail_detail_attach_icon=0x7f020169;
        public static final int mail_detail_doc_icon=0x7f02016a;
        public static final int mail_dialog_bg=0x7f02016b;
        public static final int mail_editor=0x7f02016c;
        public static final int mail_forward=0x7f02016d;
        public static final int mail_hide=0x7f02016e;
        public static final int mail_hide_on=0x7f02016f;
        public static final int mail_ic_category_mark=0x7f020170;
        public static final int mail_ic_item_normal_bg=0x7f020171;
        public static final int mail_ic_item_selected_bg=0x7f020172;
        public static final int mail_ic_launcher=0x7f020173;
        public static final int mail_ic_shelf_category_divider=0x7f020174;
        public static final int mail_ic_top_bar_category=0x7f020175;
        public static final int mail_ic_top_divider=0x7f020176;
        public static final int mail_jior_dept_icon=0x7f020177;
        public static final int mail_left=0x7f020178;
        public static final int mail_line=0x7f020179;
        public static final int mail_list=0x7f02017a;
        public static final int mail_list_bg=0x7f02017b;
        public static final int mail_open_email=0x7f02017c;
        public static final int mail_place_icon=0x7f02017d;
        public static final int mail_right=0x7f02017e;
        public static final int mail_selector_category_item=0x7f02017f;
        public static final int mail_send=0x7f020180;
        public static final int mail_send_a=0x7f020181;
        public static final int mail_shape=0x7f020182;
        public static final int mail_time_icon=0x7f020183;
        public static final int mail_type_down_arrow=0x7f020184;
        public static final int mail_type_right_arrow=0x7f020185;
        public static final int mail_type_up_arrow=0x7f020186;
        public static final int mail_user_edit_checkbox_bg=0x7f020187;
        public static final int mail_white=0x7f020188;
        public static final int main_bg=0x7f020189;
        public static final int main_cancel_down=0x7f02018a;
        public static final int main_cancel_up=0x7f02018b;
        public static final int main_title_bg=0x7f02018c;
        public static final int man_default=0x7f02018d;
        public static final int man_portrait=0x7f02018e;
        public static final int meeting_location=0x7f02018f;
        public static final int meeting_peoples=0x7f020190;
        public static final int meeting_time=0x7f020191;
        public static final int meetingminutes_big=0x7f020192;
        public static final int meetingminutes_big_on=0x7f020193;
        public static final int meetingminutes_btn_back=0x7f020194;
        public static final int meetingminutes_btn_big=0x7f020195;
        public static final int meetingminutes_btn_small=0x7f020196;
        public static final int meetingminutes_category_array_right=0x7f020197;
        public static final int meetingminutes_detail_doc_icon=0x7f020198;
        public static final int meetingminutes_divider=0x7f020199;
        public static final int meetingminutes_gudie_dot_normal=0x7f02019a;
        public static final int meetingminutes_gudie_dot_selected=0x7f02019b;
        public static final int meetingminutes_ic_shelf_category_divider=0x7f02019c;
        public static final int meetingminutes_left_hover_icon=0x7f02019d;
        public static final int meetingminutes_left_normal_icon=0x7f02019e;
        public static final int meetingminutes_seabar_icon_search=0x7f02019f;
        public static final int meetingminutes_search_white=0x7f0201a0;
        public static final int milestone_line=0x7f0201a1;
        public static final int milestone_point=0x7f0201a2;
        public static final int mmfooter_listtotext_arrow1_normal=0x7f0201a3;
        public static final int mmfooter_listtotext_arrow2_normal=0x7f0201a4;
        public static final int modify_cancle=0x7f0201a5;
        public static final int modify_ok=0x7f0201a6;
        public static final int more=0x7f0201a7;
        public static final int mp3_icon=0x7f0201a8;
        public static final int msg_all_choice=0x7f0201a9;
        public static final int msg_item_choice=0x7f0201aa;
        public static final int msg_setting_check_bg=0x7f0201ab;
        public static final int my_normal_bottombar=0x7f0201ac;
        public static final int mymeeting_bg_blue=0x7f0201ad;
        public static final int mymeeting_bg_gray=0x7f0201ae;
        public static final int navi_bg=0x7f0201af;
        public static final int net_site_bottombg=0x7f0201b0;
        public static final int net_site_noselect=0x7f0201b1;
        public static final int net_site_select=0x7f0201b2;
        public static final int net_site_topbg=0x7f0201b3;
        public static final int news_back_img_normal=0x7f0201b4;
        public static final int news_back_img_press=0x7f0201b5;
        public static final int news_big=0x7f0201b6;
        public static final int news_big_on=0x7f0201b7;
        public static final int news_btn_back=0x7f0201b8;
        public static final int news_btn_big=0x7f0201b9;
        public static final int news_btn_small=0x7f0201ba;
        public static final int news_category_array_right=0x7f0201bb;
        public static final int news_divider=0x7f0201bc;
        public static final int news_gudie_dot_normal=0x7f0201bd;
        public static final int news_gudie_dot_selected=0x7f0201be;
        public static final int news_img_defult=0x7f0201bf;
        public static final int news_left_hover_icon=0x7f0201c0;
        public static final int news_left_normal_icon=0x7f0201c1;
        public static final int news_main_title_bg=0x7f0201c2;
        public static final int news_school_news=0x7f0201c3;
        public static final int news_seabar_icon_search=0x7f0201c4;
        public static final int news_search_white=0x7f0201c5;
        public static final int news_subscribe=0x7f0201c6;
        public static final int no_coures=0x7f0201c7;
        public static final int no_exam=0x7f0201c8;
        public static final int no_icon=0x7f0201c9;
        public static final int no_man_portrait=0x7f0201ca;
        public static final int no_message=0x7f0201cb;
        public static final int no_photo=0x7f0201cc;
        public static final int no_plan=0x7f0201cd;
        public static final int no_update=0x7f0201ce;
        public static final int no_women_portrait=0x7f0201cf;
        public static final int noman_portrait=0x7f0201d0;
        public static final int none_class=0x7f0201d1;
        public static final int none_content=0x7f0201d2;
        public static final int nonparticipator=0x7f0201d3;
        public static final int notice_detail_doc_icon=0x7f0201d4;
        public static final int notification_dlerror=0x7f0201d5;
        public static final int notification_panel_dled=0x7f0201d6;
        public static final int officedoc_detail_doc_icon=0x7f0201d7;
        public static final int ok=0x7f0201d8;
        public static final int overview_left_icon=0x7f0201d9;
        public static final int overview_left_icon_down=0x7f0201da;
        public static final int overview_right_icon=0x7f0201db;
        public static final int overview_right_icon_down=0x7f0201dc;
        public static final int page_tel=0x7f0201dd;
        public static final int pages_tel_icon=0x7f0201de;
        public static final int pdf_icon=0x7f0201df;
        public static final int people=0x7f0201e0;
        public static final int phone_icon=0x7f0201e1;
        public static final int pin=0x7f0201e2;
        public static final int pk_icon=0x7f0201e3;
        public static final int pn1 = 0x7f0201e4;
        public static final int pn2 = 0x7f0201e5;
        public static final int pn3 = 0x7f0201e6;
        public static final int pn4 = 0x7f0201e7;
        public static final int pn5 = 0x7f0201e8;
        public static final int pn6 = 0x7f0201e9;
        public static final int pn7 = 0x7f0201ea;
        public static final int pn8 = 0x7f0201eb;
        public static final int png_icon = 0x7f0201ec;
        public static final int popup_background = 0x7f0201ed;
        public static final int popup_canle = 0x7f0201ee;
        public static final int ppt_icon = 0x7f0201ef;
        public static final int processguide_list_numbg = 0x7f0201f0;
        public static final int processguide_list_textbg = 0x7f0201f1;
        public static final int professionintroduction_small_right_icon = 0x7f0201f2;
        public static final int psd_icon = 0x7f0201f3;
        public static final int push_msg_layout_bg = 0x7f0201f4;
        public static final int query_icon = 0x7f0201f5;
        public static final int qzone_btn_blue_short_normal = 0x7f0201f6;
        public static final int qzone_btn_blue_short_pressed = 0x7f0201f7;
        public static final int qzone_inputbox_upload_pic = 0x7f0201f8;
        public static final int radio_bg = 0x7f0201f9;
        public static final int radio_bg_up = 0x7f0201fa;
        public static final int rar_icon = 0x7f0201fb;
        public static final int rating_bar = 0x7f0201fc;
        public static final int richpush_btn_selector = 0x7f0201fd;
        public static final int right_btn = 0x7f0201fe;
        public static final int right_contact_icon = 0x7f0201ff;
        public static final int salary_arrow_down = 0x7f020200;
        public static final int salary_arrow_top = 0x7f020201;
        public static final int schedule_tab4 = 0x7f020202;
        public static final int schedule_tab4_on = 0x7f020203;
        public static final int school_news = 0x7f020204;
        public static final int school_news_default_icon = 0x7f020205;
        public static final int scroll_right = 0x7f020206;
        public static final int scroll_right_border = 0x7f020207;
        public static final int seabar_icon_search = 0x7f020208;
        public static final int search = 0x7f020209;
        public static final int search_btn = 0x7f02020a;
        public static final int search_edit_bg = 0x7f02020b;
        public static final int search_white = 0x7f02020c;
        public static final int select_input_icon = 0x7f02020d;
        public static final int service_error = 0x7f02020e;
        public static final int setting_options_bg = 0x7f02020f;
        public static final int share = 0x7f020210;
        public static final int share_app = 0x7f020211;
        public static final int sidebar_bg = 0x7f020212;
        public static final int sidebar_choose1_item = 0x7f020213;
        public static final int sidebar_choose_item = 0x7f020214;
        public static final int sidebar_unchoose1_item = 0x7f020215;
        public static final int sidebar_unchoose_item = 0x7f020216;
        public static final int signin_icon = 0x7f020217;
        public static final int signined_iocn = 0x7f020218;
        public static final int site = 0x7f020219;
        public static final int site_account_icon = 0x7f02021a;
        public static final int site_add_icon = 0x7f02021b;
        public static final int site_cleanup_icon = 0x7f02021c;
        public static final int site_clock = 0x7f02021d;
        public static final int site_close_icon = 0x7f02021e;
        public static final int site_disturb_icon = 0x7f02021f;
        public static final int site_email_icon = 0x7f020220;
        public static final int site_exit = 0x7f020221;
        public static final int site_feedback_icon = 0x7f020222;
        public static final int site_filemanage_icon = 0x7f020223;
        public static final int site_help_icon = 0x7f020224;
        public static final int site_hover_site = 0x7f020225;
        public static final int site_icon = 0x7f020226;
        public static final int site_image = 0x7f020227;
        public static final int site_information_hover = 0x7f020228;
        public static final int site_information_normal = 0x7f020229;
        public static final int site_language_icon = 0x7f02022a;
        public static final int site_membert_topbg = 0x7f02022b;
        public static final int site_msg_btn = 0x7f02022c;
        public static final int site_network = 0x7f02022d;
        public static final int site_nonetwork = 0x7f02022e;
        public static final int site_normal_site = 0x7f02022f;
        public static final int site_open_icon = 0x7f020230;
        public static final int site_password_icon = 0x7f020231;
        public static final int site_set_btn = 0x7f020232;
        public static final int site_song_icon = 0x7f020233;
        public static final int site_theme = 0x7f020234;
        public static final int site_trumpet = 0x7f020235;
        public static final int site_updates_icon = 0x7f020236;
        public static final int skyblue_actionbar_back_btn = 0x7f020237;
        public static final int skyblue_actionbar_ok_btn = 0x7f020238;
        public static final int skyblue_editpage_bg = 0x7f020239;
        public static final int skyblue_editpage_close = 0x7f02023a;
        public static final int skyblue_editpage_divider = 0x7f02023b;
        public static final int skyblue_editpage_image_bg = 0x7f02023c;
        public static final int skyblue_editpage_image_remove = 0x7f02023d;
        public static final int skyblue_logo_baidutieba = 0x7f02023e;
        public static final int skyblue_logo_baidutieba_checked = 0x7f02023f;
        public static final int skyblue_logo_bluetooth = 0x7f020240;
        public static final int skyblue_logo_bluetooth_checked = 0x7f020241;
        public static final int skyblue_logo_douban = 0x7f020242;
        public static final int skyblue_logo_douban_checked = 0x7f020243;
        public static final int skyblue_logo_dropbox = 0x7f020244;
        public static final int skyblue_logo_dropbox_checked = 0x7f020245;
        public static final int skyblue_logo_email = 0x7f020246;
        public static final int skyblue_logo_email_checked = 0x7f020247;
        public static final int skyblue_logo_evernote = 0x7f020248;
        public static final int skyblue_logo_evernote_checked = 0x7f020249;
        public static final int skyblue_logo_facebook = 0x7f02024a;
        public static final int skyblue_logo_facebook_checked = 0x7f02024b;
        public static final int skyblue_logo_facebookmessenger = 0x7f02024c;
        public static final int skyblue_logo_facebookmessenger_checked = 0x7f02024d;
        public static final int skyblue_logo_flickr = 0x7f02024e;
        public static final int skyblue_logo_flickr_checked = 0x7f02024f;
        public static final int skyblue_logo_foursquare = 0x7f020250;
        public static final int skyblue_logo_foursquare_checked = 0x7f020251;
        public static final int skyblue_logo_googleplus = 0x7f020252;
        public static final int skyblue_logo_googleplus_checked = 0x7f020253;
        public static final int skyblue_logo_instagram = 0x7f020254;
        public static final int skyblue_logo_instagram_checked = 0x7f020255;
        public static final int skyblue_logo_instapaper = 0x7f020256;
        public static final int skyblue_logo_instapaper_checked = 0x7f020257;
        public static final int skyblue_logo_kaixin = 0x7f020258;
        public static final int skyblue_logo_kaixin_checked = 0x7f020259;
        public static final int skyblue_logo_kakaostory = 0x7f02025a;
        public static final int skyblue_logo_kakaostory_checked = 0x7f02025b;
        public static final int skyblue_logo_kakaotalk = 0x7f02025c;
        public static final int skyblue_logo_kakaotalk_checked = 0x7f02025d;
        public static final int skyblue_logo_laiwangmoments = 0x7f02025e;
        public static final int skyblue_logo_laiwangmoments_checked = 0x7f02025f;
        public static final int skyblue_logo_line = 0x7f020260;
        public static final int skyblue_logo_line_checked = 0x7f020261;
        public static final int skyblue_logo_linkedin = 0x7f020262;
        public static final int skyblue_logo_linkedin_checked = 0x7f020263;
        public static final int skyblue_logo_mingdao = 0x7f020264;
        public static final int skyblue_logo_mingdao_checked = 0x7f020265;
        public static final int skyblue_logo_neteasemicroblog = 0x7f020266;
        public static final int skyblue_logo_neteasemicroblog_checked = 0x7f020267;
        public static final int skyblue_logo_pinterest = 0x7f020268;
        public static final int skyblue_logo_pinterest_checked = 0x7f020269;
        public static final int skyblue_logo_pocket = 0x7f02026a;
        public static final int skyblue_logo_pocket_checked = 0x7f02026b;
        public static final int skyblue_logo_qq = 0x7f02026c;
        public static final int skyblue_logo_qq_checked = 0x7f02026d;
        public static final int skyblue_logo_qzone = 0x7f02026e;
        public static final int skyblue_logo_qzone_checked = 0x7f02026f;
        public static final int skyblue_logo_renren = 0x7f020270;
        public static final int skyblue_logo_renren_checked = 0x7f020271;
        public static final int skyblue_logo_shortmessage = 0x7f020272;
        public static final int skyblue_logo_shortmessage_checked = 0x7f020273;
        public static final int skyblue_logo_sinaweibo = 0x7f020274;
        public static final int skyblue_logo_sinaweibo_checked = 0x7f020275;
        public static final int skyblue_logo_sohumicroblog = 0x7f020276;
        public static final int skyblue_logo_sohumicroblog_checked = 0x7f020277;
        public static final int skyblue_logo_sohusuishenkan = 0x7f020278;
        public static final int skyblue_logo_sohusuishenkan_checked = 0x7f020279;
        public static final int skyblue_logo_tencentweibo = 0x7f02027a;
        public static final int skyblue_logo_tencentweibo_checked = 0x7f02027b;
        public static final int skyblue_logo_tumblr = 0x7f02027c;
        public static final int skyblue_logo_tumblr_checked = 0x7f02027d;
        public static final int skyblue_logo_twitter = 0x7f02027e;
        public static final int skyblue_logo_twitter_checked = 0x7f02027f;
        public static final int skyblue_logo_vkontakte = 0x7f020280;
        public static final int skyblue_logo_vkontakte_checked = 0x7f020281;
        public static final int skyblue_logo_wechat = 0x7f020282;
        public static final int skyblue_logo_wechat_checked = 0x7f020283;
        public static final int skyblue_logo_wechatfavorite = 0x7f020284;
        public static final int skyblue_logo_wechatfavorite_checked = 0x7f020285;
        public static final int skyblue_logo_wechatmoments = 0x7f020286;
        public static final int skyblue_logo_wechatmoments_checked = 0x7f020287;
        public static final int skyblue_logo_whatsapp = 0x7f020288;
        public static final int skyblue_logo_whatsapp_checked = 0x7f020289;
        public static final int skyblue_logo_yixin = 0x7f02028a;
        public static final int skyblue_logo_yixin_checked = 0x7f02028b;
        public static final int skyblue_logo_yixinmoments = 0x7f02028c;
        public static final int skyblue_logo_yixinmoments_checked = 0x7f02028d;
        public static final int skyblue_logo_youdao = 0x7f02028e;
        public static final int skyblue_logo_youdao_checked = 0x7f02028f;
        public static final int skyblue_platform_checked = 0x7f020290;
        public static final int skyblue_platform_checked_disabled = 0x7f020291;
        public static final int skyblue_platform_list_item = 0x7f020292;
        public static final int skyblue_platform_list_item_selected = 0x7f020293;
        public static final int skyblue_platform_list_selector = 0x7f020294;
        public static final int small = 0x7f020295;
        public static final int small_on = 0x7f020296;
        public static final int small_right_icon = 0x7f020297;
        public static final int smilewall_apptheme_progress_secondary_holo_light = 0x7f020298;
        public static final int smilewall_bg_blue_holo = 0x7f020299;
        public static final int smilewall_bg_btn = 0x7f02029a;
        public static final int smilewall_bg_love = 0x7f02029b;
        public static final int smilewall_bg_tread = 0x7f02029c;
        public static final int smilewall_black_bg = 0x7f02029d;
        public static final int smilewall_border = 0x7f02029e;
        public static final int smilewall_btn_check_off_disabled_focused_holo_light = 0x7f02029f;
        public static final int smilewall_btn_love_pressed = 0x7f0202a0;
        public static final int smilewall_btn_love_unabled = 0x7f0202a1;
        public static final int smilewall_btn_tread_pressed = 0x7f0202a2;
        public static final int smilewall_btn_tread_unabled = 0x7f0202a3;
        public static final int smilewall_default_ptr_flip = 0x7f0202a4;
        public static final int smilewall_default_ptr_flip_bottom = 0x7f0202a5;
        public static final int smilewall_default_ptr_rotate = 0x7f0202a6;
        public static final int smilewall_empty_photo = 0x7f0202a7;
        public static final int smilewall_exhibition_arrow = 0x7f0202a8;
        public static final int smilewall_ic_transparent = 0x7f0202a9;
        public static final int smilewall_indicator_arrow = 0x7f0202aa;
        public static final int smilewall_list_focused_holo = 0x7f0202ab;
        public static final int smilewall_more = 0x7f0202ac;
        public static final int smilewall_mysmilewall_ico = 0x7f0202ad;
        public static final int smilewall_navigation_item = 0x7f0202ae;
        public static final int smilewall_news_item_bg = 0x7f0202af;
        public static final int smilewall_red = 0x7f0202b0;
        public static final int smilewall_round_grey_corner = 0x7f0202b1;
        public static final int smilewall_round_white_corner = 0x7f0202b2;
        public static final int smilewall_share = 0x7f0202b3;
        public static final int smilewall_showpopu_ico = 0x7f0202b4;
        public static final int smilewall_tab_bg = 0x7f0202b5;
        public static final int smilewall_tab_on_bg = 0x7f0202b6;
        public static final int smilewall_wxq_pz = 0x7f0202b7;
        public static final int smilewall_wxq_xc = 0x7f0202b8;
        public static final int smilewall_xlistview_arrow = 0x7f0202b9;
        public static final int snumber = 0x7f0202ba;
        public static final int spinner_normal = 0x7f0202bb;
        public static final int spinner_pressed = 0x7f0202bc;
        public static final int ssdk_auth_title_back = 0x7f0202bd;
        public static final int ssdk_back_arr = 0x7f0202be;
        public static final int ssdk_logo = 0x7f0202bf;
        public static final int ssdk_oks_auth_follow_cb_chd = 0x7f0202c0;
        public static final int ssdk_oks_auth_follow_cb_unc = 0x7f0202c1;
        public static final int ssdk_oks_auth_title_back = 0x7f0202c2;
        public static final int ssdk_oks_blue_point = 0x7f0202c3;
        public static final int ssdk_oks_btn_back_nor = 0x7f0202c4;
        public static final int ssdk_oks_classic_platform_corners_bg = 0x7f0202c5;
        public static final int ssdk_oks_edittext_back = 0x7f0202c6;
        public static final int ssdk_oks_img_cancel = 0x7f0202c7;
        public static final int ssdk_oks_light_blue_point = 0x7f0202c8;
        public static final int ssdk_oks_logo_alipay = 0x7f0202c9;
        public static final int ssdk_oks_logo_bluetooth = 0x7f0202ca;
        public static final int ssdk_oks_logo_douban = 0x7f0202cb;
        public static final int ssdk_oks_logo_dropbox = 0x7f0202cc;
        public static final int ssdk_oks_logo_email = 0x7f0202cd;
        public static final int ssdk_oks_logo_evernote = 0x7f0202ce;
        public static final int ssdk_oks_logo_facebook = 0x7f0202cf;
        public static final int ssdk_oks_logo_facebookmessenger = 0x7f0202d0;
        public static final int ssdk_oks_logo_flickr = 0x7f0202d1;
        public static final int ssdk_oks_logo_foursquare = 0x7f0202d2;
        public static final int ssdk_oks_logo_googleplus = 0x7f0202d3;
        public static final int ssdk_oks_logo_instagram = 0x7f0202d4;
        public static final int ssdk_oks_logo_instapaper = 0x7f0202d5;
        public static final int ssdk_oks_logo_kaixin = 0x7f0202d6;
        public static final int ssdk_oks_logo_kakaostory = 0x7f0202d7;
        public static final int ssdk_oks_logo_kakaotalk = 0x7f0202d8;
        public static final int ssdk_oks_logo_laiwang = 0x7f0202d9;
        public static final int ssdk_oks_logo_laiwangmoments = 0x7f0202da;
        public static final int ssdk_oks_logo_line = 0x7f0202db;
        public static final int ssdk_oks_logo_linkedin = 0x7f0202dc;
        public static final int ssdk_oks_logo_mingdao = 0x7f0202dd;
        public static final int ssdk_oks_logo_pinterest = 0x7f0202de;
        public static final int ssdk_oks_logo_pocket = 0x7f0202df;
        public static final int ssdk_oks_logo_qq = 0x7f0202e0;
        public static final int ssdk_oks_logo_qzone = 0x7f0202e1;
        public static final int ssdk_oks_logo_renren = 0x7f0202e2;
        public static final int ssdk_oks_logo_shortmessage = 0x7f0202e3;
        public static final int ssdk_oks_logo_sinaweibo = 0x7f0202e4;
        public static final int ssdk_oks_logo_sohusuishenkan = 0x7f0202e5;
        public static final int ssdk_oks_logo_tencentweibo = 0x7f0202e6;
        public static final int ssdk_oks_logo_tumblr = 0x7f0202e7;
        public static final int ssdk_oks_logo_twitter = 0x7f0202e8;
        public static final int ssdk_oks_logo_vkontakte = 0x7f0202e9;
        public static final int ssdk_oks_logo_wechat = 0x7f0202ea;
        public static final int ssdk_oks_logo_wechatfavorite = 0x7f0202eb;
        public static final int ssdk_oks_logo_wechatmoments = 0x7f0202ec;
        public static final int ssdk_oks_logo_whatsapp = 0x7f0202ed;
        public static final int ssdk_oks_logo_yixin = 0x7f0202ee;
        public static final int ssdk_oks_logo_yixinmoments = 0x7f0202ef;
        public static final int ssdk_oks_logo_youdao = 0x7f0202f0;
        public static final int ssdk_oks_pin = 0x7f0202f1;
        public static final int ssdk_oks_ptr_ptr = 0x7f0202f2;
        public static final int ssdk_oks_shake_to_share_back = 0x7f0202f3;
        public static final int ssdk_oks_skyblue_actionbar_back_btn = 0x7f0202f4;
        public static final int ssdk_oks_skyblue_actionbar_ok_btn = 0x7f0202f5;
        public static final int ssdk_oks_skyblue_editpage_bg = 0x7f0202f6;
        public static final int ssdk_oks_skyblue_editpage_close = 0x7f0202f7;
        public static final int ssdk_oks_skyblue_editpage_divider = 0x7f0202f8;
        public static final int ssdk_oks_skyblue_editpage_image_bg = 0x7f0202f9;
        public static final int ssdk_oks_skyblue_editpage_image_remove = 0x7f0202fa;
        public static final int ssdk_oks_skyblue_logo_alipayshare = 0x7f0202fb;
        public static final int ssdk_oks_skyblue_logo_alipayshare_checked = 0x7f0202fc;
        public static final int ssdk_oks_skyblue_logo_baidutieba = 0x7f0202fd;
        public static final int ssdk_oks_skyblue_logo_baidutieba_checked = 0x7f0202fe;
        public static final int ssdk_oks_skyblue_logo_bluetooth = 0x7f0202ff;
        public static final int ssdk_oks_skyblue_logo_bluetooth_checked = 0x7f020300;
        public static final int ssdk_oks_skyblue_logo_douban = 0x7f020301;
        public static final int ssdk_oks_skyblue_logo_douban_checked = 0x7f020302;
        public static final int ssdk_oks_skyblue_logo_dropbox = 0x7f020303;
        public static final int ssdk_oks_skyblue_logo_dropbox_checked = 0x7f020304;
        public static final int ssdk_oks_skyblue_logo_email = 0x7f020305;
        public static final int ssdk_oks_skyblue_logo_email_checked = 0x7f020306;
        public static final int ssdk_oks_skyblue_logo_evernote = 0x7f020307;
        public static final int ssdk_oks_skyblue_logo_evernote_checked = 0x7f020308;
        public static final int ssdk_oks_skyblue_logo_facebook = 0x7f020309;
        public static final int ssdk_oks_skyblue_logo_facebook_checked = 0x7f02030a;
        public static final int ssdk_oks_skyblue_logo_facebookmessenger = 0x7f02030b;
        public static final int ssdk_oks_skyblue_logo_facebookmessenger_checked = 0x7f02030c;
        public static final int ssdk_oks_skyblue_logo_flickr = 0x7f02030d;
        public static final int ssdk_oks_skyblue_logo_flickr_checked = 0x7f02030e;
        public static final int ssdk_oks_skyblue_logo_foursquare = 0x7f02030f;
        public static final int ssdk_oks_skyblue_logo_foursquare_checked = 0x7f020310;
        public static final int ssdk_oks_skyblue_logo_googleplus = 0x7f020311;
        public static final int ssdk_oks_skyblue_logo_googleplus_checked = 0x7f020312;
        public static final int ssdk_oks_skyblue_logo_instagram = 0x7f020313;
        public static final int ssdk_oks_skyblue_logo_instagram_checked = 0x7f020314;
        public static final int ssdk_oks_skyblue_logo_instapaper = 0x7f020315;
        public static final int ssdk_oks_skyblue_logo_instapaper_checked = 0x7f020316;
        public static final int ssdk_oks_skyblue_logo_kaixin = 0x7f020317;
        public static final int ssdk_oks_skyblue_logo_kaixin_checked = 0x7f020318;
        public static final int ssdk_oks_skyblue_logo_kakaostory = 0x7f020319;
        public static final int ssdk_oks_skyblue_logo_kakaostory_checked = 0x7f02031a;
        public static final int ssdk_oks_skyblue_logo_kakaotalk = 0x7f02031b;
        public static final int ssdk_oks_skyblue_logo_kakaotalk_checked = 0x7f02031c;
        public static final int ssdk_oks_skyblue_logo_laiwangmoments = 0x7f02031d;
        public static final int ssdk_oks_skyblue_logo_laiwangmoments_checked = 0x7f02031e;
        public static final int ssdk_oks_skyblue_logo_line = 0x7f02031f;
        public static final int ssdk_oks_skyblue_logo_line_checked = 0x7f020320;
        public static final int ssdk_oks_skyblue_logo_linkedin = 0x7f020321;
        public static final int ssdk_oks_skyblue_logo_linkedin_checked = 0x7f020322;
        public static final int ssdk_oks_skyblue_logo_mingdao = 0x7f020323;
        public static final int ssdk_oks_skyblue_logo_mingdao_checked = 0x7f020324;
        public static final int ssdk_oks_skyblue_logo_neteasemicroblog = 0x7f020325;
        public static final int ssdk_oks_skyblue_logo_neteasemicroblog_checked = 0x7f020326;
        public static final int ssdk_oks_skyblue_logo_pinterest = 0x7f020327;
        public static final int ssdk_oks_skyblue_logo_pinterest_checked = 0x7f020328;
        public static final int ssdk_oks_skyblue_logo_pocket = 0x7f020329;
        public static final int ssdk_oks_skyblue_logo_pocket_checked = 0x7f02032a;
        public static final int ssdk_oks_skyblue_logo_qq = 0x7f02032b;
        public static final int ssdk_oks_skyblue_logo_qq_checked = 0x7f02032c;
        public static final int ssdk_oks_skyblue_logo_qzone = 0x7f02032d;
        public static final int ssdk_oks_skyblue_logo_qzone_checked = 0x7f02032e;
        public static final int ssdk_oks_skyblue_logo_renren = 0x7f02032f;
        public static final int ssdk_oks_skyblue_logo_renren_checked = 0x7f020330;
    }
	public static final class id {
		public static final int pull_to_load_footer_content = 0x7f0c031d;
		public static final int pull_to_load_footer_progressbar = 0x7f0c031e;
		public static final int pull_to_load_footer_hint_textview = 0x7f0c031f;
		public static final int pull_to_refresh_header_content = 0x7f0c0320;
		public static final int pull_to_refresh_header_text = 0x7f0c0321;
		public static final int pull_to_refresh_header_hint_textview = 0x7f0c0322;
		public static final int pull_to_refresh_header_time = 0x7f0c0324;
		public static final int pull_to_refresh_last_update_time_text = 0x7f0c0323;
		public static final int pull_to_refresh_header_arrow = 0x7f0c0325;
		public static final int pull_to_refresh_header_progressbar = 0x7f0c0326;
		public static final int oa_send_Title = 0x7f0c02dd;
		public static final int send_btn = 0x7f0c027f;
		public static final int project_item_name = 0x7f0c02c1;
		public static final int project_check = 0x7f0c02c2;
		public static final int project_listview = 0x7f0c02c3;
		public static final int public_top_layout = 0x7f0c0312;
		public static final int public_info_attachment_layout = 0x7f0c0316;
		public static final int public_information_detail_all_content = 0x7f0c0313;
		public static final int public_list = 0x7f0c0319;
		public static final int public_info_search_list = 0x7f0c031b;
		public static final int progress_layout = 0x7f0c02cb;
		public static final int pull_to_refresh_image = 0x7f0c0392;
		public static final int pull_to_refresh_progress = 0x7f0c0393;
		public static final int pull_to_refresh_text = 0x7f0c0394;
		public static final int pull_to_refresh_sub_text = 0x7f0c0395;
		public static final int oa_document_attachment_layout = 0x7f0c02d5;
		public static final int oa_document_list = 0x7f0c02d9;
		public static final int right_image = 0x7f0c0203;
		public static final int salaryTitle = 0x7f0c02f8;
		public static final int yes = 0x7f0c002c;

		public static final int pullDownFromTop = 0x7f0c003b;
		public static final int pullFromEnd = 0x7f0c003c;
		public static final int pullFromStart = 0x7f0c003d;
		public static final int pullUpFromBottom = 0x7f0c003e;
		public static final int reveal = 0x7f0c0043;
		public static final int rotate = 0x7f0c0040;
		public static final int textEnd = 0x7f0c0027;
		public static final int textStart = 0x7f0c0028;
		public static final int viewEnd = 0x7f0c0029;
		public static final int viewStart = 0x7f0c002a;
		public static final int rtl = 0x7f0c0022;

		public static final int xn_txt = 0x7f0c0442;
		public static final int sure_btn = 0x7f0c0162;
		public static final int search_btn = 0x7f0c005d;

		public static final int oa_documet_list_itemt_content = 0x7f0c02d6;
		public static final int office_phone_layout = 0x7f0c018b;
		public static final int okImageView = 0x7f0c0362;
		public static final int ok_btn = 0x7f0c00a7;
		public static final int onecard = 0x7f0c02e5;
		public static final int op_btn = 0x7f0c0047;
		public static final int op_layout = 0x7f0c0053;
		public static final int opinion_edit = 0x7f0c03ef;
		public static final int opinion_switch_icon = 0x7f0c03ee;
		public static final int opinion_tip_txt = 0x7f0c03ed;
		public static final int original_pwd_check = 0x7f0c0328;
		public static final int original_pwd_edit = 0x7f0c0327;
		public static final int others = 0x7f0c022f;
		public static final int outsideInset = 0x7f0c0014;
		public static final int outsideOverlay = 0x7f0c0015;
		public static final int overview_detail_img = 0x7f0c02ec;
		public static final int overview_info = 0x7f0c02eb;
		public static final int overview_item_des = 0x7f0c02f0;
		public static final int overview_item_img = 0x7f0c02ee;
		public static final int overview_item_title = 0x7f0c02ef;
		public static final int overview_listview = 0x7f0c02f1;
		public static final int page_top_layout = 0x7f0c02ab;
		public static final int payall = 0x7f0c02fc;
		public static final int paybuttom = 0x7f0c02fb;
		public static final int paylistlay = 0x7f0c02e4;
		public static final int paymentquerylist = 0x7f0c02f9;
		public static final int payname = 0x7f0c02f3;
		public static final int pb = 0x7f0c0088;
		public static final int pbLayout = 0x7f0c0086;
		public static final int pdfView = 0x7f0c02e0;
		public static final int people = 0x7f0c022e;
		public static final int person_btn = 0x7f0c0285;
		public static final int person_layout = 0x7f0c0283;
		public static final int person_show = 0x7f0c0292;
		public static final int person_text = 0x7f0c0284;
		public static final int person_tip1 = 0x7f0c03a9;
		public static final int person_tip_txt1 = 0x7f0c03aa;
		public static final int phone = 0x7f0c0098;
		public static final int phone_child_list = 0x7f0c044b;
		public static final int phone_icon = 0x7f0c015d;
		public static final int phone_image = 0x7f0c0300;
		public static final int phone_layout = 0x7f0c0172;
		public static final int phone_list = 0x7f0c0157;
		public static final int phone_listview = 0x7f0c044f;
		public static final int phone_listview1 = 0x7f0c0154;
		public static final int phone_scrollview = 0x7f0c044d;
		public static final int phone_text = 0x7f0c02ff;
		public static final int photo = 0x7f0c02b2;
		public static final int pic_des = 0x7f0c0349;
		public static final int pic_grid = 0x7f0c0345;
		public static final int pic_name = 0x7f0c0348;
		public static final int place_text = 0x7f0c024d;
		public static final int place_tip_text = 0x7f0c024c;
		public static final int plan_address = 0x7f0c01ca;
		public static final int plan_begin_date_text = 0x7f0c01be;
		public static final int plan_begin_time_text = 0x7f0c01c0;
		public static final int plan_check = 0x7f0c01c8;
		public static final int plan_comp_text = 0x7f0c01c3;
		public static final int plan_date_text = 0x7f0c043a;
		public static final int plan_dept_text = 0x7f0c043f;
		public static final int plan_end_text = 0x7f0c01bf;
		public static final int plan_lead_id = 0x7f0c0439;
		public static final int plan_lead_text = 0x7f0c01c4;
		public static final int plan_long_text = 0x7f0c01c1;
		public static final int plan_other_user_text = 0x7f0c043e;
		public static final int plan_people_text = 0x7f0c01c5;
		public static final int plan_person = 0x7f0c01cb;
		public static final int plan_person_1 = 0x7f0c01cc;
		public static final int plan_place_text = 0x7f0c01c2;
		public static final int plan_time = 0x7f0c01c9;
		public static final int plan_time_t_text = 0x7f0c043c;
		public static final int plan_time_text = 0x7f0c043b;
		public static final int plan_title = 0x7f0c01c7;
		public static final int plan_title_text = 0x7f0c01bd;
		public static final int plan_xld_text = 0x7f0c043d;
		public static final int port_edit = 0x7f0c02bf;
		public static final int process_content = 0x7f0c0309;
		public static final int process_expan_list = 0x7f0c030a;
		public static final int process_top_layout = 0x7f0c0308;
		public static final int progressBar = 0x7f0c01ae;
		public static final int pscj_text = 0x7f0c01e7;
		public static final int pull_out = 0x7f0c0009;
		public static final int pwd_sure_edit = 0x7f0c032a;
		public static final int qkje = 0x7f0c00ae;
		public static final int qmcj_text = 0x7f0c01e8;
		public static final int qq_layout = 0x7f0c017b;
		public static final int qq_text = 0x7f0c0252;
		public static final int radio_group = 0x7f0c01af;
		public static final int ratingBar = 0x7f0c01d9;
		public static final int rd_en = 0x7f0c021d;
		public static final int rd_system = 0x7f0c021b;
		public static final int rd_zh = 0x7f0c021c;
		public static final int re_load_btn = 0x7f0c023d;
		public static final int receive_mail = 0x7f0c0265;
		public static final int record = 0x7f0c02e1;
		public static final int record_arr_time = 0x7f0c03f7;
		public static final int record_base_info = 0x7f0c03f2;
		public static final int record_complete_time = 0x7f0c03f8;
		public static final int record_deal_opinion_detail = 0x7f0c03f6;
		public static final int record_deal_person = 0x7f0c03f4;
		public static final int record_deal_position = 0x7f0c03f5;
		public static final int record_node = 0x7f0c03f3;
		public static final int record_switch_icon = 0x7f0c03f9;
		public static final int record_tab_name = 0x7f0c03fa;
		public static final int relativeLT_img = 0x7f0c0369;
		public static final int requestLoad = 0x7f0c01a1;
		public static final int requestTitle = 0x7f0c0114;
		public static final int request_btn = 0x7f0c01d0;
		public static final int rg_language = 0x7f0c021a;
		public static final int right = 0x7f0c0006;
		public static final int right_action = 0x7f0c0205;
		public static final int right_action_1 = 0x7f0c0208;
		public static final int salary_expandable_listview = 0x7f0c0339;
		public static final int scenery_item_des = 0x7f0c033d;
		public static final int scenery_item_img = 0x7f0c033b;
		public static final int scenery_item_title = 0x7f0c033c;
		public static final int scenery_listview = 0x7f0c00b7;
		public static final int scenery_top_layout = 0x7f0c033e;
		public static final int scroll = 0x7f0c0074;
		public static final int scrollView = 0x7f0c03e4;
		public static final int scrollView1 = 0x7f0c0225;
		public static final int scroll_view = 0x7f0c0048;
		public static final int scrolling = 0x7f0c002f;
		public static final int scrollview = 0x7f0c0002;
		public static final int search_body_layout = 0x7f0c014c;
		public static final int search_delete_icon = 0x7f0c0153;
		public static final int search_edit = 0x7f0c0065;
		public static final int search_edit_cmssearch = 0x7f0c0131;
		public static final int search_go = 0x7f0c0066;
		public static final int search_go_cmssearch = 0x7f0c0132;
		public static final int search_history_list_view = 0x7f0c014e;
		public static final int search_key_title = 0x7f0c0152;
		public static final int search_key_txt = 0x7f0c014a;
		public static final int search_layout = 0x7f0c005b;
		public static final int search_result_list_view = 0x7f0c014d;
		public static final int search_search_btn = 0x7f0c014b;
		public static final int search_time_icon = 0x7f0c0151;
		public static final int search_title_text = 0x7f0c014f;
		public static final int search_top_layout = 0x7f0c0149;
		public static final int select = 0x7f0c02a6;
		public static final int select_icon = 0x7f0c03de;
		public static final int select_options = 0x7f0c03e0;
		public static final int send_img = 0x7f0c0264;
		public static final int send_mail = 0x7f0c0266;
		public static final int senior_contact_icon = 0x7f0c028b;
		public static final int senior_dept_name = 0x7f0c028d;
		public static final int senior_img_icon = 0x7f0c028a;
		public static final int serior_dept_check = 0x7f0c028c;
		public static final int service_listview = 0x7f0c00fb;
		public static final int service_name = 0x7f0c00fe;
		public static final int service_pic = 0x7f0c00fd;
		public static final int service_profile = 0x7f0c00ff;
		public static final int service_top_layout = 0x7f0c00f7;
		public static final int share_btn = 0x7f0c0247;
		public static final int share_btn_cms = 0x7f0c0120;
		public static final int share_layout = 0x7f0c0054;
		public static final int share_webview = 0x7f0c0230;
		public static final int should_pay_tv = 0x7f0c032f;
		public static final int shouldpay = 0x7f0c02f4;
		public static final int show_all_choice_layout = 0x7f0c03e8;
		public static final int show_contact = 0x7f0c016a;
		public static final int show_dept_txt = 0x7f0c0273;
		public static final int show_dept_txt_tip = 0x7f0c0272;
		public static final int show_text = 0x7f0c03df;
		public static final int show_value_layout = 0x7f0c03dd;
		public static final int show_webimage_imageview = 0x7f0c0350;
		public static final int showbaseinfo = 0x7f0c00aa;
		public static final int showtext1 = 0x7f0c03ba;
		public static final int showtext2 = 0x7f0c03bd;
		public static final int singleChoice = 0x7f0c0038;
		public static final int site = 0x7f0c022a;
		public static final int site_btn = 0x7f0c013b;
		public static final int slide_menu = 0x7f0c0279;
		public static final int software = 0x7f0c001e;
		public static final int spinner = 0x7f0c0372;
		public static final int spinner_choice = 0x7f0c0407;
		public static final int sta_jd = 0x7f0c01f4;
		public static final int sta_max = 0x7f0c01f1;
		public static final int sta_min = 0x7f0c01f2;
		public static final int sta_re = 0x7f0c01f3;
		public static final int sta_var = 0x7f0c01f0;
		public static final int sta_xn = 0x7f0c01ef;
		public static final int start_img = 0x7f0c039b;
		public static final int startlayout = 0x7f0c039a;
		public static final int statistics_list = 0x7f0c01f8;
		public static final int status_img = 0x7f0c0228;
		public static final int step_num = 0x7f0c030d;
		public static final int step_text = 0x7f0c030e;
		public static final int stgv = 0x7f0c0003;
		public static final int subject_text = 0x7f0c03d0;
		public static final int submit_btn = 0x7f0c0277;
		public static final int sum = 0x7f0c02e2;
		public static final int sure = 0x7f0c0115;
		public static final int sure_choice = 0x7f0c03fb;
		public static final int swipe = 0x7f0c02a5;
		public static final int sync_date_layout = 0x7f0c00b5;
		public static final int sync_date_tip_tv = 0x7f0c039c;
		public static final int tab_announcement_layout = 0x7f0c0082;
		public static final int tab_item_title = 0x7f0c0200;
		public static final int tab_layout = 0x7f0c00a2;
		public static final int tab_layout_smile = 0x7f0c0398;
		public static final int tab_layout_todoItem = 0x7f0c03d4;
		public static final int teacher_contact_list_primary_dept_item_iv_indicator = 0x7f0c039e;
		public static final int teacher_contact_list_primary_dept_item_tv_dept_name = 0x7f0c039d;
		public static final int teacher_contact_list_secondary_dept_item_tv_dept_name = 0x7f0c039f;
		public static final int teacher_contact_list_secondary_dept_item_tv_staff_num = 0x7f0c03a0;
		public static final int teacher_contact_list_staff_group_item_iv_more_operation_btn = 0x7f0c03a3;
		public static final int teacher_contact_list_staff_group_item_tv_name = 0x7f0c03a1;
		public static final int teacher_contact_list_staff_group_item_tv_num = 0x7f0c03a2;
		public static final int textCounterTextView = 0x7f0c035a;
		public static final int textEditText = 0x7f0c0358;
		public static final int textView0 = 0x7f0c01b4;
		public static final int textView1 = 0x7f0c009f;
		public static final int textView10 = 0x7f0c0094;
		public static final int textView11 = 0x7f0c017d;
		public static final int textView2 = 0x7f0c009b;
		public static final int textView20 = 0x7f0c0095;
		public static final int textView3 = 0x7f0c0099;
		public static final int textView4 = 0x7f0c00a0;
		public static final int textView5 = 0x7f0c0181;
		public static final int textView6 = 0x7f0c01aa;
		public static final int textView7 = 0x7f0c0185;
		public static final int textView8 = 0x7f0c01ab;
		public static final int textView9 = 0x7f0c0178;
		public static final int time = 0x7f0c00b4;
		public static final int timePicker = 0x7f0c03ae;
		public static final int time_add = 0x7f0c03a6;
		public static final int time_bm = 0x7f0c0315;
		public static final int time_edit = 0x7f0c03a5;
		public static final int time_layout = 0x7f0c0254;
		public static final int time_linear = 0x7f0c0314;
		public static final int time_reduce = 0x7f0c03a4;
		public static final int time_text = 0x7f0c0076;
		public static final int time_tip_text = 0x7f0c024e;
		public static final int time_type = 0x7f0c03a7;
		public static final int timeout_icon = 0x7f0c00b0;
		public static final int tip_img = 0x7f0c007d;
		public static final int title = 0x7f0c01bc;
		public static final int titleEditText = 0x7f0c0355;
		public static final int titleLayout = 0x7f0c0354;
		public static final int title_1 = 0x7f0c0207;
		public static final int title_bar_menu_btn = 0x7f0c026b;
		public static final int title_bar_name = 0x7f0c026a;
		public static final int title_bar_name1 = 0x7f0c027e;
		public static final int title_edit = 0x7f0c0280;
		public static final int title_in_multiple_choice = 0x7f0c021f;
		public static final int title_in_swipe = 0x7f0c021e;
		public static final int title_layout = 0x7f0c0306;
		public static final int title_text = 0x7f0c0049;
		public static final int title_txt = 0x7f0c0227;
		public static final int to_read = 0x7f0c02a7;
		public static final int todo_detail_title = 0x7f0c026f;
		public static final int todo_item_state = 0x7f0c03e2;
		public static final int todo_item_time = 0x7f0c03e3;
		public static final int todo_item_title = 0x7f0c03e1;
		public static final int todoitemTitle = 0x7f0c03d5;
		public static final int todoitem_conent_record_form = 0x7f0c03c3;
		public static final int todoitem_detail_conent = 0x7f0c03b0;
		public static final int todoitem_detail_conent_base = 0x7f0c03b2;
		public static final int todoitem_detail_conent_form = 0x7f0c03bf;
		public static final int todoitem_detail_conent_record_list = 0x7f0c03c4;
		public static final int todoitem_detail_title = 0x7f0c03b1;
		public static final int todoitem_detail_todoBtn = 0x7f0c03af;
		public static final int todoitem_fujian_conent_form = 0x7f0c03c1;
		public static final int todoitem_list = 0x7f0c03d6;
		public static final int todoitem_picker_todoBtn = 0x7f0c03ff;
		public static final int top = 0x7f0c0007;
		public static final int top_bg = 0x7f0c0136;
		public static final int top_date = 0x7f0c01b7;
		public static final int top_layout = 0x7f0c0091;
		public static final int top_name_txt = 0x7f0c00f8;
		public static final int top_user_layout = 0x7f0c0138;
		public static final int total_deduct_money_tv = 0x7f0c0335;
		public static final int total_grad = 0x7f0c01f6;
		public static final int total_net_money_tv = 0x7f0c0336;
		public static final int total_should_pay_tv = 0x7f0c0334;
		public static final int tp_test = 0x7f0c019d;
		public static final int treeText = 0x7f0c040c;
		public static final int tree_list = 0x7f0c0409;
		public static final int treeview = 0x7f0c03fc;
		public static final int triangle = 0x7f0c000b;
		public static final int tv = 0x7f0c0089;
		public static final int tvRichpushTitle = 0x7f0c0219;
		public static final int tv_add_mysmilewall = 0x7f0c0378;
		public static final int tv_camera = 0x7f0c038f;
		public static final int tv_cancel = 0x7f0c0375;
		public static final int tv_desmilewall_report = 0x7f0c0371;
		public static final int tv_desmilewalllove_count = 0x7f0c036e;
		public static final int tv_desmilewalllove_ico = 0x7f0c036d;
		public static final int tv_desmilewalltread_count = 0x7f0c0370;
		public static final int tv_desmilewalltread_ico = 0x7f0c036f;
		public static final int tv_download = 0x7f0c038c;
		public static final int tv_img = 0x7f0c0368;
		public static final int tv_mysm_day = 0x7f0c0387;
		public static final int tv_mysm_item = 0x7f0c0386;
		public static final int tv_mysm_month = 0x7f0c0388;
		public static final int tv_mysm_mood = 0x7f0c0389;
		public static final int tv_photo = 0x7f0c0390;
		public static final int tv_reporte_type = 0x7f0c0396;
		public static final int tv_reporttext = 0x7f0c0373;
		public static final int tv_share = 0x7f0c038b;
		public static final int tv_share_title = 0x7f0c0435;
		public static final int tv_show_popu = 0x7f0c0376;
		public static final int tv_smilewall_report = 0x7f0c0381;
		public static final int tv_smilewall_report_count = 0x7f0c0382;
		public static final int tv_smilewalllove_count = 0x7f0c037e;
		public static final int tv_smilewalllove_ico = 0x7f0c037d;
		public static final int tv_smilewalllove_text = 0x7f0c036a;
		public static final int tv_smilewalllove_time = 0x7f0c036c;
		public static final int tv_smilewalllove_uer = 0x7f0c036b;
		public static final int tv_smilewalltext = 0x7f0c037c;
		public static final int tv_smilewalltread_count = 0x7f0c0380;
		public static final int tv_smilewalltread_ico = 0x7f0c037f;
		public static final int tv_smzt = 0x7f0c038a;
		public static final int tv_start = 0x7f0c020c;
		public static final int tv_sure = 0x7f0c0374;
		public static final int tv_title_more = 0x7f0c0379;
		public static final int tv_to_mysmilwall = 0x7f0c0377;
		public static final int txtContent = 0x7f0c01a0;
		public static final int type_gridview = 0x7f0c0102;
		public static final int type_icon = 0x7f0c0100;
		public static final int type_listview = 0x7f0c0194;
		public static final int type_name = 0x7f0c0101;
		public static final int type_name_txt = 0x7f0c00fa;
		public static final int type_tab_line = 0x7f0c040f;
		public static final int type_tab_text = 0x7f0c040e;
		public static final int type_text = 0x7f0c024b;
		public static final int type_tv = 0x7f0c032e;
		public static final int umeng_fb_action_collapse = 0x7f0c0418;
		public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0c0416;
		public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0c0414;
		public static final int umeng_fb_audio_dialog_count_tv = 0x7f0c0415;
		public static final int umeng_fb_audio_dialog_layout = 0x7f0c0413;
		public static final int umeng_fb_contact_spinner = 0x7f0c0422;
		public static final int umeng_fb_contact_title = 0x7f0c0417;
		public static final int umeng_fb_container = 0x7f0c0410;
		public static final int umeng_fb_help_pager = 0x7f0c0412;
		public static final int umeng_fb_help_tabs = 0x7f0c0411;
		public static final int umeng_fb_image_detail_imageview = 0x7f0c041e;
		public static final int umeng_fb_input_layout = 0x7f0c041f;
		public static final int umeng_fb_keyboard_tag_btn = 0x7f0c0429;
		public static final int umeng_fb_plus_btn = 0x7f0c0426;
		public static final int umeng_fb_question = 0x7f0c041d;
		public static final int umeng_fb_record_btn = 0x7f0c042a;
		public static final int umeng_fb_record_tag_btn = 0x7f0c0425;
		public static final int umeng_fb_reply_audio_duration = 0x7f0c042e;
		public static final int umeng_fb_reply_audio_layout = 0x7f0c042c;
		public static final int umeng_fb_reply_audio_play_anim = 0x7f0c042d;
		public static final int umeng_fb_reply_content = 0x7f0c0431;
		public static final int umeng_fb_reply_content_layout = 0x7f0c042b;
		public static final int umeng_fb_reply_date = 0x7f0c042f;
		public static final int umeng_fb_reply_image = 0x7f0c0432;
		public static final int umeng_fb_reply_item_view_line = 0x7f0c0421;
		public static final int umeng_fb_reply_item_view_tag = 0x7f0c0420;
		public static final int umeng_fb_reply_list = 0x7f0c041c;
		public static final int umeng_fb_resend = 0x7f0c0430;
		public static final int umeng_fb_send_btn = 0x7f0c0423;
		public static final int umeng_fb_send_content = 0x7f0c0424;
		public static final int umeng_fb_send_layout = 0x7f0c041a;
		public static final int umeng_fb_spinnerTarget = 0x7f0c0419;
		public static final int umeng_fb_swipe_container = 0x7f0c041b;
		public static final int umeng_fb_welcome_info = 0x7f0c0433;
		public static final int underline = 0x7f0c000c;
		public static final int user_birth_txt = 0x7f0c018a;
		public static final int user_des_tip = 0x7f0c0189;
		public static final int user_des_txt = 0x7f0c016c;
		public static final int user_fax_txt = 0x7f0c018c;
		public static final int user_index_txt = 0x7f0c013c;
		public static final int user_item_checkbox = 0x7f0c028e;
		public static final int user_item_name = 0x7f0c028f;
		public static final int user_name_txt = 0x7f0c016b;
		public static final int user_photo = 0x7f0c0139;
		public static final int username_box = 0x7f0c03dc;
		public static final int username_txt = 0x7f0c03db;
		public static final int vPager = 0x7f0c0399;
		public static final int var_grad = 0x7f0c01f7;
		public static final int version_content = 0x7f0c00a6;
		public static final int version_info = 0x7f0c00a5;
		public static final int version_update = 0x7f0c02b8;
		public static final int vertical = 0x7f0c0011;
		public static final int view_srea = 0x7f0c0346;
		public static final int viewpager = 0x7f0c0209;
		public static final int viewpagerLayout = 0x7f0c005f;
		public static final int visible = 0x7f0c000f;
		public static final int webview = 0x7f0c0001;
		public static final int week = 0x7f0c034c;
		public static final int weekPlanTitle = 0x7f0c0445;
		public static final int week_Mon = 0x7f0c00e0;
		public static final int week_num = 0x7f0c00df;
		public static final int week_plan_layout = 0x7f0c0437;
		public static final int weekplan_listview = 0x7f0c01bb;
		public static final int wh = 0x7f0c02d4;
		public static final int write_let = 0x7f0c0263;
		public static final int year_text = 0x7f0c03ca;
		public static final int year_text_layout = 0x7f0c03c9;
		public static final int year_tv = 0x7f0c0332;
		public static final int yellowPageViewTitle = 0x7f0c044c;
		public static final int yjsl = 0x7f0c00ad;
		public static final int zhcj_text = 0x7f0c01e9;

	}
	public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f080000;
    }
	public static final class layout {
        public static final int activites_detail=0x7f030000;
        public static final int activites_item=0x7f030001;
        public static final int activites_list=0x7f030002;
        public static final int activites_listview=0x7f030003;
        public static final int activites_search=0x7f030004;
        public static final int admission_detail=0x7f030005;
        public static final int admission_list=0x7f030006;
        public static final int admission_list_item=0x7f030007;
        public static final int announcement_attment_item_oa=0x7f030008;
        public static final int announcement_detail_oa=0x7f030009;
        public static final int announcement_item_oa=0x7f03000a;
        public static final int announcement_list_oa=0x7f03000b;
        public static final int announcement_listview_oa=0x7f03000c;
        public static final int apk_load_progross=0x7f03000d;
        public static final int app_listview_item=0x7f03000e;
        public static final int apps_page=0x7f03000f;
        public static final int around_detail=0x7f030010;
        public static final int around_item=0x7f030011;
        public static final int around_list=0x7f030012;
        public static final int around_listview=0x7f030013;
        public static final int attachment_down_dialog=0x7f030014;
        public static final int attment_load_tip=0x7f030015;
        public static final int borrowbooks_baseinfo_layout=0x7f030016;
        public static final int borrowbooks_item=0x7f030017;
        public static final int borrowbooks_list=0x7f030018;
        public static final int borrowbooks_listview_item=0x7f030019;
        public static final int calendarnew_data_item=0x7f03001a;
        public static final int calendarnew_month_plan=0x7f03001b;
        public static final int calendarnew_plan_item=0x7f03001c;
        public static final int calendarnew_week_bar=0x7f03001d;
        public static final int calendarnew_week_title=0x7f03001e;
        public static final int calender_item=0x7f03001f;
        public static final int calender_main=0x7f030020;
        public static final int campus_detail=0x7f030021;
        public static final int campus_item=0x7f030022;
        public static final int campus_list=0x7f030023;
        public static final int campus_listview=0x7f030024;
        public static final int campus_search=0x7f030025;
        public static final int campusservices_detail=0x7f030026;
        public static final int campusservices_list=0x7f030027;
        public static final int campusservices_list_item=0x7f030028;
        public static final int campusservices_type_item=0x7f030029;
        public static final int campusservices_type_list=0x7f03002a;
        public static final int category_title=0x7f03002b;
        public static final int charge_list=0x7f03002c;
        public static final int charge_list_item=0x7f03002d;
        public static final int charge_listview_item=0x7f03002e;
        public static final int check=0x7f03002f;
        public static final int class_contact_list=0x7f030030;
        public static final int class_contact_list_group_item=0x7f030031;
        public static final int clear_chece=0x7f030032;
        public static final int club_detail=0x7f030033;
        public static final int club_list=0x7f030034;
        public static final int club_list_item=0x7f030035;
        public static final int cms_attment_item=0x7f030036;
        public static final int cms_attment_load_tip=0x7f030037;
        public static final int cms_info=0x7f030038;
        public static final int cms_item=0x7f030039;
        public static final int cms_list=0x7f03003a;
        public static final int cms_listview=0x7f03003b;
        public static final int cms_search=0x7f03003c;
        public static final int cofy_home_page=0x7f03003d;
        public static final int common_dialog_with_scrollview_=0x7f03003e;
        public static final int common_none_content=0x7f03003f;
        public static final int common_search=0x7f030040;
        public static final int common_search_item=0x7f030041;
        public static final int common_search_listview=0x7f030042;
        public static final int common_search_scrollview=0x7f030043;
        public static final int common_search_spinner=0x7f030044;
        public static final int common_view_title=0x7f030045;
        public static final int contact_choice=0x7f030046;
        public static final int contact_depart_child=0x7f030047;
        public static final int contact_depart_group=0x7f030048;
        public static final int contact_depart_group1=0x7f030049;
        public static final int contact_detail_item=0x7f03004a;
        public static final int contact_detail_item1=0x7f03004b;
        public static final int contact_detail_list=0x7f03004c;
        public static final int contact_import_sure_dialog=0x7f03004d;
        public static final int contact_info_item=0x7f03004e;
        public static final int contact_list=0x7f03004f;
        public static final int contact_search2=0x7f030050;
        public static final int contacts_depart_child1=0x7f030051;
        public static final int contacts_detail_info1=0x7f030052;
        public static final int contacts_detail_info2=0x7f030053;
        public static final int contacts_detail_list1=0x7f030054;
        public static final int contacts_import_sure_dialog=0x7f030055;
        public static final int contacts_list1=0x7f030056;
        public static final int contacts_list2=0x7f030057;
        public static final int custom_app_item=0x7f030058;
        public static final int custom_home_page=0x7f030059;
        public static final int custom_tab_layout=0x7f03005a;
        public static final int custom_tab_layout_new=0x7f03005b;
        public static final int custom_type_item=0x7f03005c;
        public static final int customer_notitfication_layout=0x7f03005d;
        public static final int datetimeselect=0x7f03005e;
        public static final int detail_body=0x7f03005f;
        public static final int dialog=0x7f030060;
        public static final int dialog_one_title_custom_content_sure_cancel_btn=0x7f030061;
        public static final int divider_horizontal_darkgrey_thin=0x7f030062;
        public static final int divider_horizontal_grey_normal=0x7f030063;
        public static final int divider_vertical_grey_normal=0x7f030064;
        public static final int dormitory=0x7f030065;
        public static final int download_dialog=0x7f030066;
        public static final int drop_down_menu=0x7f030067;
        public static final int duty_bz_plan=0x7f030068;
        public static final int duty_data_item=0x7f030069;
        public static final int duty_month_plan=0x7f03006a;
        public static final int duty_plan_detail_dialog=0x7f03006b;
        public static final int duty_plan_item=0x7f03006c;
        public static final int dynam_info=0x7f03006d;
        public static final int dynam_item=0x7f03006e;
        public static final int dynam_list=0x7f03006f;
        public static final int dynamic_attment_item=0x7f030070;
        public static final int dynamic_attment_load_tip=0x7f030071;
        public static final int dynamic_info=0x7f030072;
        public static final int dynamic_item=0x7f030073;
        public static final int dynamic_list=0x7f030074;
        public static final int error=0x7f030075;
        public static final int exam_import_dialog=0x7f030076;
        public static final int exam_item=0x7f030077;
        public static final int exam_main=0x7f030078;
        public static final int feedback=0x7f030079;
        public static final int freshmanannouncement_attment_item=0x7f03007a;
        public static final int freshmanannouncement_attment_load_tip=0x7f03007b;
        public static final int freshmanannouncement_detail=0x7f03007c;
        public static final int freshmanannouncement_item=0x7f03007d;
        public static final int freshmanannouncement_list=0x7f03007e;
        public static final int general_detail_dialog=0x7f03007f;
        public static final int grade_child=0x7f030080;
        public static final int grade_detail_dialog=0x7f030081;
        public static final int grade_group=0x7f030082;
        public static final int grade_list=0x7f030083;
        public static final int grade_statistics_item=0x7f030084;
        public static final int grade_statistics_list=0x7f030085;
        public static final int gridview_item=0x7f030086;
        public static final int guide_info=0x7f030087;
        public static final int guide_item=0x7f030088;
        public static final int guide_list=0x7f030089;
        public static final int guide_listview=0x7f03008a;
        public static final int guide_tab_title=0x7f03008b;
        public static final int head_layout=0x7f03008c;
        public static final int headtitle_actionbar=0x7f03008d;
        public static final int headtitle_actionbar_1=0x7f03008e;
        public static final int help=0x7f03008f;
        public static final int help_view=0x7f030090;
        public static final int home_app_del_dialog=0x7f030091;
        public static final int home_page=0x7f030092;
        public static final int independ_app_tip=0x7f030093;
        public static final int info_attachment_layout=0x7f030094;
        public static final int info_attment_item=0x7f030095;
        public static final int interface_msg_detail=0x7f030096;
        public static final int jpush_richpush_actionbar_layout=0x7f030097;
        public static final int languageselectlayout=0x7f030098;
        public static final int layout_file_manage=0x7f030099;
        public static final int layout_mymeeting=0x7f03009a;
        public static final int layout_mymeeting_detail=0x7f03009b;
        public static final int layout_mymeeting_detail_main=0x7f03009c;
        public static final int layout_mymeeting_detail_part1=0x7f03009d;
        public static final int layout_mymeeting_detail_part2=0x7f03009e;
        public static final int layout_mymeeting_detail_part3=0x7f03009f;
        public static final int layout_newdialog=0x7f0300a0;
        public static final int layout_share_app=0x7f0300a1;
        public static final int listitem_file_manage=0x7f0300a2;
        public static final int listitem_mymeeting=0x7f0300a3;
        public static final int listitem_mymeeting_main=0x7f0300a4;
        public static final int load_failure=0x7f0300a5;
        public static final int loading=0x7f0300a6;
        public static final int login=0x7f0300a7;
        public static final int login_tip_dialog=0x7f0300a8;
        public static final int logout=0x7f0300a9;
        public static final int lostandfound_detail=0x7f0300aa;
        public static final int lostandfound_item=0x7f0300ab;
        public static final int lostandfound_list=0x7f0300ac;
        public static final int lostandfound_listview=0x7f0300ad;
        public static final int lostandfound_search=0x7f0300ae;
        public static final int mail_detail=0x7f0300af;
        public static final int mail_item=0x7f0300b0;
        public static final int mail_junior_dept_item=0x7f0300b1;
        public static final int mail_layout_menu=0x7f0300b2;
        public static final int mail_layout_title_bar=0x7f0300b3;
        public static final int mail_mail_ask_save=0x7f0300b4;
        public static final int mail_mail_dept_picker=0x7f0300b5;
        public static final int mail_mail_detail_user_list=0x7f0300b6;
        public static final int mail_main=0x7f0300b7;
        public static final int mail_more_dialog=0x7f0300b8;
        public static final int mail_receipt_list=0x7f0300b9;
        public static final int mail_send_mail_layout=0x7f0300ba;
        public static final int mail_senior_dept_item=0x7f0300bb;
        public static final int mail_senior_u_dept_item=0x7f0300bc;
        public static final int mail_user_edit_item=0x7f0300bd;
        public static final int mail_user_edit_list=0x7f0300be;
        public static final int mail_user_junior_dept_item=0x7f0300bf;
        public static final int mail_user_picker=0x7f0300c0;
        public static final int mail_user_picker_item=0x7f0300c1;
        public static final int meetingminutes_detail=0x7f0300c2;
        public static final int meetingminutes_item=0x7f0300c3;
        public static final int meetingminutes_list=0x7f0300c4;
        public static final int meetingminutes_listview=0x7f0300c5;
        public static final int meetingminutes_search=0x7f0300c6;
        public static final int more_item_1=0x7f0300c7;
        public static final int more_item_2=0x7f0300c8;
        public static final int msg_center_list=0x7f0300c9;
        public static final int msg_del_tip=0x7f0300ca;
        public static final int msgcenter_fragment=0x7f0300cb;
        public static final int msgcenter_list_item=0x7f0300cc;
        public static final int mult_single_select_dialog=0x7f0300cd;
        public static final int mypage=0x7f0300ce;
        public static final int mypage_frag=0x7f0300cf;
        public static final int navigation_bar=0x7f0300d0;
        public static final int net_site=0x7f0300d1;
        public static final int net_site_item=0x7f0300d2;
        public static final int net_site_layout=0x7f0300d3;
        public static final int news_detail=0x7f0300d4;
        public static final int news_item=0x7f0300d5;
        public static final int news_list=0x7f0300d6;
        public static final int news_listview=0x7f0300d7;
        public static final int news_search=0x7f0300d8;
        public static final int no=0x7f0300d9;
        public static final int notice_attment_item=0x7f0300da;
        public static final int notice_attment_load_tip=0x7f0300db;
        public static final int notice_detail=0x7f0300dc;
        public static final int notice_item=0x7f0300dd;
        public static final int notice_list=0x7f0300de;
        public static final int notice_listview=0x7f0300df;
        public static final int notice_search=0x7f0300e0;
        public static final int notifications=0x7f0300e1;
        public static final int oa_document_attment_item=0x7f0300e2;
        public static final int oa_document_attment_load_tip=0x7f0300e3;
        public static final int oa_document_detail=0x7f0300e4;
        public static final int oa_document_item=0x7f0300e5;
        public static final int oa_document_list=0x7f0300e6;
        public static final int oa_document_listview=0x7f0300e7;
        public static final int oa_document_search=0x7f0300e8;
        public static final int oa_send_document_attment_item=0x7f0300e9;
        public static final int oa_send_document_attment_load_tip=0x7f0300ea;
        public static final int oa_send_document_detail=0x7f0300eb;
        public static final int oa_send_document_item=0x7f0300ec;
        public static final int oa_send_document_list=0x7f0300ed;
        public static final int oa_send_document_listview=0x7f0300ee;
        public static final int oa_send_documentj_detail=0x7f0300ef;
        public static final int officedoc_attment_item=0x7f0300f0;
        public static final int officedoc_attment_load_tip=0x7f0300f1;
        public static final int officedoc_detail=0x7f0300f2;
        public static final int officedoc_item=0x7f0300f3;
        public static final int officedoc_list=0x7f0300f4;
        public static final int officedoc_listview=0x7f0300f5;
        public static final int onecard_item_base=0x7f0300f6;
        public static final int onecard_list_base=0x7f0300f7;
        public static final int open_project_layout=0x7f0300f8;
        public static final int overview_detail=0x7f0300f9;
        public static final int overview_item=0x7f0300fa;
        public static final int overview_list=0x7f0300fb;
        public static final int payment_item=0x7f0300fc;
        public static final int payment_list=0x7f0300fd;
        public static final int personal_info=0x7f0300fe;
        public static final int phone_choice_dialog=0x7f0300ff;
        public static final int phone_op_dialog=0x7f030100;
        public static final int popup_window=0x7f030101;
        public static final int processguide_=0x7f030102;
        public static final int processguide_detail=0x7f030103;
        public static final int processguide_step=0x7f030104;
        public static final int professionintroduction_detail=0x7f030105;
        public static final int professionintroduction_item=0x7f030106;
        public static final int professionintroduction_list=0x7f030107;
        public static final int public_info_attment_item=0x7f030108;
        public static final int public_info_attment_load_tip=0x7f030109;
        public static final int public_info_detail=0x7f03010a;
        public static final int public_info_item=0x7f03010b;
        public static final int public_info_list=0x7f03010c;
        public static final int public_info_listview=0x7f03010d;
        public static final int public_info_search=0x7f03010e;
        public static final int pull_to_load_footer=0x7f03010f;
        public static final int pull_to_refresh_header=0x7f030110;
        public static final int pull_to_refresh_header2=0x7f030111;
        public static final int pwd_modify=0x7f030112;
        public static final int radio_button=0x7f030113;
        public static final int salary_exlistview_child_head=0x7f030114;
        public static final int salary_exlistview_child_item=0x7f030115;
        public static final int salary_exlistview_group_item=0x7f030116;
        public static final int salary_list=0x7f030117;
        public static final int scencery_gridview_item=0x7f030118;
        public static final int scenery_item=0x7f030119;
        public static final int scenery_list=0x7f03011a;
        public static final int scenery_lv_header=0x7f03011b;
        public static final int scenery_pic_list=0x7f03011c;
        public static final int scenery_picture_item=0x7f03011d;
        public static final int scenery_picture_scan_viewpager=0x7f03011e;
        public static final int schedule_course_item=0x7f03011f;
        public static final int schedule_course_view_page=0x7f030120;
        public static final int schedule_list_layout=0x7f030121;
        public static final int service_error=0x7f030122;
        public static final int show_webimage=0x7f030123;
        public static final int site=0x7f030124;
        public static final int skyblue_editpage=0x7f030125;
        public static final int skyblue_editpage_at_layout=0x7f030126;
        public static final int skyblue_editpage_inc_image_layout=0x7f030127;
        public static final int skyblue_share_actionbar=0x7f030128;
        public static final int skyblue_share_platform_list=0x7f030129;
        public static final int skyblue_share_platform_list_item=0x7f03012a;
        public static final int smilewall_add_smilewall_layout=0x7f03012b;
        public static final int smilewall_details_smilewall_layout=0x7f03012c;
        public static final int smilewall_dialog_reporte_layout=0x7f03012d;
        public static final int smilewall_head_layout=0x7f03012e;
        public static final int smilewall_hot_smilewall_layout=0x7f03012f;
        public static final int smilewall_infos_list=0x7f030130;
        public static final int smilewall_layout_loading_footer=0x7f030131;
        public static final int smilewall_list_item=0x7f030132;
        public static final int smilewall_list_reporttype_layout=0x7f030133;
        public static final int smilewall_more_window_layout=0x7f030134;
        public static final int smilewall_my_smilewall_layout=0x7f030135;
        public static final int smilewall_new_smilewall_layout=0x7f030136;
        public static final int smilewall_popup_layout=0x7f030137;
        public static final int smilewall_pull_to_refresh_header_horizontal=0x7f030138;
        public static final int smilewall_pull_to_refresh_header_vertical=0x7f030139;
        public static final int smilewall_spinner_item=0x7f03013a;
        public static final int smilewall_viewpager_layout=0x7f03013b;
        public static final int ssdk_oks_skyblue_editpage=0x7f03013c;
        public static final int ssdk_oks_skyblue_editpage_at_layout=0x7f03013d;
        public static final int ssdk_oks_skyblue_editpage_inc_image_layout=0x7f03013e;
        public static final int ssdk_oks_skyblue_share_actionbar=0x7f03013f;
        public static final int ssdk_oks_skyblue_share_platform_list=0x7f030140;
        public static final int ssdk_oks_skyblue_share_platform_list_item=0x7f030141;
        public static final int start=0x7f030142;
        public static final int sync_date_bar=0x7f030143;
        public static final int system_bg_site=0x7f030144;
        public static final int system_theme_site=0x7f030145;
        public static final int teacher_contact_list_primary_dept_item=0x7f030146;
        public static final int teacher_contact_list_secondary_dept_item=0x7f030147;
        public static final int teacher_contact_list_staff_group_item=0x7f030148;
        public static final int teacher_contact_list_staff_item=0x7f030149;
        public static final int time_choice_dialog=0x7f03014a;
        public static final int todoitem_choose_user=0x7f03014b;
        public static final int todoitem_common_datetime=0x7f03014c;
        public static final int todoitem_detail=0x7f03014d;
        public static final int todoitem_detail_new=0x7f03014e;
        public static final int todoitem_detail_user_list=0x7f03014f;
        public static final int todoitem_doc_no_picker=0x7f030150;
        public static final int todoitem_edit_layout=0x7f030151;
        public static final int todoitem_junior_dept_item=0x7f030152;
        public static final int todoitem_list=0x7f030153;
        public static final int todoitem_list_new=0x7f030154;
        public static final int todoitem_listview=0x7f030155;
        public static final int todoitem_nextnode_person_choice=0x7f030156;
        public static final int todoitem_person_choice_item=0x7f030157;
        public static final int todoitem_select=0x7f030158;
        public static final int todoitem_senior_dept_item=0x7f030159;
        public static final int todoitem_todo_dept_picker=0x7f03015a;
        public static final int todoitem_todo_item=0x7f03015b;
        public static final int todoitem_todo_listview_layout=0x7f03015c;
        public static final int todoitem_todo_process_deal=0x7f03015d;
        public static final int todoitem_todo_process_deal_new=0x7f03015e;
        public static final int todoitem_todo_record_detail=0x7f03015f;
        public static final int todoitem_todo_record_tab=0x7f030160;
        public static final int todoitem_todo_user_picker=0x7f030161;
        public static final int todoitem_treeview_item=0x7f030162;
        public static final int todoitem_user_edit_item=0x7f030163;
        public static final int todoitem_user_edit_list=0x7f030164;
        public static final int todoitem_user_junior_dept_item=0x7f030165;
        public static final int todoitem_user_picker_item=0x7f030166;
        public static final int treasure_main=0x7f030167;
        public static final int tree_activity=0x7f030168;
        public static final int tree_item=0x7f030169;
        public static final int type_tab_item=0x7f03016a;
        public static final int type_tab_item_new=0x7f03016b;
        public static final int umeng_fb_activity_conversation=0x7f03016c;
        public static final int umeng_fb_activity_help=0x7f03016d;
        public static final int umeng_fb_audio_dialog=0x7f03016e;
        public static final int umeng_fb_contact=0x7f03016f;
        public static final int umeng_fb_contact_spinner=0x7f030170;
        public static final int umeng_fb_fragment=0x7f030171;
        public static final int umeng_fb_fragment_question=0x7f030172;
        public static final int umeng_fb_image_dialog=0x7f030173;
        public static final int umeng_fb_input_contact=0x7f030174;
        public static final int umeng_fb_input_conversation=0x7f030175;
        public static final int umeng_fb_input_conversation_audio=0x7f030176;
        public static final int umeng_fb_reply_item_audio=0x7f030177;
        public static final int umeng_fb_reply_item_image=0x7f030178;
        public static final int umeng_fb_reply_item_text=0x7f030179;
        public static final int umeng_fb_welcome_item=0x7f03017a;
        public static final int version_update_dialog=0x7f03017b;
        public static final int version_update_dialog_1=0x7f03017c;
        public static final int webview_view=0x7f03017d;
        public static final int week_plan=0x7f03017e;
        public static final int week_planj=0x7f03017f;
        public static final int weekplan__item_oa1=0x7f030180;
        public static final int weekplan_day_tab_item=0x7f030181;
        public static final int weekplan_day_tab_item_oa=0x7f030182;
        public static final int weekplan_detail_dialog=0x7f030183;
        public static final int weekplan_detail_dialog_oa=0x7f030184;
        public static final int weekplan_item=0x7f030185;
        public static final int weekplan_item1_oa=0x7f030186;
        public static final int weekplan_item_oa=0x7f030187;
        public static final int weekplan_listview_oa=0x7f030188;
        public static final int weekplan_month_plan=0x7f030189;
        public static final int weekplan_month_plan_oa=0x7f03018a;
        public static final int weekplan_plan_item=0x7f03018b;
        public static final int weekplan_plan_item1=0x7f03018c;
        public static final int weekplan_plan_listview=0x7f03018d;
        public static final int weekplan_plan_oa=0x7f03018e;
        public static final int weekplanj_item=0x7f03018f;
        public static final int weekplanj_month_plan=0x7f030190;
        public static final int weekplanj_plan_listview=0x7f030191;
        public static final int yellowpage_common_phone_item=0x7f030192;
        public static final int yellowpage_common_phone_layout=0x7f030193;
        public static final int yellowpage_depart_child=0x7f030194;
        public static final int yellowpage_depart_group=0x7f030195;
        public static final int yellowpage_phone_main=0x7f030196;
        public static final int zoom=0x7f030197;
        }
	public static final class styleable {
		/**
		 * Attributes that can be used with a AbsListView. 
		 */
		public static final int[] AbsListView = {
			0x7f010074, 0x7f010075, 0x7f010076,
			0x7f010077, 0x7f010078, 0x7f010079,
			0x7f01007a, 0x7f01007b, 0x7f01007c,
			0x7f01007d, 0x7f01007e
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#cacheColorHint}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_cacheColorHint = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#choiceMode}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_choiceMode = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drawSelectorOnTop}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_drawSelectorOnTop = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fastScrollAlwaysVisible}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fastScrollEnabled}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_fastScrollEnabled = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#listSelector}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_listSelector = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollingCache}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_scrollingCache = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#smoothScrollbar}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_smoothScrollbar = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#stackFromBottom}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_stackFromBottom = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#textFilterEnabled}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_textFilterEnabled = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#transcriptMode}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_transcriptMode = 5;
		/**
		 * Attributes that can be used with a CirclePageIndicator. 
		 */
		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f010019,
			0x7f01001a, 0x7f01001c, 0x7f01001d,
			0x7f01001e, 0x7f01001f, 0x7f010020
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#background}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_android_background = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#orientation}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_android_orientation = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#centered_}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_centered_ = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fillColor}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_fillColor = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#pageColor}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_pageColor = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#radius_}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_radius_ = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#snap}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_snap = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#strokeColor}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_strokeColor = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#strokeWidth_}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_strokeWidth_ = 3;
		/**
		 * Attributes that can be used with a ListView. 
		 */
		public static final int[] ListView = {
			0x7f01007f, 0x7f010080, 0x7f010081,
			0x7f010082, 0x7f010083
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#dividerHeight}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_dividerHeight = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerDividersEnabled}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_footerDividersEnabled = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#headerDividersEnabled}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_headerDividersEnabled = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#overScrollFooter}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_overScrollFooter = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#overScrollHeader}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_overScrollHeader = 3;
		/**
		 * Attributes that can be used with a PinterestLikeAdapterView. 
		 */
		public static final int[] PinterestLikeAdapterView = {
			0x7f010023, 0x7f010024, 0x7f010025,
			0x7f010026
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaColumnNumber}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaLandscapeColumnNumber}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaColumnPaddingLeft}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaColumnPaddingRight}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		/**
		 * Attributes that can be used with a PullToRefresh. 
		 */
		public static final int[] PullToRefresh = {
			0x7f010084, 0x7f010085, 0x7f010086,
			0x7f010087, 0x7f010088, 0x7f010089,
			0x7f01008a, 0x7f01008b, 0x7f01008c,
			0x7f01008d, 0x7f01008e, 0x7f01008f,
			0x7f010090, 0x7f010091, 0x7f010092,
			0x7f010093, 0x7f010094, 0x7f010095,
			0x7f010096
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrAdapterViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrAnimationStyle}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawable}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableBottom}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableEnd}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableStart}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableTop}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderSubTextColor}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderTextAppearance}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderTextColor}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrListViewExtrasEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrMode}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrMode = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrOverScroll}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrRefreshableViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrRotateDrawableWhilePulling}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrScrollingWhileRefreshingEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrShowIndicator}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrSubHeaderTextAppearance}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
		 * Attributes that can be used with a StaggeredGridView. 
		 */
		public static final int[] StaggeredGridView = {
			0x7f0100a3, 0x7f0100a4, 0x7f0100a5
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drawSelectorOnTopG}
		 * attribute's value can be found in the {@link #StaggeredGridView} array.
		 */
		public static final int StaggeredGridView_drawSelectorOnTopG = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#itemMargin}
		 * attribute's value can be found in the {@link #StaggeredGridView} array.
		 */
		public static final int StaggeredGridView_itemMargin = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#numColumns}
		 * attribute's value can be found in the {@link #StaggeredGridView} array.
		 */
		public static final int StaggeredGridView_numColumns = 1;
		/**
		 * Attributes that can be used with a SwipeLayout. 
		 */
		public static final int[] SwipeLayout = {
			0x7f010000, 0x7f010001, 0x7f010002,
			0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#bottomEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clickToClose}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_clickToClose = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drag_edge}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_drag_edge = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#leftEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rightEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#show_mode}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_show_mode = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#topEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_topEdgeSwipeOffset = 3;
		/**
		 * Attributes that can be used with a SwipeListView. 
		 */
		public static final int[] SwipeListView = {
			0x7f010097, 0x7f010098, 0x7f010099,
			0x7f01009a, 0x7f01009b, 0x7f01009c,
			0x7f01009d, 0x7f01009e, 0x7f01009f,
			0x7f0100a0, 0x7f0100a1, 0x7f0100a2
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeActionLeft}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeActionLeft = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeActionRight}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeActionRight = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeAnimationTime}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeAnimationTime = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeBackView}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeBackView = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeCloseAllItemsWhenMoveList}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeDrawableChecked}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeDrawableChecked = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeDrawableUnchecked}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeDrawableUnchecked = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeFrontView}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeFrontView = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeMode}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeMode = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeOffsetLeft}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeOffsetLeft = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeOffsetRight}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeOffsetRight = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeOpenOnLongPress}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeOpenOnLongPress = 0;
		/**
		 * Attributes that can be used with a TitlePageIndicator. 
		 */
		public static final int[] TitlePageIndicator = {
			0x01010095, 0x01010098, 0x010100d4,
			0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#background}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_android_background = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#textColor}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_android_textColor = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#textSize}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_android_textSize = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clipPadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_clipPadding = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerColor}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerColor = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerIndicatorHeight}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerIndicatorHeight = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerIndicatorStyle}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerIndicatorStyle = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerIndicatorUnderlinePadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerLineHeight}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerLineHeight = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerPadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerPadding = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#linePosition}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_linePosition = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#selectedBold}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_selectedBold = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#selectedColor_}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_selectedColor_ = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#titlePadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_titlePadding = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#topPadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_topPadding = 13;
		/**
		 * Attributes that can be used with a View. 
		 */
		public static final int[] View = {
			0x7f010027, 0x7f010028, 0x7f010029,
			0x7f01002a, 0x7f01002b, 0x7f01002c,
			0x7f01002d, 0x7f01002e, 0x7f01002f,
			0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034, 0x7f010035,
			0x7f010036, 0x7f010037, 0x7f010038,
			0x7f010039, 0x7f01003a, 0x7f01003b,
			0x7f01003c, 0x7f01003d, 0x7f01003e,
			0x7f01003f, 0x7f010040, 0x7f010041,
			0x7f010042, 0x7f010043, 0x7f010044,
			0x7f010045, 0x7f010046, 0x7f010047,
			0x7f010048, 0x7f010049, 0x7f01004a,
			0x7f01004b, 0x7f01004c, 0x7f01004d,
			0x7f01004e, 0x7f01004f, 0x7f010050,
			0x7f010051, 0x7f010052, 0x7f010053,
			0x7f010054, 0x7f010055, 0x7f010056,
			0x7f010057, 0x7f010058, 0x7f010059,
			0x7f01005a, 0x7f01005b, 0x7f01005c,
			0x7f01005d, 0x7f01005e, 0x7f01005f,
			0x7f010060, 0x7f010061, 0x7f010062,
			0x7f010063, 0x7f010064, 0x7f010065,
			0x7f010066, 0x7f010067, 0x7f010068,
			0x7f010069
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#accessibilityFocusable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_accessibilityFocusable = 66;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#alpha}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_alpha = 50;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clickable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_clickable = 36;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#contentDescription}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_contentDescription = 47;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drawingCacheQuality}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_drawingCacheQuality = 40;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#duplicateParentState}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_duplicateParentState = 42;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fadeScrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadeScrollbars = 18;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fadingEdge}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadingEdge = 28;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fadingEdgeLength}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadingEdgeLength = 30;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#filterTouchesWhenObscured}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_filterTouchesWhenObscured = 39;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fitsSystemWindows}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fitsSystemWindows = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#focusable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_focusable = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#focusableInTouchMode}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_focusableInTouchMode = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#hapticFeedbackEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_hapticFeedbackEnabled = 46;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#id}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_id = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#importantForAccessibility}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_importantForAccessibility = 65;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#isScrollContainer}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_isScrollContainer = 17;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#keepScreenOn}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_keepScreenOn = 41;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#layerType}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_layerType = 61;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#layoutDirection}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_layoutDirection = 62;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#longClickable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_longClickable = 37;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#minHeight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_minHeight = 43;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#minWidth}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_minWidth = 44;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusDown}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusDown = 34;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusForward}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusForward = 35;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusLeft}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusLeft = 31;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusRight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusRight = 32;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusUp}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusUp = 33;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#onClick}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_onClick = 48;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#overScrollMode}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_overScrollMode = 49;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#padding}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_padding = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingBottom}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingBottom = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingEnd}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingEnd = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingLeft}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingLeft = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingRight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingRight = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingStart}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingStart = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingTop}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingTop = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#requiresFadingEdge}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_requiresFadingEdge = 29;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rotation}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotation = 55;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rotationX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotationX = 56;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rotationY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotationY = 57;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#saveEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_saveEnabled = 38;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scaleX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scaleX = 58;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scaleY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scaleY = 59;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollX = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollY = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarAlwaysDrawHorizontalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarAlwaysDrawVerticalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarDefaultDelayBeforeFade}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarFadeDuration}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarFadeDuration = 19;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarSize}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarSize = 21;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarStyle}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarStyle = 16;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarThumbHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarThumbHorizontal = 22;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarThumbVertical}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarThumbVertical = 23;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarTrackHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarTrackHorizontal = 24;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarTrackVertical}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarTrackVertical = 25;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbars = 15;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#soundEffectsEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_soundEffectsEnabled = 45;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#tag}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_tag = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#textAlignment}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_textAlignment = 64;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#textDirection}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_textDirection = 63;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#transformPivotX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_transformPivotX = 53;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#transformPivotY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_transformPivotY = 54;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#translationX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_translationX = 51;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#translationY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_translationY = 52;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#verticalScrollbarPosition}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_verticalScrollbarPosition = 60;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#visibility}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_visibility = 13;
		/**
		 * Attributes that can be used with a ViewGroup. 
		 */
		public static final int[] ViewGroup = {
			0x7f01006a, 0x7f01006b, 0x7f01006c,
			0x7f01006d, 0x7f01006e, 0x7f01006f,
			0x7f010070, 0x7f010071, 0x7f010072,
			0x7f010073
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#addStatesFromChildren}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_addStatesFromChildren = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#alwaysDrawnWithCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#animateLayoutChanges}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_animateLayoutChanges = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#animationCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_animationCache = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clipChildren}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_clipChildren = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clipToPadding}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_clipToPadding = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#descendantFocusability}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_descendantFocusability = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#layoutAnimation}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_layoutAnimation = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#persistentDrawingCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_persistentDrawingCache = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#splitMotionEvents}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_splitMotionEvents = 9;
		/**
		 * Attributes that can be used with a ViewPagerIndicator. 
		 */
		public static final int[] ViewPagerIndicator = {
			0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016, 0x7f010017, 0x7f010018
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiCirclePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiIconPageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiLinePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiTabPageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiTitlePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiUnderlinePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}
}
