package com.sollenix.salviaplus.api.resp

import com.sollenix.salviaplus.entity.ImageBean
import com.sollenix.salviaplus.entity.User
import java.io.Serializable

/**
 * One divination type in detail, built by DivineDetailResponseCallback from "data".
 */
data class DivineDetailResp(
    val cover: String,
    val title: String,
    val method: String,
    val introduce: String,
    val subtitle: String,
    val icon: String,
    val image: String,
    val traditional_image: String,
    val content: String,
    val masters: List<User>,
    val cards: List<ImageBean>
) : BirthdayResp, Serializable
