/*
 * Turns payment-channel codes, with an optional type, mode and card type, into display labels.
 * Card gateways get fixed brand names, house methods such as cash or points get localized resource
 * strings, and an unmatched code is returned as it is. getPayChannelLabel and getPaymentMethodName
 * share most cases, and both append getBrandLabel's suffix for the ghl, ezetap, rm, stripe, adyen
 * and sunbay group. getDisplayName builds on getChannelName, whose empty result marks an unknown
 * code.
 */
package app.payment

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R

object PaymentChannels {
  /**
   * Mixes raw codes with labels that getPayChannelLabel returns for "dime", such as
   * "Dime(In-Store)" and "Dime Credit", so a check against this list matches either form.
   */
  val allChannels = listOf(
    "ghl",
    "ezetap",
    "rm",
    "ecr",
    "payments_hub",
    "pax_store",
    "authorize_net",
    "ady",
    "ipos_pays",
    "finix",
    "Dime",
    "Dime(In-Store)",
    "dime",
    "pos",
    "Dime Credit",
    "dime",
    "credit",
    "stripe",
    "adyen",
    "sunbay"
  )

  /**
   * Includes "pos" and "credit", the type values that select the dime label variants.
   */
  val dimeChannels = listOf(
    "Dime",
    "Dime(In-Store)",
    "dime",
    "pos",
    "Dime Credit",
    "dime",
    "credit"
  )

  val gatewayChannels = setOf("payments_hub", "pax_store", "rm", "ghl", "ady")

  val adyChannels = setOf("ady")

  /**
   * Contains "ady", although both label functions name that code "ADY" rather than "PAX".
   */
  val paxChannels = setOf("payments_hub", "pax_store", "ady")
  
  /**
   * A null channel and any unlisted code both give "", which getDisplayName uses to detect a miss.
   * For "dime", type "pos" gives "Dime" and every other type, null included, gives "Dime Credit".
   */
  fun getChannelName(channel: String?, type: String?): String {
    if (channel == null) return ""
    return when (channel) {
      "authorize_net" -> "Authorize.net"
      "ipos_pays" -> "Jalvario"
      "pax_store" -> "PAX"
      "payments_hub" -> "PAX"
      "ezetap" -> "Ezetap"
      "stripe" -> "Stripe"
      "sunbay" -> "Sunbay"
      "rm" -> "RM"
      "ady" -> "ADY"
      "ghl" -> "GHL"
      "cash" -> StringUtils.getString(R.string.print_cash)
      "dime" -> if(type == "pos") "Dime" else "Dime Credit"
      "brabeRix", "braberix" -> "Braberix"
      "adyen" -> "Adyen"
      "finix" -> "WyndMe"
      else -> ""
    }
  }

  fun getPayChannelLabel(
    payChannel: String,
    type: String? = "",
    mode: String? = "",
    showBrand: Boolean = true,
    cardType: String? = ""
  ): String {
    // Spaces are stripped before matching, and the third deeplink case strips them from the
    // localized credit/debit card text plus "(deeplink)" too, so either spacing matches. That
    // branch and "ipos_pays" take the label from cardType: "debit" gives the debit card text, any
    // other value the credit card text, then " (Jalvario)".
    return when (payChannel.replace(" ", "")) {
      "cash_on_delivery", "cod" -> StringUtils.getString(R.string.cash_on_delivery)
      "balance" -> StringUtils.getString(R.string.reload_balance)
      "cash" -> StringUtils.getString(R.string.print_cash)
      "online_payment" -> StringUtils.getString(R.string.online_payment)
      "gift_card" -> StringUtils.getString(R.string.gift_card)
      "points" -> StringUtils.getString(R.string.point_points_payment)
      "pay_in_store" -> StringUtils.getString(R.string.order_payment_method_cashier)
      "ghl", "ezetap", "rm", "stripe", "adyen", "sunbay" -> {
        // For example, "ghl" with type "ecr" and mode "Card" gives the credit/debit card text + "
        // (Card)" + " (GHL)". With a null type the inner part is "" and the brand stands alone as
        // "GHL".
        when (type) {
          "terminal_wallet" -> "Duitnow"
          "terminal_card" -> StringUtils.getString(R.string.credit_debit_card)
          "quick_pay" -> if (mode == "QR Scan") StringUtils.getString(R.string.e_wallet_qr) else StringUtils.getString(R.string.e_wallet_qr)
          "ecr" -> if (mode == "Scan") StringUtils.getString(R.string.e_wallet_qr) else StringUtils.getString(R.string.credit_debit_card)+(if((mode?.isNotEmpty() == true)) " (" + mode + ")" else "")
          "pos" -> if(payChannel == "stripe" || payChannel == "sunbay" || payChannel == "adyen") StringUtils.getString(R.string.credit_debit_card) else if(type?.isNotEmpty() == true) type else ""
          "h2h" -> if (mode == "QR Scan") StringUtils.getString(R.string.e_wallet_qr) else StringUtils.getString(R.string.e_wallet_qr)
          "online" -> StringUtils.getString(R.string.e_wallet_online)
          "online_payment" -> StringUtils.getString(R.string.e_wallet_online)
          else -> if(type?.isNotEmpty() == true) type else ""
        } + (if(showBrand) getBrandLabel(payChannel, type) else "")
      }
      "payments_hub", "pax_store" -> if (type == "pax_store") StringUtils.getString(R.string.payment_method_pax_store) else "PAX"
      "authorize_net" -> "Authorize.net"
      "card_connect" -> "Card Connect"
      "ady" -> "ADY"
      "ipos_pays", "deeplink", "${StringUtils.getString(R.string.credit_debit_card)}(deeplink)".replace(" ", "") -> {
        (" (" + "Jalvario" + ")").let {
          (if (cardType == "credit") StringUtils.getString(R.string.credit_card) else if (cardType == "debit") StringUtils.getString(R.string.debit_card) else StringUtils.getString(R.string.credit_card)) + it
        }
      }
      "finix" -> "WyndMe"
      "dime" -> {
        // The default type "" falls through to plain "Dime".
        if(type == "pos") {
          "Dime(In-Store)"
        } else if(type == "credit") {
          "Dime Credit"
        } else "Dime"
      }
      "2pos" -> StringUtils.getString(R.string.payment_channel_card)
      "braberix", "brabeRix" -> "Braberix"
      else -> payChannel
    }
  }
  
