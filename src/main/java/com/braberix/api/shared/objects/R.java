package com.braberix.api.shared.objects;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int error_x_in = 2130771996;

    public static int modal_in = 2130772002;

    public static int modal_out = 2130772003;

    public static int progress = 2130772007;

    public static int slide_down = 2130772008;

    public static int slide_in_left = 2130772009;

    public static int slide_in_right = 2130772010;

    public static int slide_out_left = 2130772011;

    public static int slide_out_right = 2130772012;

    public static int slide_up = 2130772013;

    public static int success_bow_roate = 2130772014;

    public static int success_mask_layout = 2130772015;

    private anim() {
    }
  }

  public static final class attr {
    public static int auto_button = 2130903104;

    public static int auto_button_visible = 2130903105;

    public static int auto_column = 2130903106;

    public static int auto_lines = 2130903107;

    public static int enableAlpha = 2130903421;

    public static int fromDeg = 2130903533;

    public static int metaButtonBarButtonStyle = 2130903815;

    public static int metaButtonBarStyle = 2130903816;

    public static int pivotX = 2130903920;

    public static int pivotY = 2130903921;

    public static int pstsDividerColor = 2130903938;

    public static int pstsDividerPadding = 2130903939;

    public static int pstsIndicatorColor = 2130903940;

    public static int pstsIndicatorHeight = 2130903941;

    public static int pstsScrollOffset = 2130903942;

    public static int pstsShouldExpand = 2130903943;

    public static int pstsTabBackground = 2130903944;

    public static int pstsTabPaddingLeftRight = 2130903945;

    public static int pstsTextAllCaps = 2130903946;

    public static int pstsUnderlineColor = 2130903947;

    public static int pstsUnderlineHeight = 2130903948;

    public static int random_keys = 2130903956;

    public static int rollType = 2130903973;

    public static int selectedTabTextColor = 2130903993;

    public static int state_encrypted = 2130904053;

    public static int textSize = 2130904175;

    public static int toDeg = 2130904218;

    public static int xml = 2130904284;

    private attr() {
    }
  }

  public static final class color {
    public static int White = 2131034112;

    public static int black_overlay = 2131034147;

    public static int blue_btn_bg_color = 2131034148;

    public static int blue_btn_pressed_color = 2131034149;

    public static int cancel_button_text = 2131034160;

    public static int colorDanger = 2131034168;

    public static int colorDarkGray = 2131034169;

    public static int colorLight = 2131034170;

    public static int colorLightGray = 2131034171;

    public static int colorNeutral = 2131034172;

    public static int colorPrimary = 2131034173;

    public static int colorWhite = 2131034175;

    public static int darkGreen = 2131034187;

    public static int dark_blue = 2131034188;

    public static int error_stroke_color = 2131034233;

    public static int float_transparent = 2131034234;

    public static int gray_blue = 2131034237;

    public static int gray_btn_bg_color = 2131034238;

    public static int gray_btn_bg_pressed_color = 2131034239;

    public static int green = 2131034240;

    public static int lightGreen = 2131034244;

    public static int lightRed = 2131034245;

    public static int login_btn_bg_color = 2131034246;

    public static int login_btn_bg_pressed_color = 2131034247;

    public static int prompt_text_color = 2131034744;

    public static int red = 2131034748;

    public static int success_stroke_color = 2131034755;

    public static int sweet_dialog_bg_color = 2131034756;

    public static int text_btn_grey = 2131034765;

    public static int yellow = 2131034776;

    private color() {
    }
  }

  public static final class dimen {
    public static int alert_height = 2131099729;

    public static int alert_width = 2131099730;

    public static int common_circle_width = 2131099736;

    public static int dp0 = 2131099795;

    public static int dp10 = 2131099796;

    public static int dp12 = 2131099797;

    public static int dp15 = 2131099798;

    public static int dp16 = 2131099799;

    public static int dp2 = 2131099800;

    public static int dp20 = 2131099801;

    public static int dp200 = 2131099802;

    public static int dp30 = 2131099803;

    public static int dp40 = 2131099804;

    public static int dp5 = 2131099805;

    public static int dp50 = 2131099806;

    public static int dp8 = 2131099807;

    public static int font_size_large = 2131099812;

    public static int font_size_normal = 2131099813;

    public static int font_size_small = 2131099814;

    public static int font_size_smaller = 2131099815;

    public static int pinpad_number_bigger_button = 2131100280;

    public static int pinpad_number_height = 2131100281;

    public static int pinpad_number_width = 2131100282;

    public static int progress_circle_radius = 2131100283;

    public static int sp17 = 2131100284;

    public static int sp20 = 2131100285;

    public static int sp25 = 2131100286;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int bg_spinner = 2131165300;

    public static int blue_button_background = 2131165301;

    public static int border = 2131165302;

    public static int button_dark_blue_shape = 2131165311;

    public static int button_number_violet_shape = 2131165312;

    public static int cancel = 2131165313;

    public static int cancel_button = 2131165314;

    public static int cancel_button_background = 2131165315;

    public static int cancel_button_background_pinpad = 2131165316;

    public static int cardview_body = 2131165317;

    public static int common_button_background = 2131165318;

    public static int dialog_background = 2131165343;

    public static int disabled_button = 2131165344;

    public static int dotted = 2131165345;

    public static int drop_down_arrow = 2131165346;

    public static int dynamic_button = 2131165347;

    public static int edit_frame = 2131165348;

    public static int enabled_disabled_button = 2131165349;

    public static int enter_button = 2131165350;

    public static int enter_button_background_pinpad = 2131165351;

    public static int error_center_x = 2131165352;

    public static int error_circle = 2131165353;

    public static int green_bg = 2131165359;

    public static int green_led_off = 2131165360;

    public static int green_led_on = 2131165361;

    public static int ic16 = 2131165362;

    public static int ic_close_black_24dp = 2131165402;

    public static int ic_launcher_background = 2131165483;

    public static int ic_launcher_foreground = 2131165484;

    public static int label = 2131165657;

    public static int layout_custom_button = 2131165658;

    public static int layout_dialog_background = 2131165659;

    public static int light_green = 2131165660;

    public static int loading = 2131165661;

    public static int number_button = 2131165731;

    public static int number_button_background_pinpad = 2131165732;

    public static int pinpad_number_bigger_button = 2131165733;

    public static int return_button = 2131165734;

    public static int return_button_background_pinpad = 2131165735;

    public static int rounded_button = 2131165736;

    public static int success_bow = 2131165738;

    public static int success_circle = 2131165739;

    public static int telpo01 = 2131165740;

    public static int tick = 2131165742;

    public static int tint_cancel_button = 2131165743;

    public static int tint_enter_button = 2131165744;

    public static int tint_number_button = 2131165745;

    public static int tint_return_button = 2131165746;

    public static int white_bg = 2131165750;

    public static int write = 2131165751;

    private drawable() {
    }
  }

  public static final class font {
    public static int monserrat_regular = 2131230720;

    public static int montserrat_thin = 2131230721;

    private font() {
    }
  }

  public static final class id {
    public static int cancel_button = 2131296373;

    public static int ok_button = 2131296672;

    public static int x = 2131296889;

    public static int y = 2131296892;

    public static int z = 2131296893;

    private id() {
    }
  }

  public static final class layout {
    public static int control_buttons = 2131492901;

    private layout() {
    }
  }

  public static final class raw {
    public static int beep = 2131755010;

    public static int beep_2 = 2131755011;

    public static int contactless_beep_error = 2131755012;

    public static int contactless_beep_success = 2131755013;

    private raw() {
    }
  }

  public static final class string {
    public static int dummy_button = 2131821110;

    public static int dummy_content = 2131821111;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 2131886088;

    public static int AppTheme_DialogText = 2131886089;

    public static int AppTheme_DialogText_Big = 2131886090;

    public static int AppTheme_DialogText_Header = 2131886091;

    public static int AppTheme_DialogText_Small = 2131886092;

    public static int AppTheme_FullScreen = 2131886093;

    public static int AppTheme_FullScreenDialog = 2131886094;

    public static int AppTheme_Slide = 2131886095;

    public static int FullscreenActionBarStyle = 2131886366;

    public static int FullscreenTheme = 2131886367;

    public static int SpinnerTheme = 2131886463;

    public static int TelpoDialog = 2131886464;

    public static int TelpoProgressDialog = 2131886465;

    public static int alert_dialog = 2131887156;

    public static int custom_buttons = 2131887157;

    public static int dialog_blue_button = 2131887158;

    public static int dynamic_buttons = 2131887159;

    public static int pop_up_dialog = 2131887160;

    public static int popup_dialog = 2131887161;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] AutoMaticPagerGridView = {
      2130903104, 
      2130903105, 
      2130903106, 
      2130903107
    };

    public static int AutoMaticPagerGridView_auto_button = 0;

    public static int AutoMaticPagerGridView_auto_button_visible = 1;

    public static int AutoMaticPagerGridView_auto_column = 2;

    public static int AutoMaticPagerGridView_auto_lines = 3;

    public static int[] ButtonBarContainerTheme = {
      2130903815, 
      2130903816
    };

    public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;

    public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;

    public static int[] Keyboard = {
      2130903956, 
      2130904284
    };

    public static int Keyboard_random_keys = 0;

    public static int Keyboard_xml = 1;

    public static int[] MyEditText = {
      2130903421
    };

    public static int MyEditText_enableAlpha = 0;

    public static int[] MySoftKey = {
      2130904175
    };

    public static int MySoftKey_textSize = 0;

    public static int[] PagerSlidingTabStrip = {
      2130903938, 
      2130903939, 
      2130903940, 
      2130903941, 
      2130903942, 
      2130903943, 
      2130903944, 
      2130903945, 
      2130903946, 
      2130903947, 
      2130903948, 
      2130903993
    };

    public static int PagerSlidingTabStrip_pstsDividerColor = 0;

    public static int PagerSlidingTabStrip_pstsDividerPadding = 1;

    public static int PagerSlidingTabStrip_pstsIndicatorColor = 2;

    public static int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

    public static int PagerSlidingTabStrip_pstsScrollOffset = 4;

    public static int PagerSlidingTabStrip_pstsShouldExpand = 5;

    public static int PagerSlidingTabStrip_pstsTabBackground = 6;

    public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;

    public static int PagerSlidingTabStrip_pstsTextAllCaps = 8;

    public static int PagerSlidingTabStrip_pstsUnderlineColor = 9;

    public static int PagerSlidingTabStrip_pstsUnderlineHeight = 10;

    public static int PagerSlidingTabStrip_selectedTabTextColor = 11;

    public static int[] Rotate3dAnimation = {
      2130903533, 
      2130903920, 
      2130903921, 
      2130903973, 
      2130904218
    };

    public static int Rotate3dAnimation_fromDeg = 0;

    public static int Rotate3dAnimation_pivotX = 1;

    public static int Rotate3dAnimation_pivotY = 2;

    public static int Rotate3dAnimation_rollType = 3;

    public static int Rotate3dAnimation_toDeg = 4;

    public static int[] WifiEncryptionState = {
      2130904053
    };

    public static int WifiEncryptionState_state_encrypted = 0;

    private styleable() {
    }
  }
}
