/*
 * Holder for the alias, currency and value strings of a silent event.
 */
package com.sollenix.salviaplus.entity.attachment

class CustomSilentInfo {
    var alias: String? = null

    var currency: String? = null

    var value: String? = null
}
