package files

import java.io.File

/** Downloads a file; its [Callback] is told the file once it is written. */
class FileFetcher {
    fun interface Callback {
        fun onFileReady(file: File)
    }
}
