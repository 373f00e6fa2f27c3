/*
 * Turns payment channel and sub-channel codes into text for users, mixing fixed names with
 * localized strings read through StringUtils. displayName and channelLabel map nearly the same
 * codes, but channelLabel first strips spaces and accepts extra aliases. For ezetap, stripe, rm
 * and ghl, both build sub-channel text and then add channelSuffix. shortLabel gives the short tag
 * that infoLabel wraps in a localized sentence.
 */
@file:JvmName("PaymentChannelLabels")

package app.payment

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R
import util.bool.orFalse

val knownChannels: Set<String> = setOf("payments_hub", "pax_store", "rm", "ghl", "ady")

val channelCodes: List<String> = listOf(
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
)

val adyOnly: Set<String> = setOf("ady")

val paxChannels: Set<String> = setOf("payments_hub", "pax_store", "ady")

/** Returns the channel name appended to a sub-channel label (e.g. " (RM)"). */
fun channelSuffix(payChannel: String, paySubChannel: String?): String {
    // A non-empty sub-channel gives the name in parentheses with a leading space so it can follow
    // the sub-channel text, while null or empty gives the bare name. For example, rm with
    // terminal_card gives " (RM)" and rm with null gives "RM". Any other channel gives an empty
    // string.
    return when (payChannel) {
        "rm" -> if (paySubChannel?.isNotEmpty().orFalse()) " (RM)" else "RM"
        "ezetap" -> if (paySubChannel?.isNotEmpty().orFalse()) " (Ezetap)" else "Ezetap"
        "ghl" -> if (paySubChannel?.isNotEmpty().orFalse()) " (GHL)" else "GHL"
        "stripe" -> if (paySubChannel?.isNotEmpty().orFalse()) " (Stripe)" else "Stripe"
        else -> ""
    }
}

/** Returns a short info string describing the payment channel. */
fun infoLabel(payChannel: String? = "", paySubChannel: String? = ""): String {
    // shortLabel is empty for null or unlisted channels, and then the raw channel (or empty for
    // null) is returned without the localized sentence. For example, "rm" becomes
    // third_party_payment_info formatted with "RM".
    val label = shortLabel(payChannel, paySubChannel)
    return if (label.isNotEmpty()) {
        StringUtils.getString(R.string.third_party_payment_info, label)
    } else {
        payChannel ?: ""
    }
}

/**
 * Returns the full payment-method display name for [payChannel] / [paySubChannel].
 */
fun displayName(
    payChannel: String,
    paySubChannel: String? = "",
    paymentForm: String? = "",
    isPayChannelName: Boolean = true,
): String {
    // Unlisted channels come back unchanged. Worked case: rm with sub-channel ecr and form Card
    // gives the card string, then " (Card)", then " (RM)". With form Scan it gives the e-wallet QR
    // string plus " (RM)". An unlisted sub-channel foo gives "foo (RM)", and an empty one gives
    // just "RM". With isPayChannelName false, the suffix is dropped.
    return when (payChannel) {
        "online_payment" -> StringUtils.getString(R.string.online_payment)
        "payments_hub", "pax_store" -> if (paySubChannel == "pax_store") StringUtils.getString(R.string.payment_method_pax_store) else "PAX"
        "ady" -> "ADY"
        "authorize_net" -> "Authorize.net"
        "card_connect" -> "Card Connect"
        "balance" -> StringUtils.getString(R.string.reload_balance)
        "ipos_pays" -> "Jalvario"
        "finix" -> "WyndMe"
        "dime" -> when (paySubChannel) {
            "pos" -> "Dime(In-Store)"
            "credit" -> "Dime Credit"
            else -> "Dime"
        }

        "cod", "cash_on_delivery" -> StringUtils.getString(R.string.cash_on_delivery)
        "cash" -> StringUtils.getString(R.string.print_cash)
        "pay_in_store" -> StringUtils.getString(R.string.order_payment_method_cashier)
        "ezetap", "stripe", "rm", "ghl" -> (when (paySubChannel) {
            "terminal_wallet" -> "Duitnow"
            "terminal_card" -> StringUtils.getString(R.string.credit_debit_card)
            "ecr" -> if (paymentForm == "Scan") StringUtils.getString(
                R.string.e_wallet_qr
            ) else StringUtils.getString(R.string.credit_debit_card) + if (paymentForm?.isNotEmpty().orFalse()) " ($paymentForm)" else ""

            "online", "online_payment" -> StringUtils.getString(
                R.string.e_wallet_online
            )

            "quick_pay", "h2h" -> if (paymentForm == "QR Scan") StringUtils.getString(
                R.string.e_wallet_qr
            ) else StringUtils.getString(R.string.e_wallet_qr)

            else -> if (paySubChannel?.isNotEmpty().orFalse()) paySubChannel ?: "" else ""
        }) + if (isPayChannelName) channelSuffix(payChannel, paySubChannel) else ""

        else -> payChannel
    }
}

