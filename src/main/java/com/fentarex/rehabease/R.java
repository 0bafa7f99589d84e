package com.fentarex.rehabease;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fade_in_slide_left=0x7f01001c;

    public static int fade_out_slide_right=0x7f01001d;
  }

  public static final class color {
    private color() {}

    public static int black=0x7f050021;

    public static int blue=0x7f050023;

    public static int blue_light=0x7f050024;

    public static int colorPrimary=0x7f050034;

    public static int colorPrimaryDark=0x7f050035;

    public static int descriptions=0x7f050038;

    public static int divider=0x7f050063;

    public static int gray=0x7f050068;

    public static int green=0x7f050069;

    public static int greenDark=0x7f05006a;

    public static int ic_launcher_background=0x7f05006d;

    public static int ic_launcher_logo_background=0x7f05006e;

    public static int nave_background=0x7f0502fd;

    public static int orange=0x7f050300;

    public static int program_title_blue=0x7f050309;

    public static int red=0x7f05030a;

    public static int sensors_background=0x7f050311;

    public static int tab_text_color=0x7f050318;

    public static int toast_error_color=0x7f050319;

    public static int toast_hint_color=0x7f05031a;

    public static int toast_success_color=0x7f05031b;

    public static int toast_warn_color=0x7f05031c;

    public static int white=0x7f05033a;

    public static int yellow=0x7f05033b;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin=0x7f060349;

    public static int activity_vertical_margin=0x7f06034a;

    public static int appbar_padding=0x7f06034b;

    public static int appbar_padding_top=0x7f06034c;

    public static int fab_margin=0x7f06038f;
  }

  public static final class drawable {
    private drawable() {}

    public static int ai=0x7f070078;

    public static int avatar1=0x7f070079;

    public static int baseline_add_24=0x7f07007c;

    public static int body=0x7f070081;

    public static int bottom_nav_item_background=0x7f070082;

    public static int bottom_nav_item_background_state=0x7f070083;

    public static int condition_bg=0x7f07008c;

    public static int doctor=0x7f070093;

    public static int edit_24px=0x7f070094;

    public static int exit=0x7f070095;

    public static int ic_dashboard_black_24dp=0x7f07009f;

    public static int ic_home_black_24dp=0x7f0700a0;

    public static int ic_imu=0x7f0700a1;

    public static int ic_launcher_background=0x7f0700a3;

    public static int ic_launcher_foreground=0x7f0700a4;

    public static int ic_notifications_black_24dp=0x7f0700ac;

    public static int logo=0x7f0700b4;

    public static int logout=0x7f0700b5;

    public static int menu=0x7f0700cb;

    public static int progressbar=0x7f0700ff;

    public static int radio_item_bg=0x7f070100;

    public static int radius_stroke_bg=0x7f070101;

    public static int ripple_background=0x7f070102;

    public static int ripple_background2=0x7f070103;

    public static int ripple_background_2=0x7f070104;

    public static int rounded_rectangle=0x7f070105;

    public static int send=0x7f070106;

    public static int sensor_disable=0x7f070107;

    public static int sensor_icon=0x7f070108;

    public static int sensor_off=0x7f070109;

    public static int sensor_on=0x7f07010a;

    public static int settings=0x7f07010b;

    public static int toast_error_bg=0x7f07010d;

    public static int toast_error_ic=0x7f07010e;

    public static int toast_hint_bg=0x7f07010f;

    public static int toast_info_ic=0x7f070110;

    public static int toast_success_bg=0x7f070111;

    public static int toast_success_ic=0x7f070112;

    public static int toast_warn_bg=0x7f070113;

    public static int toast_warn_ic=0x7f070114;

    public static int user=0x7f07012a;

    public static int white_circle=0x7f07012b;

    public static int white_radius_bg=0x7f07012c;

    public static int workout=0x7f07012d;

    public static int wrist_extension=0x7f07012e;

    public static int wrist_extension_2=0x7f07012f;
  }

  public static final class id {
    private id() {}

    public static int action_loginDrFragment_to_signupDrFragment=0x7f08004b;

    public static int action_signupDrFragment_to_loginDrFragment=0x7f080051;

    public static int action_welcomeFragment_to_loginDrFragment=0x7f080053;

    public static int action_welcomeFragment_to_loginPtFragment=0x7f080054;

    public static int active=0x7f080056;

    public static int addPatientFragment=0x7f080059;

    public static int addProgramFragment=0x7f08005a;

    public static int addProgramToPatientFragment=0x7f08005b;

    public static int affectedPart=0x7f08005c;

    public static int backButton=0x7f080070;

    public static int btnCancel=0x7f08007f;

    public static int btnDelete=0x7f080080;

    public static int btnSave=0x7f080081;

    public static int buttons=0x7f080083;

    public static int calibrate=0x7f080085;

    public static int calibrationLayout=0x7f080086;

    public static int cancel=0x7f080088;

    public static int cardView=0x7f08008a;

    public static int cardView1=0x7f08008b;

    public static int cardView2=0x7f08008c;

    public static int cardViewSensorControls=0x7f08008d;

    public static int chatTitle=0x7f080097;

    public static int checkBox=0x7f080098;

    public static int checkboxGroup=0x7f08009b;

    public static int collapsed=0x7f0800a6;

    public static int condition=0x7f0800a9;

    public static int container=0x7f0800ad;

    public static int countProgress=0x7f0800b7;

    public static int days=0x7f0800c3;

    public static int delete=0x7f0800c8;

    public static int description=0x7f0800cb;

    public static int detail=0x7f0800d1;

    public static int doctor=0x7f0800dc;

    public static int doneEmg=0x7f0800dd;

    public static int doneImu=0x7f0800de;

    public static int drChangeProfileFragment=0x7f0800df;

    public static int drHomeFragment=0x7f0800e0;

    public static int dr_home_to_addPatient=0x7f0800e1;

    public static int dr_home_to_addProgram=0x7f0800e2;

    public static int dr_home_to_changeProfile=0x7f0800e3;

    public static int dr_home_to_patientDetail=0x7f0800e4;

    public static int dr_navigation=0x7f0800e5;

    public static int duration=0x7f0800ef;

    public static int edit=0x7f0800f5;

    public static int editTextAnswer=0x7f0800f6;

    public static int emg=0x7f0800fb;

    public static int emgLayout=0x7f0800fc;

    public static int emptyState=0x7f0800fd;

    public static int expanded=0x7f080105;

    public static int fabAddPatient=0x7f080107;

    public static int fabAddProgram=0x7f080108;

    public static int firstName=0x7f08010e;

    public static int fragmentContainerView=0x7f080118;

    public static int id=0x7f080135;

    public static int improve=0x7f080146;

    public static int imu=0x7f080147;

    public static int imuLayout=0x7f080148;

    public static int imuResult=0x7f080149;

    public static int instructional_text=0x7f08014e;

    public static int lastName=0x7f080157;

    public static int linearLayout=0x7f080164;

    public static int linearLayout1=0x7f080165;

    public static int linearLayout2=0x7f080166;

    public static int linearLayout3=0x7f080167;

    public static int linearLayout4=0x7f080168;

    public static int linearLayout5=0x7f080169;

    public static int linearLayout7=0x7f08016a;

    public static int linearLayout8=0x7f08016b;

    public static int login=0x7f08016f;

    public static int loginDrFragment=0x7f080170;

    public static int loginPtFragment=0x7f080171;

    public static int logout=0x7f080172;

    public static int main=0x7f080175;

    public static int messageInput=0x7f080192;

    public static int messageTextView=0x7f080193;

    public static int mobile_navigation=0x7f080196;

    public static int motionLayout=0x7f08019d;

    public static int muscleProgress=0x7f0801b7;

    public static int name=0x7f0801b8;

    public static int nav_host_fragment_activity_dr_dashboard=0x7f0801ba;

    public static int nav_host_fragment_activity_patient_dashboard=0x7f0801bb;

    public static int nav_view=0x7f0801bd;

    public static int navigation=0x7f0801be;

    public static int navigation_ai=0x7f0801bf;

    public static int navigation_home=0x7f0801c7;

    public static int navigation_programs=0x7f0801c8;

    public static int navigation_settings=0x7f0801c9;

    public static int nextButton=0x7f0801cd;

    public static int password=0x7f0801f2;

    public static int patient=0x7f0801f6;

    public static int patientDetailFragment=0x7f0801f7;

    public static int patientDetail_to_addProgram=0x7f0801f8;

    public static int profileImage=0x7f080200;

    public static int profile_image=0x7f080201;

    public static int programs=0x7f080202;

    public static int programs_to_workout=0x7f080203;

    public static int progress=0x7f080204;

    public static int progressBar=0x7f080205;

    public static int progressScan=0x7f080206;

    public static int ptChangeProfileFragment=0x7f08020a;

    public static int pt_home_to_ChangeProfile=0x7f08020b;

    public static int questionProgress=0x7f08020c;

    public static int questionText=0x7f08020d;

    public static int radioGroup=0x7f08020f;

    public static int radioGroupOptions=0x7f080210;

    public static int radioItemContainer=0x7f080211;

    public static int radioItemIcon=0x7f080212;

    public static int radioItemText=0x7f080213;

    public static int receive_text=0x7f080215;

    public static int recycler=0x7f080217;

    public static int recyclerViewMessages=0x7f080218;

    public static int remaining=0x7f080219;

    public static int romProgress=0x7f080222;

    public static int rvPatients=0x7f080229;

    public static int rvPrograms=0x7f08022a;

    public static int save=0x7f08022d;

    public static int scan=0x7f080233;

    public static int send=0x7f080247;

    public static int sendButton=0x7f080248;

    public static int session=0x7f080249;

    public static int sessions=0x7f08024a;

    public static int signup=0x7f080251;

    public static int signupDrFragment=0x7f080252;

    public static int start=0x7f08026a;

    public static int stop=0x7f080273;

    public static int swipeRefresh=0x7f080278;

    public static int tabs=0x7f08027a;

    public static int terms=0x7f080288;

    public static int text1=0x7f08028a;

    public static int text2=0x7f08028b;

    public static int textView=0x7f080291;

    public static int textView2=0x7f080292;

    public static int textView3=0x7f080293;

    public static int textView4=0x7f080294;

    public static int text_message_body=0x7f08029e;

    public static int text_notifications=0x7f0802a0;

    public static int tilAffectedPart=0x7f0802ab;

    public static int tilCondition=0x7f0802ac;

    public static int tilDetail=0x7f0802ad;

    public static int tilFirstname=0x7f0802ae;

    public static int tilLastname=0x7f0802af;

    public static int tilPassword=0x7f0802b0;

    public static int tilTitle=0x7f0802b1;

    public static int tilUsername=0x7f0802b2;

    public static int title=0x7f0802b4;

    public static int tmpProgress=0x7f0802b7;

    public static int totalProgress=0x7f0802bd;

    public static int tvProgramTitle=0x7f0802ca;

    public static int usage=0x7f0802d2;

    public static int username=0x7f0802d4;

    public static int viewPager=0x7f0802d7;

    public static int view_pager=0x7f0802da;

    public static int welcomeFragment=0x7f0802e2;

    public static int workoutFragment=0x7f0802e7;

    public static int x0=0x7f0802f0;

    public static int x90=0x7f0802f1;

    public static int xy0=0x7f0802f4;

    public static int y90=0x7f0802f5;
  }

  public static final class layout {
    private layout() {}

    public static int activity_change_profile=0x7f0b001c;

    public static int activity_dr_host=0x7f0b001d;

    public static int activity_login=0x7f0b001f;

    public static int activity_main=0x7f0b0020;

    public static int activity_message_list=0x7f0b0021;

    public static int activity_patient_dashboard=0x7f0b0022;

    public static int checkable_item_program=0x7f0b0024;

    public static int condition_radio_item=0x7f0b0025;

    public static int device_list_header=0x7f0b0037;

    public static int device_list_item=0x7f0b0038;

    public static int fragment_add_patient=0x7f0b003b;

    public static int fragment_add_program=0x7f0b003c;

    public static int fragment_add_programs_to_patient=0x7f0b003d;

    public static int fragment_calibration=0x7f0b003e;

    public static int fragment_dashboard=0x7f0b003f;

    public static int fragment_dr_change_profile=0x7f0b0040;

    public static int fragment_dr_home=0x7f0b0041;

    public static int fragment_drs_patients=0x7f0b0042;

    public static int fragment_drs_pt_detail_=0x7f0b0043;

    public static int fragment_login_dr=0x7f0b0046;

    public static int fragment_login_pt=0x7f0b0047;

    public static int fragment_notifications=0x7f0b0048;

    public static int fragment_patient_programs=0x7f0b0049;

    public static int fragment_programs=0x7f0b004a;

    public static int fragment_signup_dr=0x7f0b004b;

    public static int fragment_terminal=0x7f0b004c;

    public static int fragment_welcome=0x7f0b004d;

    public static int fragment_workout=0x7f0b004e;

    public static int item_intro=0x7f0b0051;

    public static int item_message_received=0x7f0b0052;

    public static int item_message_send=0x7f0b0053;

    public static int item_patient=0x7f0b0054;

    public static int item_program=0x7f0b0055;

    public static int item_program_no_delete=0x7f0b0056;

    public static int item_program_title=0x7f0b0057;

    public static int item_question=0x7f0b0058;

    public static int item_question_multiple_choice=0x7f0b0059;

    public static int item_question_single_choice=0x7f0b005a;

    public static int item_question_text=0x7f0b005b;

    public static int toast_error=0x7f0b009e;

    public static int toast_info=0x7f0b009f;

    public static int toast_success=0x7f0b00a0;

    public static int toast_warn=0x7f0b00a1;

    public static int wizard_activity=0x7f0b00aa;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu=0x7f0d0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher_logo=0x7f0e0000;

    public static int ic_launcher_logo_foreground=0x7f0e0001;

    public static int ic_launcher_logo_round=0x7f0e0002;
  }

  public static final class navigation {
    private navigation() {}

    public static int dr_navigation=0x7f0f0000;

    public static int navigation=0x7f0f0001;

    public static int patient_navigation=0x7f0f0002;
  }

  public static final class string {
    private string() {}

    public static int action_sign_in=0x7f11001b;

    public static int action_sign_in_short=0x7f11001c;

    public static int app_name=0x7f11001e;

    public static int bluetooth_permission_denied=0x7f110021;

    public static int bluetooth_permission_grant=0x7f110022;

    public static int bluetooth_permission_title=0x7f110023;

    public static int by_signing_in_you_accept_our_terms_and_conditions=0x7f11002a;

    public static int chat_with_ai=0x7f110035;

    public static int devices=0x7f110045;

    public static int doctor=0x7f110046;

    public static int emgCalibrationDescription=0x7f110048;

    public static int first_name=0x7f110050;

    public static int gatt_service_description=0x7f110051;

    public static int gatt_service_name=0x7f110052;

    public static int gatt_service_running_notification=0x7f110053;

    public static int imu_calibration_instructions=0x7f110056;

    public static int invalid_password=0x7f110059;

    public static int invalid_username=0x7f11005a;

    public static int last_name=0x7f11005c;

    public static int location_permission_denied=0x7f11005d;

    public static int location_permission_grant=0x7f11005e;

    public static int location_permission_title=0x7f11005f;

    public static int login=0x7f110060;

    public static int login_failed=0x7f110061;

    public static int or_if_you_don_t_have_account_please_sign_up=0x7f1100ca;

    public static int or_if_you_have_account_please_sign_in=0x7f1100cb;

    public static int pair_the_ble_gatt_server_via_settings=0x7f1100cc;

    public static int pairing_request=0x7f1100cd;

    public static int password=0x7f1100ce;

    public static int patient=0x7f1100d4;

    public static int please_sign_in_to_continue=0x7f1100d5;

    public static int please_sign_up_to_continue=0x7f1100d6;

    public static int profile=0x7f1100d7;

    public static int program=0x7f1100d8;

    public static int prompt_email=0x7f1100d9;

    public static int prompt_password=0x7f1100da;

    public static int save=0x7f1100dd;

    public static int settings=0x7f1100e3;

    public static int sign_up=0x7f1100e6;

    public static int title_activity_dr_dashboard=0x7f1100f5;

    public static int title_activity_login=0x7f1100f6;

    public static int title_activity_patient_dashboard=0x7f1100f7;

    public static int title_activity_signup=0x7f1100f8;

    public static int title_dashboard=0x7f1100f9;

    public static int title_home=0x7f1100fa;

    public static int title_notifications=0x7f1100fb;

    public static int username=0x7f110106;

    public static int welcome=0x7f110107;

    public static int welcome_dr=0x7f110108;

    public static int welcome_patient=0x7f110109;

    public static int workout=0x7f11010a;

    public static int workoutDesc1=0x7f11010b;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_Chatgpt=0x7f120059;

    public static int CustomBottomNavigationView=0x7f120123;

    public static int CustomDialogStyle=0x7f120124;

    public static int Description=0x7f120125;

    public static int SensorButtonStyle=0x7f120165;

    public static int Theme_Chatgpt=0x7f120232;

    public static int Theme_Chatgpt_AppBarOverlay=0x7f120233;

    public static int Theme_Chatgpt_NoActionBar=0x7f120234;

    public static int Theme_Chatgpt_PopupOverlay=0x7f120235;

    public static int Title=0x7f1202fb;

    public static int WhiteButtonStyle=0x7f1202fc;

    public static int WhiteButtonStyle2=0x7f1202fd;

    public static int WhiteEditTextStyle=0x7f1202fe;

    public static int Workout=0x7f12047f;

    public static int WorkoutTitle=0x7f120480;

    public static int h1=0x7f120481;

    public static int h2=0x7f120482;

    public static int smallText=0x7f120483;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f140000;

    public static int data_extraction_rules=0x7f140001;

    public static int scene_01=0x7f140003;
  }
}
