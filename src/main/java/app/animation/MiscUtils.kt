/*
 * Provides helpers for four jobs: files named with an embedded timestamp, capped text writes and
 * hex digests; checking whether peeked MP4 data carries a supported brand; building a
 * LottieComposition from JSON; and reading a color from JSON. deleteOverdueFiles relies on
 * parseFileTimeStamp to date each file. sniffFileType walks atom headers and asks
 * isSupportedBoxType, which reads fileData and BOX_TYPE_HEIC. hexDigest reads HEX_DIGITS. As a
 * singleton ExtractorOutput, the object keeps no track state: every track request gets a new
 * DummyTrackOutput, and the end-of-tracks and seek-map callbacks do nothing.
 */
package app.animation

import android.graphics.Color
import android.graphics.Rect
import android.util.JsonReader
import android.util.JsonToken
import android.util.Log
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.model.Font
import com.airbnb.lottie.model.FontCharacter
import com.airbnb.lottie.model.content.ShapeGroup
import com.airbnb.lottie.model.layer.Layer
import com.airbnb.lottie.utils.Logger
import com.airbnb.lottie.utils.Utils
import androidx.collection.LongSparseArray
import androidx.collection.SparseArrayCompat
import com.google.android.exoplayer2.extractor.DummyTrackOutput
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.util.ParsableByteArray
import filter.PrefixSuffixFilter
import task.TaskUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.security.MessageDigest

/**
 * 工具类，包含 MP4 文件类型嗅探、Lottie 动画与颜色解析，以及带时间戳文件的写入与清理等方法和常量。
 */
object MiscUtils : ExtractorOutput
{
    /**
     * 受支持的 ftyp 品牌代码。
     */
    val fileData = intArrayOf(
        1769172845, 1769172786, 1769172787, 1769172788,
        1769172789, 1769172790, 1769172793, 1635148593, 1752589105, 1751479857,
        1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
        862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144,
        1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332,
        1885955686
    )

    /**
     * 十六进制数字字符数组。
     */
    val HEX_DIGITS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * 从文件名的格式 {A}{timestamp}{B} 中解析时间戳。
     *
     * @param fileName 文件名。
     * @param timeStampPrefix A 部分。
     * @param timeStampSuffix B 部分。
     * @return 解析出的时间戳。解析失败返回 -1。
     */
    fun parseFileTimeStamp(fileName: String?, timeStampPrefix: String?, timeStampSuffix: String?): Long
    {
        // A null name logs at level 2, which logException and log map to Log.WARN, and returns -1
        // without touching the prefix or suffix.
        if (fileName == null)
        {
            log("File name is null.", 2)
            return -1
        }
        // A null prefix or suffix throws through !! and is caught below, giving -1. So does a
        // non-numeric middle: "t_abc.log" throws NumberFormatException from toLong.
        try
        {
            // A name that lacks either end skips the body and returns -1 without logging anything.
            if ((fileName.startsWith(timeStampPrefix!!) && fileName.endsWith(timeStampSuffix!!)))
            {
                val begin = timeStampPrefix.length
                // The end is where the trailing suffix starts. For example, prefix "t_", suffix
                // ".log" and name "t_1234.log" give begin 2, end 6 and "1234". When the prefix and
                // suffix overlap in a short name, end precedes begin, substring throws, and the
                // result is -1.
                val end = fileName.length - timeStampSuffix.length
                val timeStampString = fileName.substring(begin, end)
                // toLong accepts a leading sign, so "t_-5.log" returns -5. deleteOverdueFiles
                // rejects this by checking for a result of at least 0.
                val time = timeStampString.toLong()
                return time
            }
        }
        catch (t: Throwable)
        {
            logException(2, t)
        }
        return -1
    }

