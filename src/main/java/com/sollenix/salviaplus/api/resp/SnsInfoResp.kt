/*
 * Flat serializable account record implementing BirthdayResp; strings default to empty, most
 * numbers to zero, and gender to -1.
 */
package com.sollenix.salviaplus.api.resp

import java.io.Serializable
import java.util.ArrayList

class SnsInfoResp : BirthdayResp,Serializable {
    var id = 0
    var uuid = ""
    var nickname = ""
    var email = ""
    var chnid = 0
    var password = ""
    var avatar = ""
    var gender = -1
    var birth_y = 0
    var birth_m = 0
    var birth_d = 0
    var token = ""
    var is_expert = false
    var email_verified = 0
    var expired_in = 0
    var appid = ""
    var udid = ""
    var visit_on = ""
    var update_on = ""
    var created_at = ""
    var updated_at = ""
    var create_on = ""
    /**
     * uid is a String defaulting to "0", unlike the Int id field.
     */
    var uid="0"
    var connect_sns: ArrayList<String>? = null
    var is_register = true
}
