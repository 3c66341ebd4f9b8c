/*
 * Holds playback state, and callers cannot change audio_url or audio_mins.
 */
package com.sollenix.salviaplus.entity

class AppAudioBean {
  var isPlayer = false
  var playPosition = 0
  val audio_url:String = ""
  var audio_mins:Int = 0
    private set
}
