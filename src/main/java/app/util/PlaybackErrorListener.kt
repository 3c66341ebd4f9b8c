/*
 * Relays MediaPlayer errors to onResult. Returning false makes MediaPlayer also invoke its
 * completion listener.
 */
package app.util

import android.media.MediaPlayer

class PlaybackErrorListener(private val onResult: () -> Unit) :
    MediaPlayer.OnErrorListener {

    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        onResult()
        return false
    }
}
