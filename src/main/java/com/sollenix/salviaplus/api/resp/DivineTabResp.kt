package com.sollenix.salviaplus.api.resp

import com.sollenix.salviaplus.entity.DivineTabEntity

/**
 * Divination types of one tab, as DivineListFragment builds them from "items".
 */
data class DivineTabResp(
    val items: List<DivineTabEntity>
) : BirthdayResp
