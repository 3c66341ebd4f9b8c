package app.listeners2

import com.sollenix.salviaplus.ui.fragment.NewMessageFragment

/**
 * For any action string, it clears firstLoad and reloads the account.
 */
class ReloadAction(private val fragment: NewMessageFragment) : (String) -> Unit {
    override fun invoke(action: String) {
        fragment.firstLoad = false
        fragment.loadAccount()
    }
}
