/*
 * Holds a person's birth and location details; every text field defaults to an empty string.
 */
package com.sollenix.salviaplus.entity

import com.sollenix.salviaplus.api.resp.BirthdayResp
import java.io.Serializable

class InformationListEntity : BirthdayResp, Serializable {
    var pefect_id = 0
    var sex = 0
    var birthday = ""
    var name = ""
    var city = ""
    var now_city = ""
    /**
     * Coordinates are stored as strings, so they must be parsed before any arithmetic.
     */
    var lng = ""
    var lat = ""
    var now_lng = ""
    var now_lat = ""
    var is_natal = ""
    var time_zone = ""
    var sign = ""
    var shengxiao = ""
    var describe = ""
}
