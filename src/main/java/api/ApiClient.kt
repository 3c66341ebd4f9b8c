/*
 * Builds the app's Retrofit ApiService. Timeouts and the shared header map come from the single
 * ApiConfig and feed an OkHttp client with body logging, a header interceptor, and TLS 1.2/1.3 or
 * cleartext connections; the service is bound to ApiConfig.baseUrl with Gson and RxJava 3
 * adapters.
 */
package api

import android.util.Log
import com.google.gson.GsonBuilder
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient(i: Int) {

    @JvmField
    val service: ApiService

    init {
        // The first access creates ApiConfig, which fills the header map before the interceptor
        // below receives it.
        val config = ApiConfig.instance.value

        // serializeNulls makes Gson write null fields as JSON null instead of leaving them out of
        // request bodies.
        val gson = GsonBuilder().setDateFormat("yy-MM-dd HH:mm:ss").serializeNulls().create()

        val loggingInterceptor = HttpLoggingInterceptor { Log.d("ApiClient", it) }
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val configurationSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
            .build()

        // CLEARTEXT lets an http:// baseUrl (the local server stand-in) through; https hosts use the TLS spec.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(config.readTimeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(config.writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(HeaderInterceptor(config.headers))
            .connectionSpecs(listOf(configurationSpec, ConnectionSpec.CLEARTEXT))
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
            .build()

        // The base URL is read once here, so changing ApiConfig.baseUrl later affects only clients
        // built afterwards; Retrofit requires it to end in a slash.
        service = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