    /**
     * 计算给定输入的指定算法的哈希摘要并返回十六进制字符串形式的哈希值。
     *
     * @param hashAlgorithm 哈希算法。
     * @param input 要计算哈希值的输入。
     * @return 十六进制字符串形式的哈希值。返回 null 如果 `input` 等于 null。
     */
    fun hexDigest(hashAlgorithm: String?, input: ByteArray?): String?
    {
        // A null input returns null before the algorithm is looked up, so an unknown algorithm
        // name goes unnoticed in that case.
        if (input == null)
        {
            return null
        }
        try
        {
            // An unknown algorithm name makes getInstance throw. The catch below rethrows that as
            // an unchecked RuntimeException, so callers see the failure instead of a logged
            // warning.
            val digest = MessageDigest.getInstance(hashAlgorithm)
            digest.update(input)
            val bytes = digest.digest()
            // The buffer is sized at two characters per digest byte; a 32-byte digest gives 64
            // characters.
            val hexDigest = StringBuilder(bytes.size * 2)
            var i = 0
            val len = bytes.size
            while (i < len) { // 每个字节用两个十六进制数字表示。
                // The byte is sign-extended by toInt, so the mask is required. For 0xAB, the value
                // -85 shifted right by 4 is -6, and masking with 0x0f gives 10, which is 'a'. The
                // next line takes the low nibble 0xB, which is 'b', so the pair is "ab".
                hexDigest.append(MiscUtils.HEX_DIGITS[bytes[i].toInt() shr 4 and 0x0f])
                hexDigest.append(MiscUtils.HEX_DIGITS[(bytes[i].toInt() and 0x0f)])
                i++
            }
            return hexDigest.toString()
        }
        catch (t: Throwable)
        {
            // Unlike the other helpers here, hexDigest propagates failures instead of logging
            // them.
            throw RuntimeException(t)
        }
    }

    /**
     * 删除超期的文件。
     *
     * @param directory 要清理的文件所在目录。
     * @param timeStampPrefix 时间戳的前缀。
     * @param timeStampSuffix 时间戳的后缀。
     * @param overdueDuration 过期时间，超过这个时间的文件将被删除。
     */
    fun deleteOverdueFiles(directory: String?, timeStampPrefix: String?, timeStampSuffix: String?, overdueDuration: Long)
    {
        // The list starts empty, so a missing directory or a failed scan still reaches the
        // deletion loop, which then deletes nothing and logs a count of 0.
        var overdueFiles: MutableList<File?> = ArrayList()
        val currentTimeMillis = System.currentTimeMillis()
        // directory must be non-null. File(null) throws a NullPointerException here, outside every
        // try block, so it escapes the method.
        val traceFilesDir = File(directory)
        if (traceFilesDir.exists() && traceFilesDir.isDirectory)
        {
            try
            {
                // listFiles returns null on an I/O error, and the null check below covers that
                // case.
                val files =
                    traceFilesDir.listFiles(PrefixSuffixFilter(timeStampPrefix, timeStampSuffix))
                if (files != null && files.size != 0)
                {
                    // The cutoff is inclusive. With now at 10000 and overdueDuration at 3000, the
                    // cutoff is 7000: a file stamped 7000 is deleted and one stamped 7001 is kept.
                    val deadTimeStamp = currentTimeMillis - overdueDuration
                    val candidates: MutableList<File?> = ArrayList()
                    for (file in files)
                    {
                        // Files whose timestamp can't be parsed get -1 and are excluded by the
                        // range check below.
                        val timeStamp =
                            parseFileTimeStamp(file!!.name, timeStampPrefix, timeStampSuffix)
                        if (timeStamp >= 0 && 0 <= timeStamp && timeStamp <= deadTimeStamp)
                        {
                            candidates.add(file)
                        }
                    }
                    // The candidates replace the list only after a full scan. An exception part
                    // way through leaves the list empty, so in that case no file is deleted.
                    overdueFiles = candidates
                }
            }
            catch (t: Throwable)
            {
                logException(2, t)
            }
        }
        // An exception from one delete ends the loop: the remaining files are left in place and
        // the count line is not logged.
        try
        {
            var i = 0
            for (file in overdueFiles)
            {
                log("File %s is to be deleted.", 1, file!!.name)
                // A delete that returns false, for example because the file is already gone, is
                // simply not counted.
                if (file.delete())
                {
                    i++
                }
            }
            log("Number of overdue trace files that has deleted: $i", 1)
        }
        catch (t: Throwable)
        {
            logException(2, t)
        }
    }