/** Maps a channel + sub-channel to a user-facing label; spaces in [payChannel] are ignored. */
fun channelLabel(
    payChannel: String,
    paySubChannel: String? = "",
    paymentForm: String? = "",
    isPayChannelName: Boolean = true,
): String {
    // Spaces are removed only for matching; the final fallback still returns the original
    // payChannel with its spaces.
    val payMethod = payChannel.replace(" ", "")
    // The deeplink alias is computed each time it is checked: the localized card string plus
    // "(deeplink)", stripped of spaces like payMethod, so the match follows the current locale.
    return when (payMethod) {
        "balance" -> StringUtils.getString(R.string.reload_balance)
        "cash" -> StringUtils.getString(R.string.print_cash)
        "cash_on_delivery", "cod" -> StringUtils.getString(R.string.cash_on_delivery)
        "online_payment" -> StringUtils.getString(R.string.online_payment)
        "pay_in_store" -> StringUtils.getString(R.string.order_payment_method_cashier)
        "ezetap", "rm", "ghl", "stripe" -> (when (paySubChannel) {
            "terminal_wallet" -> "Duitnow"
            "terminal_card" -> StringUtils.getString(R.string.credit_debit_card)
            "ecr" -> if (paymentForm == "Scan") StringUtils.getString(
                R.string.e_wallet_qr
            ) else StringUtils.getString(R.string.credit_debit_card) + if (paymentForm?.isNotEmpty().orFalse()) " ($paymentForm)" else ""

            "h2h", "quick_pay" -> if (paymentForm == "QR Scan") StringUtils.getString(
                R.string.e_wallet_qr
            ) else StringUtils.getString(R.string.e_wallet_qr)

            "online", "online_payment" -> StringUtils.getString(
                R.string.e_wallet_online
            )

            else -> if (paySubChannel?.isNotEmpty().orFalse()) paySubChannel ?: "" else ""
        }) + if (isPayChannelName) channelSuffix(payChannel, paySubChannel) else ""

        "payments_hub" -> if (paySubChannel == "pax_store") StringUtils.getString(R.string.payment_method_pax_store) else "PAX"
        "pax_store" -> if (paySubChannel == "pax_store") StringUtils.getString(R.string.payment_method_pax_store) else "PAX"

        "authorize_net" -> "Authorize.net"
        "card_connect" -> "Card Connect"
        "ady" -> "ADY"
        "ipos_pays", "deeplink", (StringUtils.getString(R.string.credit_debit_card) + "(deeplink)").replace(" ", "") -> "Jalvario"
        "finix" -> "WyndMe"
        "dime" -> when (paySubChannel) {
            "pos" -> "Dime(In-Store)"
            "credit" -> "Dime Credit"
            else -> "Dime"
        }

        else -> payChannel
    }
}

/** Returns a short payment-channel tag (e.g. "RM", "PAX"). */
fun shortLabel(payChannel: String?, paySubChannel: String?): String {
    // For dime, only sub-channel pos gives "Dime"; any other value, null included, gives "Dime
    // Credit". Null or unlisted channels give the empty string that infoLabel tests for.
    return when (payChannel) {
        "cash" -> StringUtils.getString(R.string.print_cash)
        "ezetap" -> "Ezetap"
        "rm" -> "RM"
        "ghl" -> "GHL"
        "authorize_net" -> "Authorize.net"
        "ady" -> "ADY"
        "stripe" -> "Stripe"
        "payments_hub", "pax_store" -> "PAX"
        "dime" -> if (paySubChannel == "pos") "Dime" else "Dime Credit"
        "ipos_pays" -> "Jalvario"
        "finix" -> "WyndMe"
        else -> ""
    }
}
