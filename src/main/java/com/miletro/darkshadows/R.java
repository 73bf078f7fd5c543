package com.miletro.darkshadows;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in_left=0x7f01002c;
        public static final int slide_in_right=0x7f01002d;
        public static final int slide_out_left=0x7f01002e;
        public static final int slide_out_right=0x7f01002f;

        private anim() {}
    }

    public static final class color {
        public static final int colorAccent=0x7f05002f;
        public static final int colorBackground=0x7f050030;
        public static final int colorButtons=0x7f050031;
        public static final int colorButtonsSecondary=0x7f050032;
        public static final int colorButtonsSecondaryText=0x7f050033;
        public static final int colorButtonsTertiary=0x7f050034;
        public static final int colorButtonsTertiaryText=0x7f050035;
        public static final int colorButtonsText=0x7f050036;
        public static final int colorCardDisabled=0x7f050037;
        public static final int colorChild=0x7f050038;
        public static final int colorEulaButtonAgreeDisabled=0x7f050039;
        public static final int colorEulaButtonAgreeEnabled=0x7f05003a;
        public static final int colorEulaButtonDecline=0x7f05003b;
        public static final int colorLogo=0x7f05003c;
        public static final int colorPrimary=0x7f05003d;
        public static final int colorPrimaryDark=0x7f05003e;
        public static final int colorSpinnerMenuBackground=0x7f05003f;
        public static final int colorSpinnerMenuText=0x7f050040;
        public static final int colorSpinners=0x7f050041;
        public static final int colorTourBackground=0x7f050042;
        public static final int dashboardTileHighlightColor=0x7f050043;
        public static final int machineOperatorManualTitleColor=0x7f050211;
        public static final int startupTextPrimaryColor=0x7f0502f5;
        public static final int startupTextSecondaryColor=0x7f0502f6;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060051;
        public static final int activity_vertical_margin=0x7f060052;
        public static final int banner=0x7f060054;
        public static final int buttons=0x7f060055;
        public static final int inputs=0x7f06009e;
        public static final int item_title=0x7f06009f;
        public static final int list_title=0x7f0600a3;
        public static final int page_title=0x7f06031a;
        public static final int paragraph_text=0x7f06031b;
        public static final int progressBar=0x7f06031c;
        public static final int progressBarTick=0x7f06031d;
        public static final int secondary_text=0x7f06031e;
        public static final int splash_triangle_h=0x7f06031f;
        public static final int splash_triangle_landscape=0x7f060320;
        public static final int splash_triangle_w=0x7f060321;
        public static final int welcome_triangle=0x7f060331;

        private dimen() {}
    }

    public static final class drawable {
        public static final int circular=0x7f070082;
        public static final int custom_button=0x7f070085;
        public static final int custom_button_secondary=0x7f070086;
        public static final int custom_button_small=0x7f070087;
        public static final int custom_button_tertiary=0x7f070088;
        public static final int custom_spinner=0x7f070089;
        public static final int eula_button_accept=0x7f07008f;
        public static final int header_gradient=0x7f070090;
        public static final int ic_baseline_keyboard_arrow_left=0x7f070092;
        public static final int ic_baseline_menu=0x7f070093;
        public static final int ic_cancel=0x7f07009a;
        public static final int ic_checkmark=0x7f07009b;
        public static final int ic_expand_more_24px=0x7f0700a2;
        public static final int ic_expand_more_spinner_24px=0x7f0700a3;
        public static final int ic_launcher_background=0x7f0700a5;
        public static final int ic_launcher_foreground=0x7f0700a6;
        public static final int ic_search_24px=0x7f0700ae;
        public static final int ic_splash_trimble_assistant_icon=0x7f0700b0;
        public static final int ic_styled_bench_elevation_cm=0x7f0700b1;
        public static final int ic_styled_bench_elevation_com=0x7f0700b2;
        public static final int ic_styled_bench_elevation_hex=0x7f0700b3;
        public static final int ic_styled_bench_elevation_mg=0x7f0700b4;
        public static final int ic_styled_bench_elevation_ttt=0x7f0700b5;
        public static final int logo=0x7f0700b7;
        public static final int old_icon=0x7f070101;
        public static final int operator_bg=0x7f070102;
        public static final int qr_code_scanner=0x7f070103;
        public static final int speech_bubble=0x7f070104;
        public static final int speech_bubble_tail=0x7f070105;
        public static final int speech_bubble_tail_left=0x7f070106;
        public static final int splash_icon=0x7f070107;
        public static final int success_tick=0x7f070108;
        public static final int video_tutorials=0x7f07010c;

        private drawable() {}
    }

    public static final class fraction {
        public static final int heading_bottom_landscape=0x7f080000;
        public static final int heading_bottom_portrait=0x7f080001;
        public static final int spinner_bottom=0x7f080002;
        public static final int spinner_top=0x7f080003;
        public static final int splash_top_of_triangle=0x7f080004;
        public static final int tour_bubble_left=0x7f080005;
        public static final int tour_bubble_right=0x7f080006;
        public static final int tour_bubble_tail_left=0x7f080007;
        public static final int tour_button_bottom=0x7f080008;
        public static final int tour_button_top=0x7f080009;
        public static final int tour_machine_bubble_left_land=0x7f08000a;
        public static final int version_button_bottom=0x7f08000b;
        public static final int version_button_top=0x7f08000c;
        public static final int welcome_button_bottom=0x7f08000d;
        public static final int welcome_button_top=0x7f08000e;

        private fraction() {}
    }

    public static final class id {
        public static final int accept_btn=0x7f09000f;
        public static final int accept_img=0x7f090010;
        public static final int action_bar_guideline=0x7f090038;
        public static final int back_button_version=0x7f09005a;
        public static final int button_enter=0x7f090069;
        public static final int button_get_started=0x7f09006a;
        public static final int button_take_tour=0x7f09006b;
        public static final int cancelButton=0x7f09006e;
        public static final int card_frame=0x7f090070;
        public static final int card_frame_clone=0x7f090071;
        public static final int card_view_description=0x7f090072;
        public static final int card_view_image=0x7f090073;
        public static final int card_view_image_clone=0x7f090074;
        public static final int card_view_inner_constraint_layout=0x7f090075;
        public static final int card_view_machine_text=0x7f090076;
        public static final int card_view_subtitle=0x7f090077;
        public static final int card_view_title=0x7f090078;
        public static final int card_view_title_clone=0x7f090079;
        public static final int card_view_top_title=0x7f09007a;
        public static final int category_frame=0x7f09007c;
        public static final int category_frame_clone=0x7f09007d;
        public static final int category_view_image_clone=0x7f09007e;
        public static final int category_view_title_clone=0x7f09007f;
        public static final int check_agree=0x7f090088;
        public static final int checkbox_text=0x7f09008a;
        public static final int choose_category_recycler=0x7f09008c;
        public static final int choose_machine_recycler=0x7f09008d;
        public static final int choose_subcategory_recycler=0x7f09008e;
        public static final int circularProgressbar=0x7f090091;
        public static final int circularProgressbar2=0x7f090092;
        public static final int decline_btn=0x7f0900ac;
        public static final int downloadingTextView=0x7f0900be;
        public static final int eula_web_view=0x7f0900d5;
        public static final int frameLayout=0x7f0900e8;
        public static final int guideline=0x7f0900f3;
        public static final int guideline10=0x7f0900f4;
        public static final int guideline11=0x7f0900f5;
        public static final int guideline12=0x7f0900f6;
        public static final int guideline13=0x7f0900f7;
        public static final int guideline14=0x7f0900f8;
        public static final int guideline15=0x7f0900f9;
        public static final int guideline16=0x7f0900fa;
        public static final int guideline17=0x7f0900fb;
        public static final int guideline19=0x7f0900fc;
        public static final int guideline2=0x7f0900fd;
        public static final int guideline20=0x7f0900fe;
        public static final int guideline21=0x7f0900ff;
        public static final int guideline22=0x7f090100;
        public static final int guideline23=0x7f090101;
        public static final int guideline29=0x7f090102;
        public static final int guideline3=0x7f090103;
        public static final int guideline30=0x7f090104;
        public static final int guideline31=0x7f090105;
        public static final int guideline32=0x7f090106;
        public static final int guideline33=0x7f090107;
        public static final int guideline37=0x7f090108;
        public static final int guideline38=0x7f090109;
        public static final int guideline39=0x7f09010a;
        public static final int guideline4=0x7f09010b;
        public static final int guideline40=0x7f09010c;
        public static final int guideline5=0x7f09010d;
        public static final int guideline6=0x7f09010e;
        public static final int guideline7=0x7f09010f;
        public static final int guideline8=0x7f090110;
        public static final int guideline9=0x7f090111;
        public static final int guidelineBubbleLeft=0x7f090112;
        public static final int guidelineBubbleRight=0x7f090113;
        public static final int guidelineBubbleTailLeft=0x7f090114;
        public static final int guidelineCenterLeft=0x7f090115;
        public static final int guidelineCenterRight=0x7f090116;
        public static final int guidelineLeftMargin=0x7f090117;
        public static final int guidelineLeftMessage=0x7f090118;
        public static final int guidelineRightMargin=0x7f090119;
        public static final int guidelineRightMessage=0x7f09011a;
        public static final int guidelineTourBottom=0x7f09011b;
        public static final int guidelineTourTop=0x7f09011c;
        public static final int header_gradient=0x7f09011d;
        public static final int imageViewBigLogo=0x7f09012b;
        public static final int imageViewBookLogo=0x7f09012c;
        public static final int include=0x7f09012e;
        public static final int include2=0x7f09012f;
        public static final int internetConnectionTextView=0x7f090133;
        public static final int logo=0x7f090146;
        public static final int manual_recycler=0x7f090148;
        public static final int manual_section_arrow=0x7f090149;
        public static final int menu_eula_group=0x7f090163;
        public static final int menu_item_dealer_locator=0x7f090164;
        public static final int menu_item_dealer_locator_group=0x7f090165;
        public static final int menu_item_eula=0x7f090166;
        public static final int menu_item_open_src_licenses=0x7f090167;
        public static final int menu_item_privacy_policy=0x7f090168;
        public static final int menu_item_version=0x7f090169;
        public static final int menu_item_visit_support_website=0x7f09016a;
        public static final int menu_item_visit_support_website_group=0x7f09016b;
        public static final int menu_open_src_licenses_group=0x7f09016c;
        public static final int menu_privacy_policy_group=0x7f09016d;
        public static final int miCompose=0x7f09016f;
        public static final int overflow_menu_btn=0x7f0901b6;
        public static final int parent_background=0x7f0901bd;
        public static final int parent_text=0x7f0901bf;
        public static final int progressTextView=0x7f0901ca;
        public static final int progress_horizontal=0x7f0901cc;
        public static final int qr_code_scanner=0x7f0901cd;
        public static final int scan_cancel_left=0x7f0901dd;
        public static final int scan_cancel_right=0x7f0901de;
        public static final int scan_view_bottom=0x7f0901df;
        public static final int scan_view_top=0x7f0901e0;
        public static final int searchRecyclerView=0x7f0901e7;
        public static final int searchView=0x7f0901e8;
        public static final int search_btn=0x7f0901eb;
        public static final int search_btn_group=0x7f0901ec;
        public static final int speech_bubble_tail=0x7f09020a;
        public static final int speech_bubble_target=0x7f09020b;
        public static final int spinner=0x7f09020c;
        public static final int spinner_arrow=0x7f09020d;
        public static final int subcategory_frame=0x7f090221;
        public static final int subsection_text=0x7f090224;
        public static final int textViewSelectMachine=0x7f09023b;
        public static final int textViewSelectSubcategory=0x7f09023c;
        public static final int textViewSubtitle=0x7f09023d;
        public static final int textViewTitle=0x7f09023e;
        public static final int textViewVersion=0x7f09023f;
        public static final int textViewWelcomeMessage=0x7f090240;
        public static final int tickImageView=0x7f09024a;
        public static final int toolbar=0x7f090250;
        public static final int toolbar_choose_subcategory=0x7f090251;
        public static final int tourCancelButton=0x7f090257;
        public static final int tourMessageText=0x7f090258;
        public static final int tourNextButton=0x7f090259;
        public static final int tourPageNumberIndicator=0x7f09025a;
        public static final int tourSpeechBubble=0x7f09025b;
        public static final int tourTitleText=0x7f09025c;
        public static final int videoView=0x7f09026b;
        public static final int webView=0x7f090274;

        private id() {}
    }

    public static final class integer {
        public static final int bottom_logo_visibility=0x7f0a0003;
        public static final int eula_logo_visibility=0x7f0a000a;
        public static final int top_bar_gradient_visibility=0x7f0a0048;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_choose_category=0x7f0c001c;
        public static final int activity_choose_machine=0x7f0c001d;
        public static final int activity_choose_subcategory=0x7f0c001e;
        public static final int activity_download=0x7f0c001f;
        public static final int activity_eula=0x7f0c0020;
        public static final int activity_manual=0x7f0c0021;
        public static final int activity_page_view=0x7f0c0022;
        public static final int activity_scan_qr_code=0x7f0c0023;
        public static final int activity_search=0x7f0c0024;
        public static final int activity_tour_machine_selection=0x7f0c0025;
        public static final int activity_tour_manual_select=0x7f0c0026;
        public static final int activity_tour_search=0x7f0c0027;
        public static final int activity_version=0x7f0c0028;
        public static final int activity_video_view=0x7f0c0029;
        public static final int activity_welcome=0x7f0c002a;
        public static final int category_view_item=0x7f0c002b;
        public static final int category_view_item_clone=0x7f0c002c;
        public static final int child_item=0x7f0c002d;
        public static final int choose_category_frame=0x7f0c002e;
        public static final int choose_subcategory_frame=0x7f0c002f;
        public static final int list_item=0x7f0c0042;
        public static final int machine_view_item=0x7f0c0048;
        public static final int machine_view_item_clone=0x7f0c0049;
        public static final int manual_frame=0x7f0c004a;
        public static final int search_view_item=0x7f0c007f;
        public static final int spinner_item=0x7f0c0083;
        public static final int spinner_item_selected=0x7f0c0084;
        public static final int subcategory_view_item=0x7f0c0086;
        public static final int tour_speech_bubble=0x7f0c0088;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_main=0x7f0e0000;
        public static final int transparent_menu=0x7f0e0001;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f0f0000;
        public static final int ic_launcher_round=0x7f0f0001;

        private mipmap() {}
    }

    public static final class raw {
        public static final int awsconfiguration=0x7f110000;
        public static final int awsconfiguration_cat_development=0x7f110001;
        public static final int awsconfiguration_cat_production=0x7f110002;
        public static final int awsconfiguration_trimble_development=0x7f110003;
        public static final int awsconfiguration_trimble_production=0x7f110004;

        private raw() {}
    }

    public static final class string {
        public static final int BenchHeading_Message_CORSuccess=0x7f120000;
        public static final int Button_ContactSupport=0x7f120001;
        public static final int EULA_I_Have_Read_And_Accept=0x7f120002;
        public static final int Email_Message_SupportRequest=0x7f120003;
        public static final int Eula_Title=0x7f120004;
        public static final int Generic_Button_Cancel=0x7f120005;
        public static final int Generic_Button_DealerLocator=0x7f120006;
        public static final int Generic_Button_Decline=0x7f120007;
        public static final int Generic_Button_Done=0x7f120008;
        public static final int Generic_Button_Download=0x7f120009;
        public static final int Generic_Button_Enter=0x7f12000a;
        public static final int Generic_Button_GetStarted=0x7f12000b;
        public static final int Generic_Button_Next=0x7f12000c;
        public static final int Generic_Button_Ok=0x7f12000d;
        public static final int Generic_Button_Search=0x7f12000e;
        public static final int Generic_Label_No=0x7f12000f;
        public static final int Generic_Label_NotApplicable=0x7f120010;
        public static final int Generic_Label_Yes=0x7f120011;
        public static final int Generic_Message_DocumentationVersion=0x7f120012;
        public static final int Generic_Message_Downloading=0x7f120013;
        public static final int Generic_Message_WhatVersion=0x7f120014;
        public static final int Generic_TItle_AppNameShort_CatGradeAssistant=0x7f120015;
        public static final int Generic_Title_AppNameLong_CatGradeAssistant=0x7f120016;
        public static final int Generic_Title_AppNameLong_EarthworksAssistant=0x7f120017;
        public static final int Generic_Title_AppNameShort_EarthworksAssistant=0x7f120018;
        public static final int Generic_Title_AppName_Oem_Cat=0x7f120019;
        public static final int Generic_Title_AppName_Oem_Trimble=0x7f12001a;
        public static final int Generic_Title_ErrorUnknown=0x7f12001b;
        public static final int Generic_Title_Failed=0x7f12001c;
        public static final int Generic_Title_ShortAppName_Oem_Cat=0x7f12001d;
        public static final int Generic_Title_ShortAppName_Oem_Trimble=0x7f12001e;
        public static final int License_Title_CameraPermissionRequired=0x7f12001f;
        public static final int License_Title_OpenSourceLicenses=0x7f120020;
        public static final int MachineSummary_Label_ECMVersion=0x7f120021;
        public static final int MachineType_Label_Asphalt_Paver=0x7f120022;
        public static final int MachineType_Label_CompactLoader=0x7f120023;
        public static final int MachineType_Label_Compactor=0x7f120024;
        public static final int MachineType_Label_Dozer=0x7f120025;
        public static final int MachineType_Label_ElectricRopeShovel=0x7f120026;
        public static final int MachineType_Label_Excavator=0x7f120027;
        public static final int MachineType_Label_Grader=0x7f120028;
        public static final int Message_ConfirmDownload=0x7f120029;
        public static final int Message_InternetAccessRequired=0x7f12002a;
        public static final int Message_InternetAccessRequired2=0x7f12002b;
        public static final int Message_InternetAccessRequiredForVideos=0x7f12002c;
        public static final int Message_SelectCategory=0x7f12002d;
        public static final int Message_SelectChapter=0x7f12002e;
        public static final int Message_SelectMachineType=0x7f12002f;
        public static final int Message_SelectManual=0x7f120030;
        public static final int Message_SelectVideo=0x7f120031;
        public static final int Message_UnableToLoadDatabase=0x7f120032;
        public static final int Name_English=0x7f120033;
        public static final int QRCode_Error_InvalidApplication=0x7f120034;
        public static final int QRCode_Error_InvalidVersion=0x7f120035;
        public static final int QRCode_Error_QrCodeInvalid=0x7f120036;
        public static final int QRCode_Error_QrCodeNotFound=0x7f120037;
        public static final int QRCode_Label_QrCodeScanner=0x7f120038;
        public static final int QRCode_Prompt_QrCodeScanner=0x7f120039;
        public static final int Tdb_Language_Code=0x7f12003a;
        public static final int Title_AppNameForMachineType=0x7f12003b;
        public static final int Title_ConfirmDownload=0x7f12003c;
        public static final int Title_DownloadingVersion=0x7f12003d;
        public static final int Title_OperatorsManual=0x7f12003e;
        public static final int Title_PrivacyPolicy=0x7f12003f;
        public static final int Title_VideoTutorials=0x7f120040;
        public static final int Title_VisitSupportWebsite=0x7f120041;
        public static final int Title_Welcome_To=0x7f120042;
        public static final int TouchPoint_Button_Accept=0x7f120043;
        public static final int Tour_Button_Tour=0x7f120044;
        public static final int Tour_ManualSelect_Message=0x7f120045;
        public static final int Tour_ManualSelect_Title=0x7f120046;
        public static final int Tour_QRCode_Message=0x7f120047;
        public static final int Tour_Search_Message=0x7f120048;
        public static final int Welcome_Description_Message=0x7f120049;
        public static final int app_name=0x7f120066;
        public static final int app_name_long=0x7f120067;
        public static final int app_version=0x7f120068;
        public static final int dealer_locator_uri=0x7f12007c;
        public static final int default_web_client_id=0x7f12007d;
        public static final int firebase_database_url=0x7f120083;
        public static final int gcm_defaultSenderId=0x7f120084;
        public static final int google_api_key=0x7f120085;
        public static final int google_app_id=0x7f120086;
        public static final int google_crash_reporting_api_key=0x7f120087;
        public static final int google_storage_bucket=0x7f120088;
        public static final int grade_control_app_name=0x7f120089;
        public static final int grade_control_app_name_short=0x7f12008a;
        public static final int project_id=0x7f1200f8;
        public static final int support_website_uri=0x7f120101;
        public static final int tour_task_affinity=0x7f120102;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme=0x7f13000e;
        public static final int AppTheme_AppBarOverlay=0x7f13000f;
        public static final int AppTheme_NoActionBar=0x7f130010;
        public static final int AppTheme_PopupOverlay=0x7f130011;
        public static final int App_Style_Button=0x7f13000b;
        public static final int App_Style_Spinner=0x7f13000c;
        public static final int App_Theme_Starting=0x7f13000d;
        public static final int NoActionBar=0x7f130144;
        public static final int SpinnerTheme=0x7f1301a2;
        public static final int ToolBarStyle=0x7f1302f6;
        public static final int Toolbar_TitleText=0x7f1302f7;
        public static final int WindowAnimationTransition=0x7f130470;

        private style() {}
    }

    public static final class transition {
        public static final int fade_transition=0x7f150000;

        private transition() {}
    }

}
