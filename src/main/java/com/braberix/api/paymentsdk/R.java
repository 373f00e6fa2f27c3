package com.braberix.api.paymentsdk;

/**
 * Convenience class that offers access to the resources in the SDK.
 */
public final class R {
  private R() { }

  /**
   * Layouts.
   */
  public static final class layout {
    public static int alert_dialog_layout = 2131492896;

    public static int card = 2131492898;

    public static int cl_lights = 2131492899;

    public static int input_pwd_layout = 2131492921;

    public static int layout_dialog_prompt = 2131492922;

    public static int numpad = 2131492980;

    public static int numpad_keys = 2131492981;

    public static int pax_a80_pin = 2131492982;

    public static int progress_dialog = 2131492983;

    public static int signature_dialog = 2131492987;

    public static int tip_custom_amount_dialog = 2131492989;

    public static int tip_fixed_amount_dialog = 2131492990;

    public static int tip_percentages = 2131492991;

    private layout() { }
  }

  /**
   * Resource identifiers.
   */
  public static final class id {
    public static int EnterPinText = 2131296260;

    public static int PassAsterisks = 2131296264;

    public static int accept_button = 2131296273;

    public static int alert_tittle = 2131296336;

    public static int button_layout = 2131296369;

    public static int cancel = 2131296372;

    public static int cancel_button = 2131296373;

    public static int cl_led_1 = 2131296392;

    public static int cl_led_2 = 2131296393;

    public static int cl_led_3 = 2131296394;

    public static int cl_led_4 = 2131296395;

    public static int confirm_button = 2131296409;

    public static int contactless_lights = 2131296412;

    public static int content_text = 2131296416;

    public static int control_buttons = 2131296419;

    public static int countView = 2131296422;

    public static int custom_amount_footer = 2131296428;

    public static int custom_amount_title = 2131296429;

    public static int custom_image = 2131296430;

    public static int decline_button = 2131296436;

    public static int delete_button = 2131296439;

    public static int eight_button = 2131296470;

    public static int error_frame = 2131296478;

    public static int error_x = 2131296479;

    public static int five_button = 2131296503;

    public static int fixed_amount_footer = 2131296505;

    public static int fixed_amount_title = 2131296506;

    public static int fixed_amount_total = 2131296507;

    public static int four_button = 2131296512;

    public static int grid = 2131296523;

    public static int include = 2131296548;

    public static int input_edtxt = 2131296552;

    public static int input_edtxt_layout = 2131296553;

    public static int input_err_tips = 2131296554;

    public static int loading = 2131296578;

    public static int mask_left = 2131296581;

    public static int mask_right = 2131296582;

    public static int nine_button = 2131296656;

    public static int normal_text = 2131296661;

    public static int numpad_amount = 2131296666;

    public static int numpad_keys = 2131296667;

    public static int numpad_screen = 2131296668;

    public static int numpad_total_amount = 2131296669;

    public static int offline_left_attempts = 2131296671;

    public static int one_button = 2131296675;

    public static int pin_error_text = 2131296692;

    public static int progressWheel = 2131296699;

    public static int progress_dialog = 2131296701;

    public static int prompt_title = 2131296703;

    public static int pwd_input_text = 2131296704;

    public static int seven_button = 2131296745;

    public static int signature_bottom_divider = 2131296752;

    public static int signature_canvas = 2131296753;

    public static int signature_clear = 2131296754;

    public static int signature_dialog_container = 2131296755;

    public static int signature_header = 2131296756;

    public static int signature_top_divider = 2131296757;

    public static int six_button = 2131296759;

    public static int spinner_layout = 2131296771;

    public static int success_frame = 2131296792;

    public static int success_tick = 2131296793;

    public static int telpoProgress_image = 2131296809;

    public static int telpoProgress_text = 2131296810;

    public static int telpoProgress_title = 2131296811;

    public static int three_button = 2131296829;

    public static int tip_custom_amount = 2131296831;

    public static int tip_custom_amount_dialog_container = 2131296832;

    public static int tip_fixed_amount_dialog_container = 2131296833;

    public static int tip_percentage_1 = 2131296834;

    public static int tip_percentage_2 = 2131296835;

    public static int tip_percentage_3 = 2131296836;

    public static int tip_percentage_4 = 2131296837;

    public static int tip_percentage_5 = 2131296838;

    public static int tip_percentage_6 = 2131296839;

    public static int tip_percentages = 2131296840;

    public static int title_text = 2131296844;

    public static int two_button = 2131296857;

    public static int user_prompt_layout = 2131296863;

    public static int zero_button = 2131296894;

    private id() { }
  }
}
