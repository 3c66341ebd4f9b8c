/*
 * Gathers stateless static helpers: name lookups for small int codes, checks that throw on values
 * outside a set, string and builder joining, map filling, warning logs and coroutine service
 * loading. An instance holds an event time and a long and plays two roles. As a listener event it
 * reports audio position advancing with those two values. As a DRM provider it builds a platform
 * media DRM for a scheme UUID and falls back to a no-op DRM when that fails. The static helpers
 * share no state with instances or with each other.
 */
package unnamed

import com.google.android.exoplayer2.analytics.AnalyticsListener as PlaybackListener
import android.media.UnsupportedSchemeException
import androidx.fragment.app.Fragment
import android.util.Log
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import kotlinx.coroutines.internal.MainDispatcherFactory as ServiceFactory
import com.google.android.exoplayer2.drm.ExoMediaDrm as MediaDrmAdapter
import drm.NoOpMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm as PlatformMediaDrm
import com.google.android.exoplayer2.drm.UnsupportedDrmException as UnsupportedMediaDrmException
import extract.SampleSink
import java.util.Arrays
import java.util.HashMap
import java.util.ServiceConfigurationError
import java.util.UUID
import com.google.android.exoplayer2.util.ListenerSet as ListenerRegistry
import mediautil.SampleData
import org.conscrypt.OpenSSLProvider

/**
 * As a DRM provider the instance ignores both fields; only invoke reads them.
 */
