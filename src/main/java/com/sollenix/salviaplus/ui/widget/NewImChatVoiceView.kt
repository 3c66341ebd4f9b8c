/*
 * A chat voice bubble that swaps its icon between a still play image and an animated playing
 * image. When playing is true it uses the AI icons; when playing is false or null it uses the
 * human ones. This class never assigns im_chat_voice_img, so the caller sets it before calling
 * start or stop, and voicePlay records which of the two ran last.
 */
package com.sollenix.salviaplus.ui.widget

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salviaplus.R

@SuppressLint("ViewConstructor")
class NewImChatVoiceView(activity: AppCompatActivity) : LinearLayout(activity) {
    var view =  View.inflate(activity,R.layout.layout_new_im_chat_voice,this)
    var im_chat_voice_img: ImageView? = null
    var voicePlay = false
    var playing: Boolean? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    fun startVoiceAnimation() {
        im_chat_voice_img?.setImageDrawable(if (playing == true) context.getDrawable(R.drawable.voice_ai_playing_icon) else context.getDrawable(R.drawable.human_voice_playing_icon))
        (im_chat_voice_img?.drawable as AnimationDrawable).start()
        voicePlay =true
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun stopVoiceAnimation() {
        // The type check lets stop run even when no animation was started, for example while the
        // still icon is showing.
        if (im_chat_voice_img?.drawable is AnimationDrawable) {
            (im_chat_voice_img!!.drawable as AnimationDrawable).stop()
        }
        im_chat_voice_img?.setImageDrawable(if (playing == true) context.getDrawable(R.drawable.voice_ai_play_icon) else context.getDrawable(R.drawable.human_voice_play_icon))
        voicePlay =false
    }
}
