package extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An ExtractorsFactory whose subtitle handling can be set: withFactory names the subtitle
 * decoders, withFlag whether text tracks are transcoded. Each returns the factory to chain calls.
 */
public interface ExtractorProvider extends ExtractorsFactory {
    ExtractorProvider withFactory(SubtitleDecoderFactory factory);

    ExtractorProvider withFlag(boolean enabled);

    @Override
    default Extractor[] createExtractors() {
        return createExtractors(Uri.EMPTY, Collections.emptyMap());
    }

    @Override
    Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);
}