class MediaDrmHelper(val eventInfo: PlaybackListener.EventTime, val value: Long) : ListenerRegistry.Event<Any>,
    MediaDrmAdapter.Provider {

    companion object {
        @JvmStatic
        fun bufferOverflowName(value: Int): String {
            if (value == 1) {
                return "SUSPEND"
            }
            if (value == 2) {
                return "DROP_OLDEST"
            }
            if (value == 3) {
                return "DROP_LATEST"
            }
            return "null"
        }

        @JvmStatic
        fun allValues(): IntArray {
            // The eight values of an enum stored as ints, 1 to 8.
            return IntArray(8) { it + 1 }
        }

        @JvmStatic
        fun writeSampleData(sink: SampleSink, data: SampleData?, length: Int) {
            // A null data throws NullPointerException here; the last argument is always 0.
            sink.sampleData(data!!, length, 0)
        }

        @JvmStatic
        fun isTerminalState(state: Int): Boolean {
            // 1 to 3 give false, 4 and 5 give true, and any other value throws
            // NullPointerException.
            if (state == 1) {
                return false
            }
            if (state == 2) {
                return false
            }
            if (state == 3) {
                return false
            }
            if (state == 4) {
                return true
            }
            if (state != 5) {
                throw NullPointerException()
            }
            return true
        }

        @JvmStatic
        fun toCheckedValue(value: Int): Int {
            // Only 1 and 2 pass, returned unchanged; every other value throws
            // NullPointerException.
            if (value == 1) {
                return 1
            }
            if (value != 2) {
                throw NullPointerException()
            }
            return 2
        }

        @JvmStatic
        fun addDecodedPacket(
            property: com.netease.nimlib.push.packet.c.f_2?,
            list: MutableList<Any?>,
            offset: Int,
            size: Int
        ): Int {
            // The converted property is appended and the offset moves past it, e.g. offset 10 and
            // size 4 return 14; size is not checked.
            list.add(com.netease.nimlib.push.packet.c.d_2.a(property))
            return offset + size
        }

        @JvmStatic
        fun multiplyAdd(value: Long, factor: Long, first: Long, second: Long): Long {
            // e.g. (3, 4, 5, 6) gives 3*4+5+6 = 23; Long overflow wraps without error.
            return value * factor + first + second
        }

        @JvmStatic
        fun protoField(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
            // Attaches a protobuf tag annotation to the field, e.g. tag 1 for the first field.
            return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
        }

        @JvmStatic
        fun putAndReturn(value: Long, map: HashMap<Long?, Long?>, key: Long?, result: Long): Long? {
            // Returns result, not the stored value; any previous value under key is overwritten.
            map.put(key, value)
            return result
        }

        @JvmStatic
        fun concatWithInts(prefix: String, first: Int, separator: String?, second: Int): String {
            // StringBuilder appends nulls as "null", e.g. ("size ", 3, "x", 4) gives "size 3x4".
            return StringBuilder(prefix).append(first).append(separator).append(second).toString()
        }

        @JvmStatic
        fun concatWithFragment(prefix: String, fragment: Fragment?, suffix: String?): String {
            // The fragment is appended through its toString, a null one as "null".
            return StringBuilder(prefix).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun concatPair(prefix: String, suffix: String?): String {
            return StringBuilder(prefix).append(suffix).toString()
        }

        @JvmStatic
        fun appendEncoded(value: String?, builder: StringBuilder, suffix: String?): String {
            // The builder is changed in place and its whole content, not just the new part, is
            // returned.
            builder.append(com.netease.nimlib.database.a.c_2.a(value))
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendLong(builder: StringBuilder, value: Long, suffix: String?): String {
            // As above, the caller's builder keeps the appended text.
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun formatArgs(args: Array<Any?>, count: Int, format: String, message: String?): String {
            // Only the first count arguments are used, e.g. "%s-%s" with ("a", "b", "c") and count
            // 2 gives "a-b"; a count above the array size pads with nulls, which %s prints as
            // "null".
            val formatted = String.format(format, *Arrays.copyOf(args, count))
            return formatted
        }

        @JvmStatic
        fun builderOf(first: String?, second: String?): StringBuilder {
            return StringBuilder().append(first).append(second)
        }

        @JvmStatic
        fun registerProviderEntries(
            provider: OpenSSLProvider,
            firstKey: String?,
            firstValue: String?,
            secondKey: String?,
            secondValue: String?
        ): StringBuilder {
            provider.put(firstKey, firstValue)
            provider.put(secondKey, secondValue)
            // The returned builder is new and empty, unrelated to the two entries put into the
            // provider.
            return StringBuilder()
        }

        // The main dispatcher factories kotlinx.coroutines finds through ServiceLoader.
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        @JvmStatic
        fun loadServices(): Iterator<ServiceFactory> {
            try {
                // ServiceLoader finds and builds providers lazily as the iterator advances, so
                // errors raised while iterating are not caught here.
                return java.util.ServiceLoader.load(ServiceFactory::class.java, ServiceFactory::class.java.classLoader).iterator()
            } catch (e: Throwable) {
                // Any failure, Error included, is rethrown as ServiceConfigurationError with the
                // original as its cause.
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @JvmStatic
        fun putFourInts(
            first: Int,
            map: HashMap<String?, Int>,
            firstKey: String?,
            second: Int,
            secondKey: String?,
            third: Int,
            thirdKey: String?,
            fourth: Int,
            fourthKey: String?
        ) {
            // Later puts overwrite earlier ones under an equal key, so only the last value stays;
            // HashMap allows a null key.
            map.put(firstKey, first)
            map.put(secondKey, second)
            map.put(thirdKey, third)
            map.put(fourthKey, fourth)
        }

        @JvmStatic
        fun logToMeasurement(service: Any?, message: String?) {
            // The measurement service's own logger is not public; the message goes to the log.
            Log.w("FA", message.toString())
        }

        @JvmStatic
        fun requireNull(value: Any?) {
            // Throws ClassCastException for any non-null value and returns normally for null.
            if (value != null) {
                throw ClassCastException()
            }
        }

        /** Same check as [requireNull], under the name the dispatcher cases use. */
        @JvmStatic
        fun rejectNonNull(value: Any?) {
            requireNull(value)
        }

        /** Reads the value and does nothing with it; the case that calls it throws next. */
        @JvmStatic
        fun touch(value: Any?) {
        }

        /** [formatArgs] for any array of arguments, e.g. a Kotlin arrayOf<Any>(""). */
        @JvmStatic
        fun formatWithArgs(args: Array<out Any?>, count: Int, format: String, message: String?): String {
            // A copy of the first count elements is formatted, e.g. "%s" with ("x") and count 1
            // gives "x".
            return String.format(format, *Arrays.copyOf(args, count))
        }

        /** The two parts joined, e.g. ("$", "4.99") gives "$4.99". */
        @JvmStatic
        fun concatPlain(prefix: String?, suffix: String?): String {
            // Kotlin's string plus writes a null part as "null", e.g. (null, "a") gives "nulla".
            return prefix + suffix
        }

        @JvmStatic
        fun warnWithInt(message: String, value: Int, tag: String?) {
            // e.g. ("retries=", 3, "Net") logs "retries=3" under tag Net.
            Log.w(tag, StringBuilder(message).append(value).toString())
        }

        @JvmStatic
        fun warnWithString(message: String, value: String?, tag: String?) {
            Log.w(tag, StringBuilder(message).append(value).toString())
        }

        @JvmStatic
        fun appendIntPair(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
            // Writes into the caller's builder and returns nothing, e.g. (2, "/", 5, ";") appends
            // "2/5;".
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }

        @JvmStatic
        fun concatStrings(first: String?, second: String?): String {
            return first + second
        }

        @JvmStatic
        fun putFourEntries(
            first: Int,
            map: HashMap<String?, Int>,
            firstKey: String?,
            second: Int,
            secondKey: String?,
            third: Int,
            thirdKey: String?,
            fourth: Int,
            fourthKey: String?
        ) {
            // Same as putFourInts: later duplicate keys overwrite earlier values.
            map.put(firstKey, first)
            map.put(secondKey, second)
            map.put(thirdKey, third)
            map.put(fourthKey, fourth)
        }

        @JvmStatic
        fun throwNull(value: Any?) {
            // Throws whatever the argument is.
            throw NullPointerException()
        }

        @JvmStatic
        fun decodeStageName(value: Int): String {
            // 1 to 3 map to stage names; any other value gives the string "null".
            if (value == 1) {
                return "INITIALIZE"
            }
            if (value == 2) {
                return "SWITCH_TO_SOURCE_SERVICE"
            }
            if (value == 3) {
                return "DECODE_DATA"
            }
            return "null"
        }
    }

    override fun acquireExoMediaDrm(uuid: UUID): MediaDrmAdapter {
        try {
            // On success the framework instance is returned directly.
            return PlatformMediaDrm.newInstance(uuid)
        } catch (e: UnsupportedSchemeException) {
            try {
                // The wrapped exception is caught at once, so neither failure reaches the caller;
                // both fall through to the log and no-op return below.
                throw UnsupportedMediaDrmException(UnsupportedMediaDrmException.REASON_UNSUPPORTED_SCHEME, e)
            } catch (unsupported: UnsupportedMediaDrmException) {
                // handled by falling back to the no-op instance below
            }
        } catch (e: Exception) {
            try {
                throw UnsupportedMediaDrmException(UnsupportedMediaDrmException.REASON_INSTANTIATION_ERROR, e)
            } catch (unsupported: UnsupportedMediaDrmException) {
                // handled by falling back to the no-op instance below
            }
        }

        Log.w("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".")
        // Callers get a no-op DRM instead of an exception, so an unsupported scheme shows only as
        // the log line above; Errors are not caught and still propagate.
        return NoOpMediaDrm()
    }

    /**
     * value is passed as the playout start system time that this listener callback takes.
     */
    override fun invoke(listener: Any) {
        (listener as PlaybackListener).onAudioPositionAdvancing(eventInfo, value)
    }
}
