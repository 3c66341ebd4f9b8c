package observer

import androidx.lifecycle.Observer

/**
 * Bus observer with one hook per use: onValueChanged for any value, onTimeChanged for Int
 * countdown values. Subclasses override the one they need, or onChanged itself.
 */
abstract class ValueObserver<T> : Observer<T> {
    override fun onChanged(t: T) = onValueChanged(t)

    open fun onValueChanged(value: Any?) {
        if (value == null || value is Int) onTimeChanged(value)
    }

    open fun onTimeChanged(number: Int?) {}
}