    /**
     * 以一种限制写入文件的长度的形式写入文件。如果按每个字符两字节计算超出了剩余的配额，则只写入
     * (maxFileLength - 文件长度) / 2 个字符。如果文件长度已经等于或超过了 `maxFileLength`，则根本不会写入文件。
     *
     * @param file 要写入的文件。
     * @param content 要写入的内容。
     * @param maxFileLength 文件的最大长度。
     * @param append 是否追加写入。
     * @return 当且仅当文件被写入时为 true。
     */
    fun writeCapped(file: File?, content: String?, maxFileLength: Long, append: Boolean): Boolean
    {
        var isSuccess: Boolean
        try
        {
            // Failing to open the writer, including through a null file or content reaching the !!
            // checks, is caught by the outer handler and gives false.
            val fileWriter = BufferedWriter(FileWriter(file, append))
            val fileLength = file!!.length()
            val stringContent = content!!.toCharArray()
            val contentLength = content.length
            // When the file is already at or above maxFileLength, nothing is written and false is
            // returned, but the writer is still closed below.
            if (fileLength < maxFileLength)
            {
                try
                {
                    // Each character is counted as two bytes. With maxFileLength 100, a file
                    // length of 90 and 10 characters of content, 90 + 20 = 110 exceeds the cap, so
                    // the else branch writes (100 - 90) / 2 = 5 characters.
                    if (fileLength + 2 * contentLength <= maxFileLength)
                    {
                        fileWriter.write(stringContent, 0, contentLength)
                    }
                    else
                    {
                        // Integer division truncates. With length 99 and cap 100, zero characters
                        // are written, yet the method still returns true.
                        fileWriter.write(stringContent, 0, ((maxFileLength - fileLength) / 2).toInt())
                    }
                    // Flushing inside the inner try lets a write IOException surface there, where
                    // it yields false.
                    fileWriter.flush()
                    isSuccess = true
                }
                catch (e: IOException)
                {
                    // Only an IOException is caught here; any other throwable reaches the outer
                    // catch.
                    logException(2, e)
                    isSuccess = false
                }
            }
            else
            {
                isSuccess = false
            }
            fileWriter.close()
        }
        catch (t: Throwable)
        {
            logException(2, t)
            isSuccess = false
        }
        return isSuccess
    }

    /**
     * box 类型 "heic" 在 HEIC 文件中。
     */
    const val BOX_TYPE_HEIC: Int = 1751476579


    /**
     * 确定给定的 box 类型是否是支持的 box 类型。
     *
     * @param boxType box 类型。
     * @param requireHeic 为 true 时，"heic" 品牌也被视为支持。
     * @return 如果给定的 box 类型是支持的 box 类型，则返回 true；否则返回 false。
     */
    fun isSupportedBoxType(boxType: Int, requireHeic: Boolean): Boolean
    {
        // ushr 8 drops the lowest byte, so every type whose top three bytes equal 3368816 matches,
        // whatever its fourth byte is.
        if (boxType ushr 8 == 3368816) // "3gp"
        {
            return true
        }
        // This type is checked before the table, so requireHeic alone decides the answer for it.
        if (boxType == BOX_TYPE_HEIC) // "heic"
        {
            return requireHeic
        }

        // 在知晓的类型数组中搜索是否包含目标类型。
        for (type in fileData)
        {
            // A linear scan over fileData that returns on the first equal entry. Any value not in
            // the table falls through to false.
            if (type == boxType)
            {
                return true
            }
        }
        return false
    }

    /**
     * 只检查 "i" 日志级别，消息本身不会被使用。
     */
    fun logInfo(message: String?)
    {
        checkLogLevel("i")
    }

