package bus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * App-wide event bus keyed by name, one LiveData channel per key. Posts from other threads are
 * handed to the main thread one by one, so no value is lost. observe delivers only values posted
 * after it subscribed; observeSticky also delivers the latest earlier one. Observers given a
 * LifecycleOwner are dropped with it; the others stay until removeObserver.
 */
object EventBus {

    private class Channel : MutableLiveData<Any?>() {
        var version = 0
        val wrappers = HashMap<Any, Observer<Any?>>()

        override fun setValue(value: Any?) {
            version++
            super.setValue(value)
        }
    }

    /** Passes on only the values set after it was made, unless sticky. */
    private class Delivery(
        private val channel: Channel,
        sticky: Boolean,
        private val target: (Any?) -> Unit
    ) : Observer<Any?> {
        private val startVersion = if (sticky) -1 else channel.version

        override fun onChanged(t: Any?) {
            if (channel.version > startVersion) target(t)
        }
    }

    private val channels = HashMap<String, Channel>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun channel(key: String): Channel = synchronized(channels) {
        channels.getOrPut(key) { Channel() }
    }

    /** The channel of events keyed by their type only, e.g. the Int countdown ticks. */
    private fun typeKey(type: Class<*>): String = type.kotlin.javaObjectType.name

    @Suppress("UNCHECKED_CAST")
    private fun <T> deliver(function: (T) -> Any?): (Any?) -> Unit =
        { value -> (function as (Any?) -> Any?).invoke(value) }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(observer: Observer<*>): (Any?) -> Unit =
        { value -> (observer as Observer<Any?>).onChanged(value) }

    private fun add(key: String, owner: LifecycleOwner?, sticky: Boolean, handle: Any, target: (Any?) -> Unit) {
        val channel = channel(key)
        val delivery = Delivery(channel, sticky, target)
        channel.wrappers[handle] = delivery
        if (owner == null) channel.observeForever(delivery) else channel.observe(owner, delivery)
    }

    // ---- posting ----

    @JvmStatic
    fun post(key: String, value: Any?) {
        val channel = channel(key)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.value = value
        } else {
            mainHandler.post { channel.value = value }
        }
    }

    /** Value-first form used for counts and positions: post(unread, "private_chat_red_dot"). */
    @JvmStatic
    fun post(value: Int, key: String) = post(key, value as Any?)

    @JvmStatic
    fun post(value: Any?, key: String, type: Class<*>) = post(key, value)

    /** A countdown tick: goes to the key and to everyone observing Int events by type. */
    @JvmStatic
    fun postInt(value: Int, key: String) {
        post(key, value as Any?)
        post(typeKey(Int::class.java), value as Any?)
    }

    // ---- observing ----

    @JvmStatic
    fun <R> observe(key: String, owner: LifecycleOwner, observer: (String) -> R) =
        add(key, owner, false, observer, deliver(observer))

    /** Without an owner the observer stays registered until removeObserver(key, observer). */
    @JvmStatic
    fun observe(key: String, observer: Observer<*>) = add(key, null, false, observer, deliver(observer))

    @JvmStatic
    fun <T, R> observeSticky(key: String, owner: LifecycleOwner, observer: (T) -> R) =
        add(key, owner, true, observer, deliver(observer))

    @JvmStatic
    fun <T, R> observeType(type: Class<T>, key: String, owner: LifecycleOwner, observer: (T) -> R) =
        add(key, owner, false, observer, deliver(observer))

    /** Observes the events of one type whatever their key, with no owner. */
    @JvmStatic
    fun observeType(type: Class<*>, observer: Observer<*>) = observeForever(type, observer)

    /** Observes the events of one type whatever their key, until owner is destroyed. */
    @JvmStatic
    fun observeType(type: Class<*>, owner: LifecycleOwner, observer: Observer<*>) =
        add(typeKey(type), owner, false, observer, deliver(observer))

    @JvmStatic
    fun observeForever(type: Class<*>, observer: Observer<*>) =
        add(typeKey(type), null, false, observer, deliver(observer))

    @JvmStatic
    fun <R> register(key: String, owner: LifecycleOwner, observer: (String) -> R) = observe(key, owner, observer)

    @JvmStatic
    fun <T, R> register(type: Class<T>, key: String, owner: LifecycleOwner, observer: (T) -> R) =
        observeType(type, key, owner, observer)

    @JvmStatic
    fun removeObserver(key: String, observer: Any) {
        val channel = channel(key)
        val delivery = channel.wrappers.remove(observer) ?: return
        channel.removeObserver(delivery)
    }
}
