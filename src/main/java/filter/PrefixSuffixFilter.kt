package filter

import java.io.File
import java.io.FilenameFilter

/** Accepts the files whose names start with prefix and end with suffix. */
class PrefixSuffixFilter(private val prefix: String?, private val suffix: String?) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean =
        name.startsWith(prefix ?: "") && name.endsWith(suffix ?: "")
}
