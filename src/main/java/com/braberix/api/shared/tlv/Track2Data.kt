/*
 * Wraps encrypted track 2 data and extracts its pieces from the deciphered form: the PAN before
 * the field separator, the text after it, and two cleaned character forms with 'F' padding dropped
 * and 'D' written as '='. Each method deciphers afresh and passes its intermediate buffers to
 * obliviate before returning. Text input goes through getHexEvenTrack2Data, so the stored hex
 * string always has an even length.
 */
package com.braberix.api.shared.tlv

import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.EmvTag

@JsonSerialize(using = Track2DataSerializer::class)
class Track2Data(value: ByteArray, crypto: CryptoMessage) : EncryptedTlvTagValue(EmvTag.TAG_TRACK_TWO_DATA, value, crypto) {
	constructor(value: String, crypto: CryptoMessage) : this(getHexEvenTrack2Data(value).toHexByteArray(), crypto)

	fun getExpirationDateByteArray(): ByteArray? {
		val track2DataArray = this.decipheredData
		val track2DataHex = track2DataArray.hexByteArrayToByteArray()
		// Returns every element after the first 'D' or '=', which starts with the expiry date and
		// runs on into the service code. Returns null when the separator is absent or is the last
		// element.
		track2DataHex.forEachIndexed { i, b ->
			val c = b.toChar()
			if ((c == 'D') || (c == '=')) {
				return if (i + 1 < track2DataHex.size) {
					val sliced = track2DataHex.copyOfRange(i + 1, track2DataHex.size)
					track2DataArray.obliviate()
					track2DataHex.obliviate()
					sliced
				} else {
					track2DataArray.obliviate()
					track2DataHex.obliviate()
					null
				}
			}
		}
		track2DataArray.obliviate()
		track2DataHex.obliviate()
		return null
	}

	fun getPan(): Pan? {
		val track2DataArray = this.decipheredData
		val track2DataHex = track2DataArray.hexByteArrayToByteArray()
		for (i in 0 until track2DataHex.size) {
			val c = track2DataHex[i].toChar()
			if ((c == 'D') || (c == '=')) {
				var panHex : ByteArray = track2DataHex.copyOfRange(0, i)
				// An odd digit count is padded with a 0xF element before toHexByteArray, giving
				// the trailing pad that Pan looks for.
				if (panHex.size % 2 != 0) {
					val paddedPanHex = panHex + 0xF.toByte()
					panHex.obliviate()
					panHex = paddedPanHex
				}
				val panByteArray = panHex.toHexByteArray()
				val result = Pan(
					panByteArray,
					crypto
				)
				panByteArray.obliviate()
				track2DataArray.obliviate()
				track2DataHex.obliviate()
				panHex.obliviate()
				return result
			}
		}
		track2DataArray.obliviate()
		track2DataHex.obliviate()
		return null
	}

	/**
	 * TRACK 2 DATA
	 * From the decoded Track2Data.
	 *
	 * Format is:
	 * PAN + FS + Expiration Date + Service Code + Discretionary data
	 *
	 * The 'F' padding is removed and the field separator 'D' is replaced by '='.
	 * The last character is always kept.
	 */
	fun getValidatedTrack2Data(): CharArray{
		val decipheredData = this.decipheredData
		val track2Data = decipheredData.hexByteArrayToCharArray()
		val size = track2Data.size - 2
		var fCount = 0
		track2Data.take(size.coerceAtLeast(0)).forEach { c ->
			if (c.uppercaseChar() == 'F') {
				fCount += 1
			}
		}
		val cleanTrackData = CharArray(track2Data.size - fCount)
		var i = 0
		// Only exact 'F' is removed here, and 'D' becomes '=' as the field separator.
		track2Data.forEach { c ->
			if(c != 'F'){
				if (c == 'D') {
					cleanTrackData[i] = '='
				} else
					cleanTrackData[i] = c
				i++
			}
		}
		// the last character is always kept, even if it is an 'F'
		cleanTrackData[cleanTrackData.size -1] = track2Data[track2Data.size -1]
		decipheredData.obliviate()
		track2Data.obliviate()
		return cleanTrackData
	}

	/**
	 * Validated track 2 data , but without padding.
	 */
	fun getValidatedTrack2DataWithouthPadding() : CharArray {
		val decipheredData = this.decipheredData
		val track2Data = decipheredData.hexByteArrayToCharArray()
		var fCount = 0
		track2Data.forEach { c ->
			if (c.uppercaseChar() == 'F') {
				fCount += 1
				}
		}
		val cleanTrackData = CharArray(track2Data.size - fCount)
		var i = 0
		// Example: hex "1234D56F" becomes "1234=56".
		track2Data.forEach { c ->
			if(c != 'F'){
				if (c == 'D') {
					cleanTrackData[i] = '='
				} else
					cleanTrackData[i] = c
				i++
			}
		}
		decipheredData.obliviate()
		track2Data.obliviate()
		return cleanTrackData
	}

	fun isIcCard(): Boolean {
		return getExpirationDateByteArray()?.let { bytes ->
			if(bytes.size >= 5 ) {
				// Position 4 after the separator is the first service-code digit following YYMM. A
				// value of 2 or 6 marks a chip card.
				val isIcCard = (bytes[4].toChar() == '2') || (bytes[4].toChar() == '6')
				bytes.obliviate()
				isIcCard
			} else {
				false
			}
		} ?: false
	}


	companion object {
		fun getHexEvenTrack2Data(track2Data: String): String {
			if (track2Data.isBlank())
				return ""

			// Example: "1234=56" becomes "1234D56F", an even length that parses into whole bytes.
			var track2DataHexEven = track2Data.replace("=","D",ignoreCase = false)

			if ( (track2DataHexEven.length % 2) != 0)
				return "$track2DataHexEven"+"F"

			return  track2DataHexEven
		}
	}


}
