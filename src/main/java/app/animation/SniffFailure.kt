package app.animation

/** Why MiscUtils.sniffFileType turned an input down; null there means the input is a supported MP4. */
interface SniffFailure

/** The ftyp atom names no supported brand: [compatibleBrands] are the brands it lists, or null. */
class UnsupportedBrandsSniffFailure(@JvmField val compatibleBrands: IntArray?) : SniffFailure

/** The input is fragmented ([fileIsFragmented]) when the caller expected the opposite. */
class IncorrectFragmentationSniffFailure(@JvmField val fileIsFragmented: Boolean) : SniffFailure