  /**
   * Uses the same mapping as getPayChannelLabel, except that payChannel is matched exactly as
   * given, "ipos_pays" yields plain "Jalvario" with no card type, and the deeplink codes fall
   * through to the raw code.
   */
  fun getPaymentMethodName(payChannel: String, type: String? = "", mode: String? = "", brand: Boolean = true): String {
    return when (payChannel) {
      "cash" -> StringUtils.getString(R.string.print_cash)
      "points" -> StringUtils.getString(R.string.point_points_payment)
      "balance" -> StringUtils.getString(R.string.reload_balance)
      "gift_card" -> StringUtils.getString(R.string.gift_card)
      "online_payment" -> StringUtils.getString(R.string.online_payment)
      "cash_on_delivery", "cod" -> StringUtils.getString(R.string.cash_on_delivery)
      "pay_in_store" -> StringUtils.getString(R.string.order_payment_method_cashier)
      "authorize_net" -> "Authorize.net"
      "ipos_pays" -> "Jalvario"
      "card_connect" -> "Card Connect"
      "ady" -> "ADY"
      "ghl", "ezetap", "rm", "stripe", "adyen", "sunbay" -> {
        // Under "pos", only stripe, sunbay and adyen get the card label. For ghl, ezetap or rm the
        // type is echoed, so "rm" with type "pos" reads "pos (RM)".
        when (type) {
          "terminal_wallet" -> "Duitnow"
          "terminal_card" -> StringUtils.getString(R.string.credit_debit_card)
          "ecr" -> if (mode == "Scan") StringUtils.getString(R.string.e_wallet_qr) else "${StringUtils.getString(R.string.credit_debit_card)}${if(mode?.isNotEmpty() == true) " " + "(" + mode+ ")" else ""}"
          "quick_pay" -> if(mode=="QR Scan") StringUtils.getString(R.string.e_wallet_qr)
          else StringUtils.getString(R.string.e_wallet_qr)
          "pos" -> if(payChannel == "stripe" || payChannel == "sunbay" || payChannel == "adyen") StringUtils.getString(R.string.credit_debit_card)
          else if(type?.isNotEmpty() == true) type else ""
          "online_payment" -> StringUtils.getString(R.string.e_wallet_online)
          "online" -> StringUtils.getString(R.string.e_wallet_online)
          "h2h" -> if(mode=="QR Scan") StringUtils.getString(R.string.e_wallet_qr)
          else StringUtils.getString(R.string.e_wallet_qr)
          else -> if (type?.isNotEmpty() == true) type else ""
        } + (if(brand) getBrandLabel(payChannel, type) else "")
      }
      "payments_hub", "pax_store" -> if(type == "pax_store") StringUtils.getString(R.string.payment_method_pax_store) else "PAX"
      "finix" -> "WyndMe"
      "dime" -> {
        if(type == "pos") {
          "Dime(In-Store)"
        } else if(type == "credit") {
          "Dime Credit"
        } else "Dime"
      }
      "2pos" -> StringUtils.getString(R.string.payment_channel_card)
      "braberix", "brabeRix" -> "Braberix"
      else -> payChannel
    }
  }
  
  /**
   * Codes outside this list, including "ady" and "dime", get "". For example, "stripe" with type
   * "pos" gives " (Stripe)", which is appended straight after the method label.
   */
  fun getBrandLabel(payChannel: String, type: String?): String {
    // With a non-empty type the brand is shown as a suffix in parentheses
    val hasType = type?.isNotEmpty() == true
    return when (payChannel) {
      "braberix", "brabeRix" -> if (hasType) " (" + "Braberix" + ")" else "Braberix"
      "ezetap" -> if (hasType) " (" + "Ezetap" + ")" else "Ezetap"
      "stripe" -> if (hasType) " (" + "Stripe" + ")" else "Stripe"
      "sunbay" -> if (hasType) " (" + "Sunbay" + ")" else "Sunbay"
      "adyen" -> if (hasType) " (" + "Adyen" + ")" else "Adyen"
      "rm" -> if (hasType) " (" + "RM" + ")" else "RM"
      "ghl" -> if (hasType) " (" + "GHL" + ")" else "GHL"
      else -> ""
    }
  }
  
  /**
   * "stripe" fills the third_party_payment_info template with "Stripe". An unknown code is
   * returned as it is, and null gives "". With the default "" channel, getChannelName misses, so
   * the result is "".
   */
  fun getDisplayName(channel: String? = "", type: String? = ""): String {
    val channelName = getChannelName(channel, type)
    return if (channelName.isNotEmpty()) {
      StringUtils.getString(R.string.third_party_payment_info, channelName)
    } else if (channel == null) "" else channel
  }
}
