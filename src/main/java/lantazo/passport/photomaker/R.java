package lantazo.passport.photomaker;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int default_scale = 2130903418;

    public static final int max_scale = 2130903815;

    public static final int minTextSize = 2130903824;

    public static final int min_scale = 2130903829;

    public static final int precision = 2130903929;

    public static final int sizeToFit = 2130904032;

    public static final int zoom_duration = 2130904308;
  }

  public static final class color {
    private color() {}

    public static final int colorAutoManualBG = 2131034158;

    public static final int colorAutoManualSelectedBG = 2131034159;

    public static final int colorBG = 2131034160;

    public static final int colorBlack = 2131034161;

    public static final int colorBlackTransparent = 2131034162;

    public static final int colorCuttingGuideLine = 2131034163;

    public static final int colorDarkGray = 2131034164;

    public static final int colorDivider = 2131034165;

    public static final int colorGray = 2131034166;

    public static final int colorLightGray = 2131034167;

    public static final int colorOnPrimary = 2131034168;

    public static final int colorOnSecondary = 2131034169;

    public static final int colorPattern1 = 2131034170;

    public static final int colorPattern10 = 2131034171;

    public static final int colorPattern11 = 2131034172;

    public static final int colorPattern2 = 2131034173;

    public static final int colorPattern3 = 2131034174;

    public static final int colorPattern4 = 2131034175;

    public static final int colorPattern5 = 2131034176;

    public static final int colorPattern6 = 2131034177;

    public static final int colorPattern7 = 2131034178;

    public static final int colorPattern8 = 2131034179;

    public static final int colorPattern9 = 2131034180;

    public static final int colorPrimary = 2131034181;

    public static final int colorPrimaryVariant = 2131034182;

    public static final int colorSecondary = 2131034183;

    public static final int colorSecondaryVariant = 2131034184;

    public static final int colorSeekbar = 2131034185;

    public static final int colorSizeSelection = 2131034186;

    public static final int colorSpinnerThumbIcon = 2131034187;

    public static final int colorText = 2131034188;

    public static final int colorTextDarkGray = 2131034189;

    public static final int colorWhite = 2131034190;

    public static final int colorWhiteTransparent = 2131034191;

    public static final int editScreenCenterPortionBG = 2131034234;

    public static final int ic_launcher_background = 2131034241;

    public static final int purple_200 = 2131034727;

    public static final int transparent = 2131034746;
  }

  public static final class dimen {
    private dimen() {}

    public static final int col_spacing = 2131100635;

    public static final int manual_sheet_rounded_corner = 2131100634;
  }

  public static final class drawable {
    private drawable() {}

    public static final int dialog_rounded_background = 2131165293;

    public static final int ic_app_icon = 2131165294;

    public static final int ic_auto = 2131165296;

    public static final int ic_back = 2131165297;

    public static final int ic_back_pressed = 2131165298;

    public static final int ic_back_un_pressed = 2131165299;

    public static final int ic_baseline_content_copy_24 = 2131165300;

    public static final int ic_baseline_keyboard_arrow_down_24 = 2131165301;

    public static final int ic_bg = 2131165302;

    public static final int ic_bg_start_screeen = 2131165303;

    public static final int ic_border_pattern = 2131165304;

    public static final int ic_border_size = 2131165305;

    public static final int ic_close = 2131165307;

    public static final int ic_color = 2131165308;

    public static final int ic_corner_size = 2131165309;

    public static final int ic_de_selection_circle = 2131165310;

    public static final int ic_delete = 2131165311;

    public static final int ic_delete_pressed = 2131165312;

    public static final int ic_delete_un_pressed = 2131165313;

    public static final int ic_divider = 2131165314;

    public static final int ic_done = 2131165315;

    public static final int ic_done_pressed = 2131165316;

    public static final int ic_done_un_pressed = 2131165317;

    public static final int ic_dropshadow = 2131165318;

    public static final int ic_file = 2131165319;

    public static final int ic_gradient_size_1 = 2131165320;

    public static final int ic_gradient_size_2 = 2131165321;

    public static final int ic_happy_emoji = 2131165322;

    public static final int ic_image_resolution = 2131165323;

    public static final int ic_info = 2131165324;

    public static final int ic_jpg = 2131165325;

    public static final int ic_jpg_pressed = 2131165326;

    public static final int ic_jpg_un_pressed = 2131165327;

    public static final int ic_launcher_foreground = 2131165329;

    public static final int ic_layer = 2131165330;

    public static final int ic_manual = 2131165334;

    public static final int ic_men = 2131165335;

    public static final int ic_menu = 2131165336;

    public static final int ic_more = 2131165337;

    public static final int ic_my_creation_button = 2131165342;

    public static final int ic_passport_color_border = 2131165343;

    public static final int ic_pattern = 2131165344;

    public static final int ic_pattern_1 = 2131165345;

    public static final int ic_pattern_10 = 2131165346;

    public static final int ic_pattern_11 = 2131165347;

    public static final int ic_pattern_12 = 2131165348;

    public static final int ic_pattern_13 = 2131165349;

    public static final int ic_pattern_14 = 2131165350;

    public static final int ic_pattern_15 = 2131165351;

    public static final int ic_pattern_16 = 2131165352;

    public static final int ic_pattern_17 = 2131165353;

    public static final int ic_pattern_18 = 2131165354;

    public static final int ic_pattern_19 = 2131165355;

    public static final int ic_pattern_2 = 2131165356;

    public static final int ic_pattern_20 = 2131165357;

    public static final int ic_pattern_21 = 2131165358;

    public static final int ic_pattern_22 = 2131165359;

    public static final int ic_pattern_23 = 2131165360;

    public static final int ic_pattern_24 = 2131165361;

    public static final int ic_pattern_25 = 2131165362;

    public static final int ic_pattern_26 = 2131165363;

    public static final int ic_pattern_27 = 2131165364;

    public static final int ic_pattern_28 = 2131165365;

    public static final int ic_pattern_29 = 2131165366;

    public static final int ic_pattern_3 = 2131165367;

    public static final int ic_pattern_30 = 2131165368;

    public static final int ic_pattern_31 = 2131165369;

    public static final int ic_pattern_32 = 2131165370;

    public static final int ic_pattern_33 = 2131165371;

    public static final int ic_pattern_34 = 2131165372;

    public static final int ic_pattern_35 = 2131165373;

    public static final int ic_pattern_36 = 2131165374;

    public static final int ic_pattern_37 = 2131165375;

    public static final int ic_pattern_38 = 2131165376;

    public static final int ic_pattern_39 = 2131165377;

    public static final int ic_pattern_4 = 2131165378;

    public static final int ic_pattern_40 = 2131165379;

    public static final int ic_pattern_41 = 2131165380;

    public static final int ic_pattern_42 = 2131165381;

    public static final int ic_pattern_43 = 2131165382;

    public static final int ic_pattern_44 = 2131165383;

    public static final int ic_pattern_5 = 2131165384;

    public static final int ic_pattern_6 = 2131165385;

    public static final int ic_pattern_7 = 2131165386;

    public static final int ic_pattern_8 = 2131165387;

    public static final int ic_pattern_9 = 2131165388;

    public static final int ic_photo_size = 2131165389;

    public static final int ic_pressed_color = 2131165390;

    public static final int ic_pressed_my_creation = 2131165391;

    public static final int ic_pressed_pattern = 2131165392;

    public static final int ic_pressed_start_button = 2131165393;

    public static final int ic_privacy_policy_logo = 2131165394;

    public static final int ic_right_arrow = 2131165395;

    public static final int ic_sad_emoji = 2131165396;

    public static final int ic_search = 2131165397;

    public static final int ic_search_bg = 2131165398;

    public static final int ic_seekbar_thumb = 2131165399;

    public static final int ic_select_all = 2131165400;

    public static final int ic_selection_circle = 2131165401;

    public static final int ic_shape = 2131165402;

    public static final int ic_share = 2131165403;

    public static final int ic_share_pressed = 2131165404;

    public static final int ic_share_un_pressed = 2131165405;

    public static final int ic_sort = 2131165406;

    public static final int ic_spinner_background = 2131165407;

    public static final int ic_spinner_bg = 2131165408;

    public static final int ic_splash_text = 2131165409;

    public static final int ic_start_button = 2131165410;

    public static final int ic_textlines = 2131165411;

    public static final int ic_un_pressed_my_creation = 2131165412;

    public static final int ic_un_pressed_start_button = 2131165413;

    public static final int ic_unpressed_color = 2131165414;

    public static final int ic_unpressed_pattern = 2131165415;

    public static final int ic_unselect_all = 2131165416;

    public static final int ic_vertical_shadow = 2131165417;

    public static final int ic_zip = 2131165418;

    public static final int ic_zip_pressed = 2131165419;

    public static final int ic_zip_un_pressed = 2131165420;

    public static final int menu = 2131165439;

    public static final int pattern_selection_overlay = 2131165463;

    public static final int pressed_menu = 2131165465;

    public static final int progress = 2131165466;

    public static final int splash = 2131165467;

    public static final int unpressed_menu = 2131165472;
  }

  public static final class font {
    private font() {}

    public static final int bold = 2131230720;

    public static final int regular = 2131230721;
  }

  public static final class id {
    private id() {}

    public static final int Bottom = 2131296259;

    public static final int Menu_IV = 2131296266;

    public static final int action_invite = 2131296324;

    public static final int action_moreby = 2131296330;

    public static final int action_rate = 2131296331;

    public static final int adContainer = 2131296335;

    public static final int adLayout = 2131296889;

    public static final int ad_advertiser = 2131296336;

    public static final int ad_app_icon = 2131296337;

    public static final int ad_body = 2131296338;

    public static final int ad_call_to_action = 2131296339;

    public static final int ad_headline = 2131296340;

    public static final int ad_media = 2131296341;

    public static final int ad_price = 2131296342;

    public static final int ad_stars = 2131296343;

    public static final int ad_store = 2131296344;

    public static final int btnAcceptAndContinue = 2131296373;

    public static final int button = 2131296374;

    public static final int cancel = 2131296890;

    public static final int cvRowPassportPhoto = 2131296436;

    public static final int cvRowPattern = 2131296437;

    public static final int cvRowSize = 2131296438;

    public static final int cvSearch = 2131296439;

    public static final int description = 2131296447;

    public static final int edRowFileName = 2131296476;

    public static final int edSearch = 2131296477;

    public static final int flNativeAds = 2131296501;

    public static final int icon = 2131296529;

    public static final int ivBack = 2131296547;

    public static final int ivCopyImagePath = 2131296548;

    public static final int ivDelete = 2131296549;

    public static final int ivInfo = 2131296550;

    public static final int ivMenu = 2131296551;

    public static final int ivMyCreation = 2131296552;

    public static final int ivRowClose = 2131296553;

    public static final int ivRowColor = 2131296554;

    public static final int ivRowJPG = 2131296555;

    public static final int ivRowMyCreation = 2131296556;

    public static final int ivRowOverlaySelection = 2131296557;

    public static final int ivRowPassportPhotoColor = 2131296558;

    public static final int ivRowPassportPhotoPattern = 2131296559;

    public static final int ivRowPattern = 2131296560;

    public static final int ivRowSelection = 2131296561;

    public static final int ivRowSinglePortion = 2131296562;

    public static final int ivRowSizeChild = 2131296563;

    public static final int ivRowZip = 2131296564;

    public static final int ivRowZoomImage = 2131296565;

    public static final int ivSave = 2131296566;

    public static final int ivSearch = 2131296567;

    public static final int ivSearchClose = 2131296568;

    public static final int ivSelectAll = 2131296569;

    public static final int ivShare = 2131296570;

    public static final int ivSizeSelection = 2131296571;

    public static final int ivStart = 2131296572;

    public static final int ivZoomImage = 2131296573;

    public static final int llAuto = 2131296587;

    public static final int llManual = 2131296588;

    public static final int llPassportPhotos = 2131296589;

    public static final int llPrivacyPolicy = 2131296590;

    public static final int llRowAuto = 2131296591;

    public static final int llRowContent = 2131296592;

    public static final int llRowManual = 2131296593;

    public static final int llRowSelection = 2131296594;

    public static final int llSearch = 2131296595;

    public static final int llSizeSelection = 2131296596;

    public static final int llTermsOfService = 2131296597;

    public static final int llUserAgreement = 2131296598;

    public static final int pbLoader = 2131296695;

    public static final int preview = 2131296891;

    public static final int rowContainer = 2131296718;

    public static final int rvMyCreation = 2131296720;

    public static final int rvPassportPhotos = 2131296721;

    public static final int rvRowPatter = 2131296722;

    public static final int rvSize = 2131296723;

    public static final int sbRowBorderSize = 2131296727;

    public static final int sbRowPhotoCornerSize = 2131296728;

    public static final int sbRowPhotoSize = 2131296729;

    public static final int size_list = 2131296892;

    public static final int spRowImageQuality = 2131296769;

    public static final int spSizeSelection = 2131296770;

    public static final int text1 = 2131296817;

    public static final int title = 2131296834;

    public static final int toolbar = 2131296838;

    public static final int tools_frame = 2131296893;

    public static final int tvDataWarning = 2131296854;

    public static final int tvIcon = 2131296855;

    public static final int tvPrintSize = 2131296856;

    public static final int tvRowBigImageTitle = 2131296857;

    public static final int tvRowCancel = 2131296858;

    public static final int tvRowHeight = 2131296859;

    public static final int tvRowHeightWidth = 2131296860;

    public static final int tvRowImageModifiedDate = 2131296861;

    public static final int tvRowImageName = 2131296862;

    public static final int tvRowImagePrint = 2131296863;

    public static final int tvRowImageResolution = 2131296864;

    public static final int tvRowImageSize = 2131296865;

    public static final int tvRowORLabel = 2131296866;

    public static final int tvRowPhotoName = 2131296867;

    public static final int tvRowPhotoPath = 2131296868;

    public static final int tvRowPhotoSize = 2131296869;

    public static final int tvRowSave = 2131296870;

    public static final int tvRowShare = 2131296871;

    public static final int tvRowSize = 2131296872;

    public static final int tvRowWidth = 2131296873;

    public static final int tvTitleText = 2131296874;

    public static final int viewRowEndBottomHorizontal = 2131296881;

    public static final int viewRowEndBottomVertical = 2131296882;

    public static final int viewRowEndTopHorizontal = 2131296883;

    public static final int viewRowEndTopVertical = 2131296884;

    public static final int viewRowStartBottomHorizontal = 2131296885;

    public static final int viewRowStartBottomVertical = 2131296886;

    public static final int viewRowStartTopHorizontal = 2131296887;

    public static final int viewRowStartTopVertical = 2131296888;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_disclosure = 2131492892;

    public static final int activity_editor = 2131492893;

    public static final int activity_image_details = 2131492894;

    public static final int activity_main = 2131492895;

    public static final int activity_my_creation = 2131492896;

    public static final int activity_save_preview = 2131492897;

    public static final int activity_size_selection = 2131492898;

    public static final int activity_splash = 2131492899;

    public static final int ad_unified = 2131492900;

    public static final int bottomsheet_layout = 2131493050;

    public static final int fragment_manual_passport_photo = 2131492929;

    public static final int native_ad_item = 2131492978;

    public static final int native_ad_layout = 2131492979;

    public static final int row_big_image = 2131493011;

    public static final int row_image_info = 2131493012;

    public static final int row_image_quality_confirmation_popup = 2131493013;

    public static final int row_image_share_type_confirmation = 2131493014;

    public static final int row_manual_edit_popup = 2131493015;

    public static final int row_my_creation = 2131493016;

    public static final int row_passport_photos = 2131493017;

    public static final int row_pattern = 2131493018;

    public static final int row_save_image_name = 2131493019;

    public static final int row_size = 2131493020;

    public static final int row_zip_quality_confirmation_popup = 2131493021;

    public static final int simple_spinner_dropdown_item = 2131493026;

    public static final int simple_spinner_dropdown_item_quality = 2131493027;

    public static final int simple_spinner_item = 2131493028;

    public static final int simple_spinner_item_quality = 2131493029;

    public static final int topbar = 2131493048;

    public static final int topbar_android = 2131493049;
  }

  public static final class menu {
    private menu() {}

    public static final int main = 2131558403;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131623936;

    public static final int ic_launcher_foreground = 2131623937;

    public static final int ic_launcher_round = 2131623938;
  }

  public static final class string {
    private string() {}

    public static final int acceptAndContinue = 2131755035;

    public static final int ad_attribution = 2131755036;

    public static final int admob_app_id = 2131755037;

    public static final int all_photo_size = 2131755038;

    public static final int app_name = 2131755040;

    public static final int auto = 2131755042;

    public static final int border_pattern = 2131755043;

    public static final int border_patterns = 2131755044;

    public static final int border_size = 2131755045;

    public static final int btn_cancel = 2131755048;

    public static final int btn_enable = 2131755049;

    public static final int btn_ok = 2131755050;

    public static final int btn_settings = 2131755051;

    public static final int connected = 2131755058;

    public static final int connection_not_available = 2131755059;

    public static final int connection_title = 2131755060;

    public static final int corner_size = 2131755061;

    public static final int data_not_found = 2131755075;

    public static final int data_size = 2131755076;

    public static final int developer_id = 2131755078;

    public static final int disclosure_description = 2131755079;

    public static final int easy_solution_to_make_passport_size_photo = 2131755080;

    public static final int enter_file_name = 2131755081;

    public static final int exit_msg = 2131755083;

    public static final int file_name = 2131755088;

    public static final int fit_to_print = 2131755089;

    public static final int manual = 2131755118;

    public static final int modified = 2131755139;

    public static final int no_internet_connection_with_emoji = 2131755176;

    public static final int or = 2131755177;

    public static final int passport_size_details = 2131755178;

    public static final int permissionDisclose = 2131755184;

    public static final int photo_save = 2131755185;

    public static final int photo_share_in_low_resolution_do_you_want_to_share_it = 2131755186;

    public static final int photo_size = 2131755187;

    public static final int photos_name = 2131755188;

    public static final int photos_path = 2131755189;

    public static final int photos_resolution = 2131755190;

    public static final int photos_share_in_high_resolution_do_you_want_to_share_it = 2131755191;

    public static final int please_enter_file_name = 2131755193;

    public static final int print = 2131755194;

    public static final int print_size = 2131755195;

    public static final int privacy_policy = 2131755196;

    public static final int privacy_policy_url = 2131755197;

    public static final int resolution = 2131755198;

    public static final int retrying = 2131755199;

    public static final int save = 2131755200;

    public static final int save_photo = 2131755201;

    public static final int save_photos_as = 2131755202;

    public static final int search_file = 2131755203;

    public static final int search_here = 2131755204;

    public static final int share = 2131755206;

    public static final int share_photo = 2131755207;

    public static final int size = 2131755208;

    public static final int termsOfService = 2131755211;

    public static final int termsOfServiceSummery = 2131755212;

    public static final int terms_of_service_url = 2131755213;
  }

  public static final class style {
    private style() {}

    public static final int MySeekBar = 2131820836;

    public static final int SpinnerTheme = 2131820949;

    public static final int SplashTheme = 2131820950;

    public static final int Theme_PassportPhotoMaker = 2131821188;

    public static final int Theme_PassportPhotoMaker_AdAttribution = 2131821189;

    public static final int Toolbar = 2131821290;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AutofitTextView = {2130903824, 2130903929, 2130904032};

    public static final int AutofitTextView_minTextSize = 0;

    public static final int AutofitTextView_precision = 1;

    public static final int AutofitTextView_sizeToFit = 2;

    public static final int[] ZoomRecyclerView = {2130903418, 2130903815, 2130903829, 2130904308};

    public static final int ZoomRecyclerView_default_scale = 0;

    public static final int ZoomRecyclerView_max_scale = 1;

    public static final int ZoomRecyclerView_min_scale = 2;

    public static final int ZoomRecyclerView_zoom_duration = 3;
  }

  public static final class xml {
    private xml() {}

    public static final int provider_paths = 2131951616;
  }
}
