package app.callbacks

/** Told when a player component is activated, deactivated and released (DeferredCallback, WalletQueryCallback). */
interface PlayerEventListener {
    fun onActivated()

    fun onDeactivated()

    fun onReleased()
}
