package download

import java.io.File

/** Loads a model file and then its rules file. */
class FileLoader {
    /** One load: [source] and [file] are set once both files are in, then [onReady] runs. */
    class Worker {
        @JvmField
        var source: FileSource? = null

        @JvmField
        var file: File? = null

        @JvmField
        var onReady: Runnable? = null
    }
}
