/*
 * Prefixes issuer response codes with TEXT_IRT_ to form translation keys and looks them up through
 * I18n. It also tells whether a code has a translation of its own and whether it means approval.
 */
package com.braberix.api.shared

import com.braberix.api.shared.i18n.I18n
import java.util.Locale

class IssuerResponseText {

	companion object {

		private val IRT_PREFIX = "TEXT_IRT_"

		@JvmStatic
		fun getIssuerResponseCodeStringKey(issuerResponseCode: String?): String {
			// A null code is interpolated as text, which gives the key TEXT_IRT_null.
			return "$IRT_PREFIX$issuerResponseCode"
		}

		@JvmStatic
		fun checkIssuerResponseCode(issuerResponseCode: String?): Boolean {
			if (Util.isBlank(issuerResponseCode)) return false

			val stringKeyFromInput: String = getIssuerResponseCodeStringKey(issuerResponseCode)
			// translateText returns the same as the text passed when no translation found
			val stringKeyFromTranslate: String = I18n.translateText(stringKeyFromInput)

			// Returns true only when the translation differs from the key upper-cased in the root
			// locale, so the result does not depend on the device locale.
			return stringKeyFromInput.uppercase(Locale.ROOT) != stringKeyFromTranslate
		}

		@JvmStatic
		fun translateIssuerResponseCode(issuerResponseCode: String): String {
			val stringKeyFromInput: String = getIssuerResponseCodeStringKey(issuerResponseCode)

			return I18n.translateText(stringKeyFromInput)
		}

		@JvmStatic
		fun translateIssuerResponseCode(issuerResponseCode: String, language: String): String {
			val stringKeyFromInput: String = getIssuerResponseCodeStringKey(issuerResponseCode)

			return I18n.translateText(stringKeyFromInput, language)
		}

		@JvmStatic
		fun isTxnApproved(issuerResponseCode: String?): Boolean {
			if(Util.isBlank(issuerResponseCode)) return false
			// Only the exact string 00 counts as approved; 0, 000 and null all give false.
			return "00" == issuerResponseCode
		}
	}
}
