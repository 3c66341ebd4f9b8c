/*
 * Immutable data class wrapping one non-null list of TarotDetailResp items.
 */
package com.sollenix.salviaplus.api.resp

import java.util.ArrayList

data class TarotListResp(
    val items: ArrayList<TarotDetailResp>
) : BirthdayResp
