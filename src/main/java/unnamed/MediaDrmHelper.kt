package unnamed

import analytics.PlaybackListener
import android.media.UnsupportedSchemeException
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.measurement.internal.zzgd
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import dispatch.ServiceFactory
import dispatchimpl.DefaultServiceFactory
import drm.MediaDrmAdapter
import drm.NoOpMediaDrm
import drm.PlatformMediaDrm
import drm.UnsupportedMediaDrmException
import enumsupport.IntEnums
import extract.SampleSink
import java.util.Arrays
import java.util.HashMap
import java.util.ServiceConfigurationError
import java.util.UUID
import mediautil.ListenerRegistry
import mediautil.MediaLog
import mediautil.SampleData
import org.conscrypt.OpenSSLProvider

class MediaDrmHelper(eventInfo: PlaybackListener.EventInfo?, value: Long) : ListenerRegistry.Event<Any>,
    MediaDrmAdapter.Factory {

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
            // Unknown values yield the four-letter string "null", not a null reference.
            return "null"
        }

        @JvmStatic
        fun allValues(): IntArray {
            return IntEnums.ordinals(8)
        }

        @JvmStatic
        fun writeSampleData(sink: SampleSink, data: SampleData?, length: Int) {
            sink.writeData(length, 0, data)
        }

        @JvmStatic
        fun isTerminalState(state: Int): Boolean {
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
            // Only 1 to 5 are valid: 4 and 5 are terminal, 1 to 3 are not, anything else throws.
            if (state != 5) {
                throw NullPointerException()
            }
            return true
        }

        @JvmStatic
        fun toCheckedValue(value: Int): Int {
            if (value == 1) {
                return 1
            }
            // Only 1 and 2 pass through unchanged; any other value throws.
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
            list.add(com.netease.nimlib.push.packet.c.d_2.a(property))
            // Returns the offset just past this packet, e.g. offset 10 with size 4 gives 14.
            return offset + size
        }

        @JvmStatic
        fun multiplyAdd(value: Long, factor: Long, first: Long, second: Long): Long {
            // Long arithmetic wraps on overflow without error; e.g. 3, 4, 1, 2 gives 15.
            return value * factor + first + second
        }

        @JvmStatic
        fun protoField(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
            return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
        }

        @JvmStatic
        fun putAndReturn(value: Long, map: HashMap<Long?, Long?>, key: Long?, result: Long): Long? {
            // The map stores value, while the caller gets result back.
            map.put(key, value)
            return result
        }

        @JvmStatic
        fun concatWithInts(prefix: String, first: Int, separator: String?, second: Int): String {
            // ("w=", 3, "x", 4) gives "w=3x4"; a null separator is written as "null".
            return StringBuilder(prefix).append(first).append(separator).append(second).toString()
        }

        @JvmStatic
        fun concatWithFragment(prefix: String, fragment: Fragment?, suffix: String?): String {
            return StringBuilder(prefix).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun concatPair(prefix: String, suffix: String?): String {
            return StringBuilder(prefix).append(suffix).toString()
        }

        @JvmStatic
        fun appendEncoded(value: String?, builder: StringBuilder, suffix: String?): String {
            // Appends to the caller's builder and returns its whole content, not just the new
            // part.
            builder.append(com.netease.nimlib.database.a.c_2.a(value))
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendLong(builder: StringBuilder, value: Long, suffix: String?): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun formatArgs(args: Array<Any?>, count: Int, format: String, message: String?): String {
            // Only the first count arguments are used; a count past the array length pads with
            // nulls, and fewer arguments than format specifiers throws
            // MissingFormatArgumentException.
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
            // The returned builder is new and empty, unrelated to the provider entries.
            return StringBuilder()
        }

        @JvmStatic
        fun loadServices(): Iterator<ServiceFactory> {
            try {
                return Arrays.asList(*arrayOf<ServiceFactory>(DefaultServiceFactory())).iterator()
            } catch (e: Throwable) {
                // Failures are rethrown as ServiceConfigurationError, the type service iterators
                // are expected to throw.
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
            // Keys are written in order, so a repeated key keeps the later value.
            map.put(firstKey, first)
            map.put(secondKey, second)
            map.put(thirdKey, third)
            map.put(fourthKey, fourth)
        }

        @JvmStatic
        fun logToMeasurement(service: zzgd, message: String?) {
            service.zzaA().zzj().zza(message)
        }

        @JvmStatic
        fun requireNull(value: Any?) {
            if (value != null) {
                // Any non-null value throws.
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun warnWithInt(message: String, value: Int, tag: String?) {
            Log.w(tag, StringBuilder(message).append(value).toString())
        }

        @JvmStatic
        fun warnWithString(message: String, value: String?, tag: String?) {
            Log.w(tag, StringBuilder(message).append(value).toString())
        }

        @JvmStatic
        fun appendIntPair(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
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
            // A repeated key keeps the value written last.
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
            if (value == 1) {
                return "INITIALIZE"
            }
            if (value == 2) {
                return "SWITCH_TO_SOURCE_SERVICE"
            }
            if (value == 3) {
                return "DECODE_DATA"
            }
            // Unknown values yield the string "null", not a null reference.
            return "null"
        }
    }

    /**
     * Exceptions from building the platform instance never reach the caller; they end in a warning
     * and a no-op instance, so playback goes on without DRM. Errors still propagate.
     */
    override fun acquireExoMediaDrm(uuid: UUID): MediaDrmAdapter {
        try {
            return PlatformMediaDrm(uuid)
        } catch (e: UnsupportedSchemeException) {
            try {
                throw UnsupportedMediaDrmException(e)
            } catch (unsupported: UnsupportedMediaDrmException) {
                // handled by falling back to the no-op instance below
            }
        } catch (e: Exception) {
            try {
                throw UnsupportedMediaDrmException(e)
            } catch (unsupported: UnsupportedMediaDrmException) {
                // handled by falling back to the no-op instance below
            }
        }

        MediaLog.warn("Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".")
        return NoOpMediaDrm()
    }

    override fun invoke(listener: Any) {
        (listener as PlaybackListener).onTimestampEvent()
    }
}
