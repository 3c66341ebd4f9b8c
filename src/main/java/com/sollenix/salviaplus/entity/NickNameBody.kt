package com.sollenix.salviaplus.entity

/**
 * Body of ApiService.updateNickName.
 */
data class NickNameBody(
    var nickName: String?
)
