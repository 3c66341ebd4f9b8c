/*
 * Plays one audio file at a time through a MediaPlayer held by a lazily created singleton and
 * reused across calls. onResult runs when playback completes, when it errors, or when the source
 * can't be set.
 */
package app.util

import android.media.MediaPlayer
import android.text.TextUtils
import android.widget.Toast
import com.sollenix.salviaplus.ui.activity.NewImChatActivity

class AudioPlayerHelper {

    var player: MediaPlayer? = null

    fun play(context: NewImChatActivity, path: String?, onResult: () -> Unit) {
        // An empty or null path only shows a toast, and onResult is not called.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context, "音频错误", Toast.LENGTH_SHORT).show()
            return
        }
        if (player == null) {
            player = MediaPlayer()
        }
        // reset clears the previous source so that setDataSource accepts the new one.
        player?.reset()
        try {
            player?.setDataSource(path)
            player?.prepareAsync()
        } catch (e: Exception) {
            onResult()
            return
        }
        player?.setOnPreparedListener(VideoPlayerStarter())
        player?.setOnCompletionListener(PlaybackCompletionListener(onResult))
        player?.setOnErrorListener(PlaybackErrorListener(onResult))
    }

    companion object {
        val instanceHolder =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioPlayerHelper() }

        val instance: AudioPlayerHelper
            get() = instanceHolder.value
    }
}
