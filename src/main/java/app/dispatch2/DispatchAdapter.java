/*
 * Routes calls from many single-method callback interfaces into one final class, where the int
 * kind fixed at construction picks the branch each shared method takes. createExtractors maps
 * kinds 12, 13 and 14 to the empty, Matroska and MP4 extractor sets and any other kind to ADTS,
 * and the Uri and Map overload goes through createExtractors_2 back to that same switch.
 * onCompleted switches SDK features on for kinds 7 to 10 and a default branch, and every branch
 * but kind 7 wraps its work in CrashReporter checks so a failure is reported rather than thrown.
 * fromBundle picks one of two Bundleable creators and transform one of eight nimlib conversions,
 * while the HLS, ID3 and version methods hand off to fixed library objects whatever the kind.
 */
package app.dispatch2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.transition.Transition;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.netease.nimlib.sdk.msg.model.MsgDeleteSelfOption;

import app.crash.CrashReporter;
import app.events2.AppSettings;
import app.events2.LogSink;
import app.events2.LoginSession;
import app.events2.SettingsFetcher;
import app.flush.Flusher;
import app.flush.Scheduler;
import app.monitor.Monitor;
import app.monitor.Sampler;
import app.product.ProductEventHandler;
import app.sdk.FacebookSdk;
import app.sdk.SdkInitializer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One adapter serves many single-method interfaces. The kind given to the constructor picks the
 * branch of each shared method, so a kind value only has meaning for the interface the instance is
 * handed to.
 */
// The interfaces of libraries not in the build (media3, newer androidx.transition) are left out; their methods
// stay as plain methods.
public final class DispatchAdapter implements Function, LoginSession.SessionListener, ExtractorsFactory, Id3Decoder.FramePredicate, Bundleable.Creator, HlsExtractorFactory, LibraryVersionComponent.VersionExtractor, com.netease.nimlib.o.f_2.a_2 {

    /**
     * Read by createExtractors, onCompleted, fromBundle, transform and createExtractors_2; a value
     * no case lists falls to each switch's default, so kind 7 means ADTS extraction in
     * createExtractors but the Facebook flag in onCompleted.
     */
    public final int kind;

    /**
     * Any int is accepted; nothing checks that the kind suits the interface the instance is later
     * handed to.
     */
    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * parserFactory is not stored, so a chained builder call still returns this factory but does
     * not change the extractors it creates.
     */
    public final ExtractorsFactory setParserFactory(SubtitleDecoderFactory parserFactory) {
        return this;
    }

    /**
     * The cast is unchecked, so an argument that is not a RequestSender.Callback throws
     * ClassCastException, and null throws NullPointerException.
     */
    public final void accept(Object value) {
        ((RequestSender.Callback) value).handle();
    }

    @Override
    public final Object apply(Object value) {
        List list = (List) value;
        // A null list gives null back rather than an empty list.
        if (list == null) {
            return null;
        }
        // Presized to the input's size; for an empty input the new empty ArrayList is returned,
        // not the caller's list.
        ArrayList arrayList = new ArrayList(list.size());
        Iterator it = list.iterator();
        if (it.hasNext()) {
            it.next();
            throw null;
        }
        return arrayList;
    }

    /**
     * Only onTransitionStart is called, so isReverse makes no difference to what the listener
     * sees.
     */
    public final void notifyListener(Transition.TransitionListener listener, Transition transition, boolean isReverse) {
        listener.onTransitionStart(transition);
    }

    /**
     * The flag is not kept, so the extractors created do not depend on it.
     */
    public final ExtractorsFactory setTranscodingEnabled(boolean transcodingEnabled) {
        return this;
    }