    /**
     * 解析 Lottie 动画 JSON 并返回构建好的合成对象。
     */
    fun parseComposition(reader: JsonReader): LottieComposition
    {
        // The display scale is applied only to width and height when the bounds are built. Frame
        // values and the frame rate are stored unscaled.
        val scale = Utils.dpScale()
        var startFrame = 0f
        var endFrame = 0f
        var frameRate = 0f
        var width = 0
        var height = 0
        val layerMap = LongSparseArray<Layer>()
        val layers: MutableList<Layer> = ArrayList()
        val precompMap = HashMap<String?, MutableList<Layer>>()
        val imageMap: MutableMap<String?, LottieImageAsset> = HashMap()
        val fontMap: MutableMap<String?, Font> = HashMap()
        val characters = SparseArrayCompat<FontCharacter>()

        // The composition is created first so that every TaskUtils.parseLayer and parseShape call
        // can receive it. It is filled in only by init at the end.
        val composition = LottieComposition()

        // The reader must sit at the top-level object. Keys may come in any order, and unknown
        // keys are skipped.
        reader.beginObject()
        while (reader.hasNext())
        {
            // The "op" value is stored 0.01 below what the JSON gives, so an out point of 60
            // becomes an endFrame of 59.99.
            when (reader.nextName())
            {
                "fr" -> frameRate = reader.nextDouble().toFloat()
                "ip" -> startFrame = reader.nextDouble().toFloat()
                "op" -> endFrame = reader.nextDouble().toFloat() - 0.01f
                "w" -> width = reader.nextInt()
                "h" -> height = reader.nextInt()
                "layers" ->
                {
                    // Only image layers are counted. Once a fifth image layer is seen, the warning
                    // fires after that layer and again after every later layer of any type. A
                    // fifth image followed by two shape layers logs three warnings.
                    var layerCount = 0
                    reader.beginArray()
                    while (reader.hasNext())
                    {
                        // A null layer throws a NullPointerException at the !! on the next line,
                        // and that exception leaves parseComposition.
                        val layer = TaskUtils.parseLayer(reader, composition)
                        if (layer!!.layerType == Layer.LayerType.IMAGE)
                        {
                            layerCount++
                        }
                        layers.add(layer)
                        // A duplicate layer id overwrites the map entry, but both layers stay in
                        // the list.
                        layerMap.put(layer.id, layer)
                        if (layerCount > 4)
                        {
                            Logger.warning(
                                "You have $layerCount images. Lottie should primarily be used with shapes. If you are using Adobe Illustrator, convert the Illustrator layers to shape layers."
                            )
                        }
                    }
                    reader.endArray()
                }

                "assets" ->
                {
                    reader.beginArray()
                    while (reader.hasNext())
                    {
                        // Fresh containers are made for each asset, so layers never leak from one
                        // precomp into another.
                        val assetLayers: MutableList<Layer> = ArrayList()
                        val assetLayerMap = LongSparseArray<Layer>()
                        reader.beginObject()
                        var id: String? = null
                        var ref: String? = null
                        var imageWidth = 0
                        var imageHeight = 0
                        var dirName = ""
                        while (reader.hasNext())
                        {
                            when (reader.nextName())
                            {
                                "id" -> id = reader.nextString()
                                "layers" ->
                                {
                                    reader.beginArray()
                                    while (reader.hasNext())
                                    {
                                        val layer = TaskUtils.parseLayer(reader, composition)
                                        assetLayerMap.put(layer!!.id, layer)
                                        assetLayers.add(layer)
                                    }
                                    reader.endArray()
                                }

                                "p" -> ref = reader.nextString()
                                "u" -> dirName = reader.nextString()
                                "w" -> imageWidth = reader.nextInt()
                                "h" -> imageHeight = reader.nextInt()
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                        // An asset with "p" becomes an image asset. Any other asset becomes a
                        // precomp, even with no "layers" key, in which case its list is empty. A
                        // missing id becomes a null key in either HashMap, and a repeated id
                        // overwrites the earlier entry.
                        if (ref != null)
                        {
                            val image = LottieImageAsset(imageWidth, imageHeight, id, ref, dirName)
                            imageMap[id] = image
                        }
                        else
                        {
                            precompMap[id] = assetLayers
                        }
                    }
                    reader.endArray()
                }

                "fonts" ->
                {
                    reader.beginObject()
                    while (reader.hasNext())
                    {
                        // Inside "fonts", only the "list" array is read; every other key is
                        // skipped.
                        val name = reader.nextName()
                        if (name != "list")
                        {
                            reader.skipValue()
                            continue
                        }
                        reader.beginArray()
                        while (reader.hasNext())
                        {
                            reader.beginObject()
                            var family: String? = null
                            // This local shadows the outer name. Fonts are keyed by their "fName"
                            // value, so two fonts with the same fName keep only the last one.
                            var name: String? = null
                            var style: String? = null
                            while (reader.hasNext())
                            {
                                when (reader.nextName())
                                {
                                    "fFamily" -> family = reader.nextString()
                                    "fName" -> name = reader.nextString()
                                    "fStyle" -> style = reader.nextString()
                                    "ascent" -> reader.nextDouble()
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            // The ascent value is read and discarded, and every Font is built with
                            // an ascent of 0f.
                            val font = Font(family, name, style, 0f)
                            fontMap[name] = font
                        }
                        reader.endArray()
                    }
                    reader.endObject()
                }

                "chars" ->
                {
                    reader.beginArray()
                    while (reader.hasNext())
                    {
                        // A character object without "ch" keeps the NUL character.
                        var character: Char = 0.toChar()
                        var width = 0.0
                        var style: String? = null
                        var fontFamily: String? = null
                        val shapes: MutableList<ShapeGroup?> = ArrayList()
                        reader.beginObject()
                        while (reader.hasNext())
                        {
                            // For "ch", only the first character of the string is kept, and an
                            // empty string throws. "size" is read and discarded, so every
                            // FontCharacter gets a size of 0.0.
                            when (reader.nextName())
                            {
                                "ch" -> character = reader.nextString()[0]
                                "size" -> reader.nextDouble()
                                "w" -> width = reader.nextDouble()
                                "style" -> style = reader.nextString()
                                "fFamily" -> fontFamily = reader.nextString()
                                "data" ->
                                {
                                    reader.beginObject()
                                    while (reader.hasNext())
                                    {
                                        if ("shapes" == reader.nextName())
                                        {
                                            reader.beginArray()
                                            while (reader.hasNext())
                                            {
                                                shapes.add(
                                                    TaskUtils.parseShape(
                                                        reader,
                                                        composition
                                                    )
                                                )
                                            }
                                            reader.endArray()
                                        }
                                        else
                                        {
                                            reader.skipValue()
                                        }
                                    }
                                    reader.endObject()
                                }

                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                        val c = FontCharacter(shapes, character, 0.0, width, style, fontFamily)
                        // Characters are keyed by their hashCode, so two characters with an equal
                        // hashCode replace each other.
                        characters.put(c.hashCode(), c)
                    }
                    reader.endArray()
                }

                "v" ->
                {
                    // 版本号低于 4.4.0 时添加警告。
                    val version = reader.nextString()
                    // The version needs at least three dot-separated integer parts. "5.7.1" gives
                    // 5, 7 and 1, while "5.7" throws an ArrayIndexOutOfBoundsException when
                    // versions[2] is read.
                    val versions =
                        version.split("\\.".toRegex()).toTypedArray()
                    val major = versions[0].toInt()
                    val minor = versions[1].toInt()
                    val patch = versions[2].toInt()
                    // "4.3.9" has major 4 and minor 3, which adds the warning. "3.9.0" adds it
                    // through the major check. "4.4.0" and "5.0.0" add nothing.
                    if (major < 4 || (major <= 4 && (minor < 4 || (minor <= 4 && patch < 0))))
                    {
                        composition.addWarning("Lottie only supports bodymovin >= 4.4.0")
                    }
                }

                else -> reader.skipValue()
            }
        }
        // This closes the top-level object. A malformed stream makes this call or an earlier
        // reader call throw, and in that case init is never reached.
        reader.endObject()
        // The bounds are scaled and truncated: width 200 at scale 2.5 gives 500. The last argument
        // is a new empty list.
        composition.init(Rect(
            0, 0,
            (width * scale).toInt(),
            (height * scale).toInt()
        ), startFrame, endFrame, frameRate, layers, layerMap, precompMap, imageMap, characters, fontMap, ArrayList())
        return composition
    }

    /**
     * 读取调用栈信息并匹配日志级别，结果不会被使用。
     */
    fun checkLogLevel(string: String)
    {
        val clsName = Exception().stackTrace[0].className
        val methodName = Exception().stackTrace[1].methodName
        when (string)
        {
            "v" ->
            {

            }

            "d" ->
            {

            }

            "i" ->
            {

            }

            "w" ->
            {

            }

            "e" ->
            {

            }
        }
    }


    /**
     * 查看文件头部以确定文件是否为受支持的 MP4 类型。
     *
     * @param input  输入的可窥视输入。
     * @param retry  期望文件是否为分片文件。
     * @param assert 是否将 "heic" 品牌视为支持。
     * @return 嗅探失败时返回描述原因的对象；识别成功时返回 null。
     */
    fun sniffFileType(input: ExtractorInput, retry: Boolean, assert: Boolean): SniffFailure?
    {
        // ExtractorInput reports an unknown length as -1, and every length test below treats -1 as
        // "unknown".
        val inputLength = input.length
        // The search is limited to 4096 bytes, or to the whole input when it is known to be
        // smaller. A 1000-byte input gives 1000; an unknown length gives 4096.
        var bytesToSearchLimit = (if (inputLength != -1L && inputLength <= 4096) inputLength else 4096L).toInt()
        // reset with a size above the current capacity gives the buffer a larger array, so an ftyp
        // body longer than 64 bytes still fits.
        val buffer = ParsableByteArray(64)
        var bytesSearched = 0
        var foundGeneralMp4 = false
        var foundHeicMp4Brand = false
        while (bytesSearched < bytesToSearchLimit)
        {
            // 读取 8 字节的 atom 头，即大小和类型。
            buffer.reset(8)
            // Passing true lets a clean end of input return false instead of throwing, and that
            // ends the scan.
            if (!input.peekFully(buffer.data, 0, 8, true))
            {
                break
            }
            // The size field is read as an unsigned 32-bit value into a Long, so sizes above
            // Int.MAX_VALUE stay positive.
            var atomSize = buffer.readUnsignedInt()
            val atomType = buffer.readInt()
            var headerSize = 8
            // A size of 1 means a 64-bit size follows the type, so 8 more bytes are peeked and the
            // header grows to 16 bytes.
            if (atomSize == 1L)
            {
                // 64 位扩展大小。
                input.peekFully(buffer.data, 8, 8)
                headerSize += 8
                // Raising the limit to 16 lets the read continue from offset 8 into the extended
                // size.
                buffer.setLimit(16)
                atomSize = buffer.readUnsignedLongToLong()
            }
            else
            {
                if (atomSize == 0L)
                {
                    // Atom extends to the end of the file.
                    val endPosition = input.length
                    if (endPosition != -1L)
                    {
                        // peekPosition is already past the 8-byte header, so adding 8 gives the
                        // atom's full size. With length 1000 and peekPosition 108, the size is
                        // 900. With an unknown length the size stays 0, and the check below
                        // rejects it.
                        atomSize = endPosition - input.peekPosition + 8
                    }
                }
            }
            // An atom smaller than its own header cannot be walked, so the sniff fails with a
            // TaskUtils instance.
            if (atomSize < headerSize)
            {
                // This is not a valid atom.
                return TaskUtils()
            }

            // Header bytes are counted before the type checks, so the continue for the atom below
            // still advances bytesSearched.
            bytesSearched += headerSize
            // Its body is not skipped, so the next iteration reads the child atoms as atoms. With
            // a limit of 4096 and a 2000-byte atom, the limit becomes 6096, then is capped to the
            // input length when known.
            if (atomType == 1836019574) // "moov"
            {
                // 扩大搜索范围，但不超过输入长度。
                bytesToSearchLimit += atomSize.toInt()
                if (inputLength != -1L && bytesToSearchLimit > inputLength)
                {
                    bytesToSearchLimit = inputLength.toInt()
                }
                continue
            }
            // Finding either fragment atom marks the input as fragmented and stops the scan at
            // once.
            if (atomType == 1836019558 || atomType == 1836475768) // "moof" 或 "mvex"
            {
                // 文件是分片的。
                foundGeneralMp4 = true
                break
            }
            if (atomType == 1835295092) // "mdat"
            {
                foundHeicMp4Brand = true
            }
            // An atom that reaches past the search limit ends the scan without peeking its body.
            if (bytesSearched + atomSize - headerSize >= bytesToSearchLimit)
            {
                // 剩余内容超出了搜索范围。
                break
            }
            // Because the atom ends inside the Int-sized limit, its data size fits in an Int.
            val atomDataSize = (atomSize - headerSize).toInt()
            bytesSearched += atomDataSize
            if (atomType == 1718909296) // "ftyp"
            {
                // An ftyp body must hold at least the major brand and the 4 bytes skipped after
                // it.
                if (atomDataSize < 8)
                {
                    return TaskUtils()
                }
                buffer.reset(atomDataSize)
                input.peekFully(buffer.data, 0, atomDataSize)
                val brand = buffer.readInt()
                if (isSupportedBoxType(brand, assert))
                {
                    foundHeicMp4Brand = true
                }
                buffer.skipBytes(4)
                // The remaining bytes hold 4-byte compatible brands. A 20-byte body leaves 12
                // bytes after the first 8, which gives 3 brands.
                val compatibleBrandCount = buffer.bytesLeft() / 4
                var compatibleBrands: IntArray? = null
                // When the major brand already matched, the compatible brands are never read and
                // compatibleBrands stays null.
                if (!foundHeicMp4Brand && compatibleBrandCount > 0)
                {
                    compatibleBrands = IntArray(compatibleBrandCount)
                    for (i in 0 until compatibleBrandCount)
                    {
                        compatibleBrands[i] = buffer.readInt()
                        if (isSupportedBoxType(compatibleBrands[i], assert))
                        {
                            foundHeicMp4Brand = true
                            break
                        }
                    }
                }
                if (!foundHeicMp4Brand)
                {
                    // The array holds every compatible brand read, which is all of them when none
                    // matched, or null when there were none.
                    return UnsupportedBrandsSniffFailure(compatibleBrands)
                }
            }
            else if (atomDataSize != 0)
            {
                // 跳过 atom 数据。
                input.advancePeekPosition(atomDataSize)
            }
        }
        // Reaching the end without a match, including a scan that broke off early, fails with
        // TaskUtils.NO_SUPPORTED_BRAND.
        if (!foundHeicMp4Brand)
        {
            return TaskUtils.NO_SUPPORTED_BRAND
        }
        // The fragmentation must match what the caller expects. For example, retry true with no
        // fragment atom found returns IncorrectFragmentationSniffFailure(false). The argument
        // below always equals foundGeneralMp4.
        if (retry != foundGeneralMp4)
        {
            return if (foundGeneralMp4) IncorrectFragmentationSniffFailure(true) else IncorrectFragmentationSniffFailure(false)
        }
        // Null means the brand check passed and the fragmentation matched.
        return null
    }

    fun a()
    {

    }


    // Accepts either an array or four bare numbers, read in r, g, b, a order. An array with more
    // than four numbers makes endArray throw.
    fun c(reader: JsonReader, scale: Float): Any?
    {
        val isArray = reader.peek() == JsonToken.BEGIN_ARRAY
        if (isArray)
        {
            reader.beginArray()
        }
        var r = reader.nextDouble()
        var g = reader.nextDouble()
        var b = reader.nextDouble()
        var a = reader.nextDouble()
        if (isArray)
        {
            reader.endArray()
        }
        // Values count as 0 to 1 only when all four are at most 1. [1, 0.5, 0, 1] becomes 255,
        // 127.5, 0, 255, which truncates to 255, 127, 0, 255, while [1, 1, 1, 1] becomes opaque
        // white.
        if (r <= 1 && g <= 1 && b <= 1 && a <= 1)
        {
            // These values are 0-1, scale them to 0-255 for Color.
            r *= 255.0
            g *= 255.0
            b *= 255.0
            a *= 255.0
        }
        // Color.argb takes alpha first, and toInt truncates each component toward zero.
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    // Nothing is done when the extractor declares its tracks complete.
    override fun endTracks()
    {

    }


    // Samples written to the returned output are discarded, so nothing extracted through this
    // object is kept.
    override fun track(id: Int, type: Int): TrackOutput
    {
        // Every call returns a new DummyTrackOutput, whatever id and type are.
        return DummyTrackOutput()
    }

    // The seek map is dropped, so seeking information offered by an extractor is not kept.
    override fun seekMap(seekMap: SeekMap)
    {

    }

    fun onAnimationCancel()
    {

    }


    /** Trace-file log line: level 2 and above are warnings, the rest info; args fill %s in message. */
    private fun log(message: String, level: Int, vararg args: Any?)
    {
        // Formatting happens only when arguments are given, so a message like "100%" with no
        // arguments is printed unchanged instead of failing in String.format.
        val text = if (args.isEmpty()) message else String.format(message, *args)
        // Every line uses the tag "MiscUtils".
        Log.println(if (level >= 2) Log.WARN else Log.INFO, "MiscUtils", text)
    }

    private fun logException(level: Int, t: Throwable)
    {
        // The whole stack trace, including its causes, is printed as one log message.
        Log.println(if (level >= 2) Log.WARN else Log.INFO, "MiscUtils", Log.getStackTraceString(t))
    }
}
