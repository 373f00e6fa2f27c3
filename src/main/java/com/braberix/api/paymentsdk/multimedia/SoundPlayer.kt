/*
 * Plays terminal sounds through one shared MediaPlayer. playSound loads the matching raw resource
 * and prepares it asynchronously, the prepared listener starts playback, and the completion
 * listener resets the player. Both listeners are registered once in init, so every later playSound
 * reuses them.
 */
package com.braberix.api.paymentsdk.multimedia

import android.content.Context
import android.media.MediaPlayer
import com.braberix.api.shared.objects.R

class SoundPlayer(private val mediaPlayer: MediaPlayer) {

    /**
     * The when is exhaustive, so a new CardReaderSounds constant will not compile until it gets a
     * resource here.
     */
    internal fun matchSound(cardReaderSounds: CardReaderSounds) = when (cardReaderSounds) {
        CardReaderSounds.CONTACTLESS_SUCCESS -> R.raw.contactless_beep_success
        CardReaderSounds.GENERIC_BEEP -> R.raw.beep
        CardReaderSounds.CONTACTLESS_ERROR -> R.raw.contactless_beep_error
    }

    @Suppress("UNUSED_PARAMETER")
    companion object {
        private fun startOnPrepared(player: MediaPlayer, listenerPlayer: MediaPlayer) {
            player.start()
        }

        private fun resetOnCompletion(player: MediaPlayer, listenerPlayer: MediaPlayer) {
            player.reset()
        }
    }

    init {
        mediaPlayer.setOnPreparedListener { startOnPrepared(mediaPlayer, it) }
        mediaPlayer.setOnCompletionListener { resetOnCompletion(mediaPlayer, it) }
    }

    fun playSound(context: Context, cardReaderSounds: CardReaderSounds) {
        val descriptor = context.resources.openRawResourceFd(matchSound(cardReaderSounds))
        // The reset comes first so that a player that is still playing or prepared returns to idle
        // and can accept a new data source.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.declaredLength)
        descriptor.close()
        mediaPlayer.prepareAsync()
    }

}
