/*
 * activity.sendImage is shared state holding the last tapped voice view, and each tap compares
 * against it and then replaces it. A tap on a different view starts that view's animation and
 * plays its audio; if the previous view was marked as playing, its animation stops and the player
 * is paused when it reports playing. A tap on the same view stops it if it is playing and
 * otherwise replays. The two nested actions are completion callbacks handed to play.
 */
package com.sollenix.salviaplus.ui.activity

import app.adapter.ChatAdapter
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.ui.widget.NewImChatVoiceView

// Starts or pauses voice playback when a voice message is tapped
internal class VoiceMessageCallback(internal val activity: NewImChatActivity) : ChatAdapter.OnVoiceClickListener {

    override fun onVoiceClick(voiceImageView: NewImChatVoiceView, message: IMMessage) {
        // The cast requires the tapped message to carry an AudioAttachment; any other attachment
        // throws.
        val voice = message.attachment as AudioAttachment
        // The view is compared by reference with the last tapped one, and that result chooses
        // between starting new playback and toggling the same view.
        val currentPlaying = activity.sendImage == voiceImageView

        if (!currentPlaying) {
            voiceImageView.startVoiceAnimation()
            activity.audioPlayer?.play(activity, voice.url, StopVoiceAction(voiceImageView))
            if (activity.sendImage != null && activity.sendImage!!.voicePlay) {
                activity.sendImage!!.stopVoiceAnimation()
                if (activity.audioPlayer != null && activity.audioPlayer!!.player?.isPlaying == true) activity.audioPlayer!!.player?.pause()
            }
        } else {
            if (activity.sendImage != null && activity.sendImage!!.voicePlay) {
                activity.sendImage!!.stopVoiceAnimation()
                if (activity.audioPlayer != null && activity.audioPlayer!!.player?.isPlaying == true) activity.audioPlayer!!.player?.pause()
            } else {
                activity.sendImage?.startVoiceAnimation()
                // Replay uses ResetVoiceAction, so completion stops whatever view sendImage holds
                // at that moment.
                activity.audioPlayer?.play(activity, voice.url, ResetVoiceAction(activity))
            }
        }
        // This is set after either branch so the next tap compares against this view.
        activity.sendImage = voiceImageView
    }

    /**
     * Captures the view it was made for, so that view's animation stops when its playback
     * completes, even if another view was tapped since.
     */
    class StopVoiceAction(private val voiceImageView: NewImChatVoiceView) : () -> Unit {
        override fun invoke() {
            voiceImageView.stopVoiceAnimation()
        }
    }

    /**
     * Reads sendImage only when invoked, not when created.
     */
    class ResetVoiceAction(private val activity: NewImChatActivity) : () -> Unit {
        override fun invoke() {
            activity.sendImage?.stopVoiceAnimation()
        }
    }
}
