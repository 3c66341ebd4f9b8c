/*
 * Starts playback as soon as the media player reports that it is prepared.
 */
package app.util;

import android.media.MediaPlayer;

public final class VideoPlayerStarter implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
