package source

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.PositionHolder
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.text.SubtitleDecoderFactory
import com.google.android.exoplayer2.util.MimeTypes

/** Side-loaded subtitle files: [parserFactory] decodes the formats it supports. */
class CueMediaSource(@JvmField val parserFactory: SubtitleDecoderFactory) {

    /**
     * A subtitle file of a format no decoder supports: its track is declared with the format
     * (sample type text/x-unknown, the original type kept as codecs) and its bytes are skipped.
     */
    class UnsupportedExtractor(private val format: Format) : Extractor {
        override fun sniff(input: ExtractorInput): Boolean = true

        override fun init(output: ExtractorOutput) {
            val track = output.track(0, C.TRACK_TYPE_TEXT)
            output.seekMap(SeekMap.Unseekable(C.TIME_UNSET))
            output.endTracks()
            track.format(format.buildUpon().setSampleMimeType(MimeTypes.TEXT_UNKNOWN).setCodecs(format.sampleMimeType).build())
        }

        override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int {
            val skipped = input.skip(Int.MAX_VALUE)
            return if (skipped == C.RESULT_END_OF_INPUT) Extractor.RESULT_END_OF_INPUT else Extractor.RESULT_CONTINUE
        }

        override fun seek(position: Long, timeUs: Long) {}

        override fun release() {}
    }
}
