package download

import java.io.File

/** A model loaded from a downloaded file. */
class FileSource(@JvmField val file: File)
