package com.sollenix.salviaplus.entity

import java.io.Serializable

/**
 * One thread of the message box (msgbox); thread 1000 holds the system notifications. ts is in
 * seconds.
 */
class MessageBox : Serializable {
    var thread_id = 0
    var title: String = ""
    var content: String = ""
    var unread_cnt = 0
    var ts: Long = 0
}
