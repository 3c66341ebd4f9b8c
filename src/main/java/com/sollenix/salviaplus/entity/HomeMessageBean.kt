/*
 * Plain class with every field nullable, so equality is by identity, not value.
 */
package com.sollenix.salviaplus.entity

class HomeMessageBean(
    var messageType: String?,
    var messageName: String?,
    var messageContent: String?,
    var messageSessionId: String?,
    var messageUnCount: Int?,
    var messageTime: Long?
)
