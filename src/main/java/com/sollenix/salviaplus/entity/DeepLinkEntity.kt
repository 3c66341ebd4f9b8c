/*
 * Mutable holder whose three strings start as null and whose scene starts at 0.
 */
package com.sollenix.salviaplus.entity

class DeepLinkEntity {
    var scene_uri: String? = null

    var msg: String? = null

    var uri: String? = null

    var scene: Int = 0
}
