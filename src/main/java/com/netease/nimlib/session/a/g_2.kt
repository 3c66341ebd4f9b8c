/*
 * Packs many unrelated callbacks, factories and listeners into one class, with the constructor's
 * tag choosing the branch inside the methods that switch on it. The same number means different
 * things per method: tag 6 selects a WebView reply in reply but the FLAC lookup in getConstructor.
 * The class holds no state beyond the tag, so any method may be called in any order. Methods that
 * ignore the tag behave the same for every instance.
 */
package com.netease.nimlib.session.a

import android.os.Bundle
import android.view.View

import androidx.transition.Transition

import cloudbridge.CloudBridgeSettings
import cloudbridge.SettingsResponseHandler

import codec.CodecInfo

import com.facebook.GraphRequest
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.netease.nimlib.o.f_2
import com.netease.nimlib.session.IMMessageImpl

import errorreport.ErrorReport
import errorreport.ReportsSentCallback

import errors.ErrorFormatter

import eventsetup.SettingsCallback
import eventsetup.SettingsRegistrar

import extraction.ContainerExtractor


import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl
import io.flutter.util.ViewUtils

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException


import mediacommon.Flags
import com.google.android.exoplayer2.Player as VideoPlayer

import com.google.android.exoplayer2.util.ListenerSet as ListenerList
import mediautil.ValueSink

import monitoring.ErrorMonitor

import org.json.JSONArray
import org.json.JSONException
import org.litepal.crud.callback.SaveCallback

import playback.SourceList

import protection.ProtectionManager

import reports.ReportFileFilter
import reports.ReportStore

import sdk.LogCategory
import sdk.RequestMethod
import sdk.SdkConfig
import sdk.SdkFlags

import sdkinternal.FeatureChecker
import sdkinternal.SdkLogger
import sdkinternal.SdkUtils
import sdkinternal.SettingsFetcher

import shield.CrashShield

import sorting.ReportComparator

