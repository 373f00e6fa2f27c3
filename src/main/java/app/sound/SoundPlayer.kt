/*
 * Loads one sound resource into a SoundPool limited to one stream, so it can be played repeatedly
 * and then released when no longer needed.
 */
package app.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

class SoundPlayer constructor(context: Context, soundResId: Int) {

    private var soundPool: SoundPool

    init {
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
            )
            .build()
        soundPool.load(context, soundResId, 1)
    }


    public fun play() {
        // Plays at full volume on both channels, with no looping and at normal rate.
        soundPool.play(1, 1f, 1f, 0, 0, 1f)
    }

    public fun release() {
        soundPool.release()
    }
}