    /**
     * Every kind goes to the MediaParser-based HLS factory, and any IOException it throws reaches
     * the caller unchanged.
     */
    @Override
    public final HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List list, TimestampAdjuster timestampAdjuster, Map map, ExtractorInput extractorInput, PlayerId playerId) throws IOException {
        return MediaParserHlsMediaChunkExtractor.FACTORY.createExtractor(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
    }

    @Override
    public final Extractor[] createExtractors() {
        // For example, new DispatchAdapter(13) yields the Matroska extractors, while kind 7
        // reaches the default and yields the ADTS ones; kind 12 asks the EMPTY factory, whose
        // array holds no extractor.
        switch (this.kind) {
            case 12:
                return ExtractorsFactory.EMPTY.createExtractors();
            case 13:
                return MatroskaExtractor.FACTORY.createExtractors();
            case 14:
                return Mp4Extractor.FACTORY.createExtractors();
            default:
                return AdtsExtractor.FACTORY.createExtractors();
        }
    }

    /**
     * Each call returns a new array. The MIDI extension is not in the build, so it holds no extractor.
     */
    public final Extractor[] createMidiExtractors() {
        return new Extractor[0];
    }

    @Override
    public final void onCompleted(boolean enabled) {
        // With enabled false no branch changes any flag, so only a true value has an effect.
        switch (this.kind) {
            case 7:
                if (enabled) {
                    FacebookSdk.enabled = true;
                } else {
                    // Nothing is switched off here; reading INSTANCE only makes sure the
                    // FacebookSdk class has been initialized.
                    FacebookSdk facebookSdk = FacebookSdk.INSTANCE;
                }
                return;
            case 8:
                if (enabled) {
                    ProductEventHandler productEventHandler = ProductEventHandler.INSTANCE;
                    // When CrashReporter already marks the class as crashing, the feature stays
                    // off; otherwise any Throwable is handed to handleThrowable and the method
                    // returns normally.
                    if (CrashReporter.isCrashing(ProductEventHandler.class)) {
                        return;
                    }
                    try {
                        ProductEventHandler.enabled = true;
                        return;
                    } catch (Throwable e) {
                        CrashReporter.handleThrowable(ProductEventHandler.class, e);
                        return;
                    }
                }
                return;
            case 9:
                if (enabled) {
                    Monitor monitor = Monitor.INSTANCE;
                    if (CrashReporter.isCrashing(Monitor.class)) {
                        return;
                    }
                    try {
                        // An earlier successful init makes later calls return here without running
                        // init again.
                        if (Monitor.initialized) {
                            return;
                        }
                        Monitor.INSTANCE.init();
                        // initialized turns true only when pending still holds entries, so an
                        // empty pending leaves it false and the next enabled call runs init again.
                        Monitor.initialized = !Monitor.pending.isEmpty();
                        return;
                    } catch (Throwable e) {
                        CrashReporter.handleThrowable(Monitor.class, e);
                        return;
                    }
                }
                return;
            case 10:
                if (enabled) {
                    Sampler sampler = Sampler.INSTANCE;
                    if (CrashReporter.isCrashing(Sampler.class)) {
                        return;
                    }
                    try {
                        // The settings refresh has its own try, so a failure while fetching or
                        // parsing is reported and the feature check below still runs on the old
                        // set.
                        Sampler sampler2 = Sampler.INSTANCE;
                        if (!CrashReporter.isCrashing(sampler2)) {
                            try {
                                SettingsFetcher settingsFetcher = SettingsFetcher.INSTANCE;
                                AppSettings appSettings = SettingsFetcher.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId(), false);
                                if (appSettings != null) {
                                    LogSink logSink = LogSink.INSTANCE;
                                    HashSet<String> parsedFeatures = LogSink.parseFeatures(appSettings.enabledFeatures);
                                    // A null parse leaves the previous feature set in place
                                    // instead of clearing it.
                                    if (parsedFeatures != null) {
                                        Sampler.features = parsedFeatures;
                                    }
                                }
                            } catch (Throwable e) {
                                CrashReporter.handleThrowable(sampler2, e);
                            }
                        }
                        HashSet currentFeatures = Sampler.features;
                        // With a set of one feature, enabled becomes true; a null or empty set
                        // leaves enabled as it was, since it is never set to false here.
                        if (currentFeatures != null && !currentFeatures.isEmpty()) {
                            Sampler.enabled = true;
                        }
                        return;
                    } catch (Throwable e) {
                        CrashReporter.handleThrowable(Sampler.class, e);
                        return;
                    }
                }
                return;
            default:
                if (enabled) {
                    AtomicBoolean atomicBoolean = Flusher.started;
                    // Holding the Flusher class lock while getAndSet flips started means only the
                    // first enabled call goes past this point; any later call returns at the
                    // getAndSet.
                    synchronized (Flusher.class) {
                        if (CrashReporter.isCrashing(Flusher.class)) {
                            return;
                        }
                        try {
                            if (Flusher.started.getAndSet(true)) {
                                return;
                            }
                            FacebookSdk facebookSdk = FacebookSdk.INSTANCE;
                            // started is already true at this point, so when SdkInitializer
                            // reports disabled, Flusher.start is skipped and no later call retries
                            // it.
                            if (SdkInitializer.isEnabled()) {
                                Flusher.start();
                            }
                            int counter = Scheduler.counter;
                            if (CrashReporter.isCrashing(Scheduler.class)) {
                                return;
                            }
                            try {
                                // The task runs at once and then 500 ms after each run ends; if a
                                // run throws, the executor suppresses all later runs.
                                Scheduler.executor.scheduleWithFixedDelay(Scheduler.task, 0L, 500, TimeUnit.MILLISECONDS);
                                return;
                            } catch (Throwable e) {
                                CrashReporter.handleThrowable(Scheduler.class, e);
                                return;
                            }
                        } catch (Throwable e) {
                            CrashReporter.handleThrowable(Flusher.class, e);
                            return;
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // The result comes from the library's NO_FRAMES_PREDICATE for every kind.
        return Id3Decoder.NO_FRAMES_PREDICATE.evaluate(majorVersion, id0, id1, id2, id3);
    }

    @Override
    public final String extract(Object context) {
        // The argument is cast to Context, so any other type throws ClassCastException.
        return FirebaseCommonRegistrar.b((Context) context);
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Kind 17 restores an AdPlaybackState; every other kind, kind 12 included, restores a
        // CueGroup.
        switch (this.kind) {
            case 17:
                return AdPlaybackState.CREATOR.fromBundle(bundle);
            default:
                return CueGroup.CREATOR.fromBundle(bundle);
        }
    }

    /**
     * The class lookup runs again on every call, since nothing here caches the Constructor, and
     * callers must handle both checked exceptions.
     */
    public final Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // This throws ClassNotFoundException if the class is absent, NoSuchMethodException if it
        // has no public no-argument constructor, and ClassCastException if it is not a
        // Extractor.
        return Class.forName("com.google.android.exoplayer2.ext.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
    }

    public final void reply(Object value) {
        // The reply is dropped; the library-internal request class it only loaded is not in the build.
    }

    @Override
    public final Object transform(Object value) {
        // Each case casts value to the type its conversion needs, so a value of the wrong type
        // throws ClassCastException for that kind.
        switch (this.kind) {
            case 22:
                // Kind 22 wraps the packet in a new MsgDeleteSelfOption rather than reading a
                // field out of it.
                return new MsgDeleteSelfOption((com.netease.nimlib.push.packet.b.c_2) value);
            case 23:
                return com.netease.nimlib.biz.c.i.i_2.d((com.netease.nimlib.push.packet.b.c_2) value);
            case 24:
                return ((com.netease.nimlib.g.a.a_2) value).a();
            case 25:
                return com.netease.nimlib.database.a.b.k(value);
            case 26:
                return ((com.netease.nimlib.superteam.c_2) value).toString();
            case 27:
                return com.netease.nimlib.o.f_2.d(value);
            case 28:
                // Both this case and the default take a String, so kinds 28 and, for example, 29
                // both fail with any other type.
                return com.netease.nimlib.session.a.c_2.q((String) value);
            default:
                return com.netease.nimlib.session.a.c_2.c((String) value);
        }
    }

    /**
     * uri and map are never read, so the source address and response headers cannot affect which
     * extractors come back.
     */
    public final Extractor[] createExtractors_2(Uri uri, Map map) {
        // Every kind builds the same result here, with this adapter passed along so its own kind
        // still applies.
        // ExtractorsFactory's default createExtractors(Uri, Map) gives createExtractors().
        switch (this.kind) {
            case 12:
                return createExtractors();
            case 13:
                return createExtractors();
            case 14:
                return createExtractors();
            default:
                return createExtractors();
        }
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Overrides the interface default so the Uri-taking path and the no-argument path return
        // the same kind-based array.
        return createExtractors_2(uri, map);
    }
}
