package mediautil

/** ExoPlayer's byte array with a read position, the sample data handed to a SampleSink. */
typealias SampleData = com.google.android.exoplayer2.util.ParsableByteArray

/** A sink of values (accept). */
typealias ValueSink<T> = java.util.function.Consumer<T>
