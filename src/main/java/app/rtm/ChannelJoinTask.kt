/*
 * Creates the RTM channel on its owning RtmManager when given a listener, then joins it and
 * reports the outcome through JoinCallback.
 */
package app.rtm

import io.agora.rtm.RtmChannelListener

class ChannelJoinTask(
    val listener: RtmChannelListener?,
    val owner: RtmManager,
    val channel: String,
    val actionSuccess: () -> Any?,
    val actionFail: (Int) -> Any?
) : Runnable {

    override fun run() {
        if (listener != null) {
            owner.channel = owner.client?.createChannel(channel, listener)
            if (owner.channel == null) {
                owner.channel = owner.client?.createChannel(channel, listener)
            }
        }
        // Without a listener the owner's current channel is joined, and if that is null neither
        // lambda is called.
        owner.channel?.join(RtmManager.JoinCallback(actionSuccess, actionFail))
    }
}
