package com.sollenix.salviaplus.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Started by LiveRoomActivity when the room's cover image fails to load. It has no screen of its
 * own: it closes at once, so the user is back on the live room (whose title then closes the task).
 */
class EURBaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
