/*
 * Holds three nullable counters: ask and chat share Bean, while divination also carries a nullable
 * accids string list.
 */
package com.sollenix.salviaplus.api.resp

import java.util.ArrayList

class RecordResp : BirthdayResp {

    var ask: Bean? = null
    var chat: Bean? = null
    var divination: DivinationBean? = null

    class Bean {
        var count = 0
    }

    class DivinationBean {
        var count = 0
        var accids: ArrayList<String>? = null
    }
}