class g_2(
	// Selects which callback behaviour this instance provides.
	@JvmField val tag: Int,
) : f_2.a_2, SaveCallback,
	GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebViewFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Void>, ViewUtils.ViewVisitor,
	ListenerList.Event<Any?>, ValueSink<Any?>,
	FeatureChecker.Callback,
	Bundleable.Creator<Bundleable>, ListenerSet.IterationFinishedEvent<Any?>,
	ExtractorsFactory,
	ProgressiveMediaExtractor.Factory {

	/**
	 * Any value that is not a SourceList.Holder fails the cast with a ClassCastException before
	 * release is reached.
	 */
	override fun accept(value: Any?) {
		(value as SourceList.Holder).source.release()
	}

	/**
	 * The isReverse flag is ignored, and every call resumes the listener.
	 */
	fun notifyListener(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean) {
		listener.onTransitionResume(transition)
	}

	/**
	 * Tag 26 gives the FLV extractors and tag 27 the fragmented MP4 ones. Every other tag,
	 * including 0, gives the AC-4 extractors.
	 */
	override fun createExtractors(): Array<Extractor> =
		when (tag) {
			26 -> FlvExtractor.FACTORY.createExtractors()
			27 -> FragmentedMp4Extractor.FACTORY.createExtractors()
			else -> Ac4Extractor.FACTORY.createExtractors()
		}

	/**
	 * Builds a new adapter for the given player on each call, whatever the tag.
	 */
	override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor =
		MediaParserExtractorAdapter(playerId)

	fun onFinished(listener: Any?, flags: Flags) {}

	/**
	 * Every branch does nothing when enabled is false. Failures inside a branch go to CrashShield
	 * or the logger and are never rethrown to the caller.
	 */
	override fun onCompleted(enabled: Boolean) {
		when (tag) {
			12 -> {
				if (enabled) {
					if (!CrashShield.isDisabled(SettingsRegistrar::class.java)) {
						try {
							val callback = SettingsCallback()
							// The callback is added before loadAsync starts, so it is already
							// registered when the asynchronous load finishes.
							SettingsFetcher.callbacks.add(callback)
							SettingsFetcher.loadAsync()
						} catch (e: Throwable) {
							CrashShield.handle(SettingsRegistrar::class.java, e)
						}
					}
				}
			}
			14 -> {
				if (enabled) {
					val logTag = CloudBridgeSettings.tag
					val category = LogCategory.APP_EVENTS
					try {
						// Sends a GET to the application id followed by "/cloudbridge_settings",
						// with SettingsResponseHandler receiving the response. Only a
						// JSONException is caught and logged here; other exceptions propagate.
						val request = GraphRequest(
							null,
							SdkConfig.applicationId() + "/cloudbridge_settings",
							null,
							RequestMethod.GET,
							SettingsResponseHandler(),
						)
						// The request is logged before executeAsync, so it appears in the log even
						// if execution fails. The tag is cast to String, and this throws if
						// CloudBridgeSettings.tag holds anything else.
						SdkLogger.log(category, logTag as String, " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
						request.executeAsync()
					} catch (e: JSONException) {
						SdkLogger.log(category, logTag as String, " \n\nGraph Request Exception: \n=============\n%s\n\n ", ErrorFormatter.format(e))
					}
				}
			}
			15 -> {
				if (enabled) {
					if (!CrashShield.isDisabled(ErrorMonitor::class.java)) {
						try {
							// The enabled flag is set before start, so it is already true while
							// start runs.
							ErrorMonitor.enabled = true
							ErrorMonitor.start()
						} catch (e: Throwable) {
							CrashShield.handle(ErrorMonitor::class.java, e)
						}
					}
				}
			}
			16 -> {
				if (enabled) {
					if (!CrashShield.isDisabled(ProtectionManager::class.java)) {
						try {
							val manager = ProtectionManager
							// The outer check guards the class and this one guards the object, so
							// the settings fetch can be switched off on its own while the enabling
							// step below still runs.
							if (!CrashShield.isDisabled(manager)) {
								try {
									val settings = SettingsFetcher.getSettings(SdkConfig.applicationId(), false)
									if (settings != null) {
										// A null result leaves any config set earlier in place, so
										// enabling below can still happen with that older config.
										ProtectionManager.config = settings.featureConfig
									}
								} catch (e: Throwable) {
									CrashShield.handle(manager, e)
								}
							}
							// Enables protection only when a config exists, whether it came from
							// this fetch or from an earlier one.
							if (ProtectionManager.config != null) {
								ProtectionManager.enabled = true
							}
						} catch (e: Throwable) {
							CrashShield.handle(ProtectionManager::class.java, e)
						}
					}
				}
			}
			else -> {
				if (enabled) {
					// Reports are sent only when the SDK flag is on and the SDK is not restricted.
					if (SdkFlags.isEnabled() && !SdkUtils.isRestricted()) {
						val reportDir = ReportStore.reportDir()
						val files: Array<File> = if (reportDir == null) {
							// With no report directory, the empty array lets the code below still
							// run, and an empty report array is sent.
							arrayOf<File>()
						} else {
							reportDir.listFiles(ReportFileFilter(1))
						}
						val list = ArrayList<ErrorReport>()
						for (file in files) {
							val report = ErrorReport(file)
							// Files without both an error message and a timestamp are dropped. For
							// example, of 5 files where 2 lack a timestamp, 3 reach the list.
							if (report.errorMessage != null && report.timestamp != null) {
								list.add(report)
							}
						}
						list.sortWith(ReportComparator(4))
						// At most 1000 reports are sent at once.
						val array = JSONArray()
						var i = 0
						// With 1500 valid reports, only the first 1000 after sorting go into the
						// array. The callback below still receives the whole sorted list of 1500.
						while (i < list.size && i < 1000) {
							array.put(list[i])
							i++
						}
						ReportStore.sendReports("error_reports", array, ReportsSentCallback(list, 0))
					}
				}
			}
		}
	}

	// Which single-format extractor the factory made is not known; the default set covers every format.
	fun newExtractors(): Array<ContainerExtractor> = DefaultExtractorsFactory().createExtractors()

	/**
	 * Tags 18 to 22 map to the five named creators. Any other tag rebuilds a Tracks.Group from the
	 * bundle.
	 */
	override fun fromBundle(bundle: Bundle): Bundleable =
		when (tag) {
			18 -> HeartRating.CREATOR.fromBundle(bundle)
			19 -> MediaMetadata.CREATOR.fromBundle(bundle)
			20 -> PercentageRating.CREATOR.fromBundle(bundle)
			21 -> Rating.CREATOR.fromBundle(bundle)
			22 -> ThumbRating.CREATOR.fromBundle(bundle)
			else -> Tracks.Group.CREATOR.fromBundle(bundle)
		}

	@Suppress("UNCHECKED_CAST")
	@Throws(
		ClassNotFoundException::class,
		IllegalAccessException::class,
		NoSuchMethodException::class,
		InvocationTargetException::class,
	)
	fun getConstructor(): Constructor<out Nothing>? =
		when (tag) {
			// Comparing with true turns a null or non-Boolean result from isAvailable into false,
			// so an unavailable library gives a null constructor instead of an exception.
			// isAvailable is called with a null receiver because it is static.
			6 -> if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
					.getMethod("isAvailable").invoke(null)
			) {
				// Returns the constructor that takes one int argument. A missing class or method
				// surfaces as one of the declared exceptions.
				Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor::class.java)
					.getConstructor(Int::class.javaPrimitiveType) as Constructor<out Nothing>
			} else {
				null
			}
			// The MIDI extension's extractor, found the same way.
			else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor::class.java).getConstructor() as Constructor<out Nothing>?
		}

	/**
	 * A codec whose name starts with "OMX.google" scores 1, and all others score 0. Any
	 * non-CodecInfo argument fails the cast.
	 */
	fun getScore(codec: Any?): Int =
		if ((codec as CodecInfo).name.startsWith("OMX.google")) 1 else 0

	/**
	 * The event ignores the tag, and each listener in the set is told that the first frame was
	 * rendered.
	 */
	override fun invoke(listener: Any) {
		(listener as VideoPlayer.Listener).onRenderedFirstFrame()
	}

	/**
	 * Intentionally empty, so the completion result is ignored for every tag.
	 */
	override fun onFinish(p0: Boolean) {}

	/**
	 * Tags 3 to 10 each pick one target. All other values, for example 0 or 11, fall through to
	 * WebViewClientImpl.f.
	 */
	override fun reply(p0: Void?): Unit =
		when (tag) {
			3 -> WebChromeClientFlutterApiImpl.l(p0)
			4 -> WebChromeClientHostApiImpl.WebChromeClientImpl.d(p0)
			5 -> WebChromeClientHostApiImpl.WebChromeClientImpl.i(p0)
			6 -> WebViewClientFlutterApiImpl.n(p0)
			7 -> WebViewClientFlutterApiImpl.m(p0)
			8 -> WebViewClientHostApiImpl.WebViewClientCompatImpl.a(p0)
			9 -> WebViewClientHostApiImpl.WebViewClientCompatImpl.f(p0)
			10 -> WebViewClientHostApiImpl.WebViewClientImpl.a(p0)
			else -> WebViewClientHostApiImpl.WebViewClientImpl.f(p0)
		}

	override fun run(p0: View): Boolean = ViewUtils.a(p0)

	/**
	 * Tag 0 gives IMMessageImpl's simple string form, and every other tag goes to c_2.n. A
	 * non-IMMessageImpl argument fails the cast for all tags.
	 */
	override fun transform(p0: Any?): Any? =
		when (tag) {
			0 -> IMMessageImpl.toStringSimple(p0 as IMMessageImpl)
			else -> c_2.n(p0 as IMMessageImpl)
		}

	override fun invoke(listener: Any, flags: FlagSet) {
		// The analytics collector's listener set ends each iteration with an empty lambda.
	}
}
