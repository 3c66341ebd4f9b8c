package unnamed

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Small string, list and fragment helpers shared by unrelated classes.
 */
object Utils {

    /** The parts' text joined in order, e.g. concat("yuyin_", 17) gives "yuyin_17". */
    @JvmStatic
    fun concat(vararg parts: Any?): String {
        val builder = StringBuilder()
        for (part in parts) builder.append(part)
        return builder.toString()
    }

    /** A path from its directory, separator and file name. */
    @JvmStatic
    fun joinPath(directory: String?, separator: String?, name: String?): String = concat(directory, separator, name)

    /** Appends two parts to the builder and returns its whole text. */
    @JvmStatic
    fun joinParts(builder: StringBuilder, first: Any?, second: Any?): String =
        builder.append(first).append(second).toString()

    /** The item at this place counted from the end of the list: 1 is the last one. */
    @JvmStatic
    fun getItem(list: List<*>, fromEnd: Int): Any? = list[list.size - fromEnd]

    /** A new transaction of the fragment manager the tabs live in. */
    @JvmStatic
    fun beginTransaction(fragmentManager: FragmentManager, owner: FragmentManager?): FragmentTransaction =
        (owner ?: fragmentManager).beginTransaction()
}
