/*
 * Lists the sounds SoundPlayer can map to a raw audio resource.
 */
package com.braberix.api.paymentsdk.multimedia

/**
 * Sounds that are embedded on terminal.
 */
enum class CardReaderSounds {
	CONTACTLESS_SUCCESS,
	CONTACTLESS_ERROR,
	GENERIC_BEEP
}
