/*
 * Places an image on screen by ratios of screen size, not pixels.
 */
package com.sollenix.salviaplus.entity

import com.sollenix.salviaplus.api.resp.BirthdayResp
import java.io.Serializable

/**
 * Serializable works here because every field is a primitive Double or Int.
 */
class ImageBean : BirthdayResp, Serializable {
    /**
     * 图片宽度占屏幕宽度百分比
     */
    var width_screen_ratio = 0.0

    /**
     * 图片占据宽高百分比
     */
    var aspect_ratio = 0.0

    /**
     * 图片在屏幕X轴百分比
     */
    var x = 0.0

    /**
     * 图片在屏幕Y轴百分比
     */
    var y = 0.0
    var index = 0
}
