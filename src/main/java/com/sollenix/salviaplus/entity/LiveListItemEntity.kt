package com.sollenix.salviaplus.entity

import java.io.Serializable

/**
 * A live room of the live list. Only its tag type is used so far (RecommendChatEntity.tag).
 */
class LiveListItemEntity : Serializable {

    /**
     * A tag shown on a live room card. No field of it is read yet.
     */
    class LiveTag : Serializable
}
