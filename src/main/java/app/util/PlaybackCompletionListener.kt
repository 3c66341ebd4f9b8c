/*
 * Forwards MediaPlayer completion to onResult, without passing on the player.
 */
package app.util

import android.media.MediaPlayer

class PlaybackCompletionListener(private val onResult: () -> Unit) :
    MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        onResult()
    }
}
