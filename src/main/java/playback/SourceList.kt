package playback

/** The media sources of a playlist; each holder's source is released when the list is released. */
object SourceList {
    /** Something a holder keeps that must be released. */
    fun interface Source {
        fun release()
    }

    class Holder(@JvmField val source: Source)
}
