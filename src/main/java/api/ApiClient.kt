package api

import com.google.android.exoplayer2.source.w_2
import com.google.gson.GsonBuilder
import fd.a0_2
import fd.b0_2
import fd.j_2
import fd.k0_2
import fd.l_2
import fd.v_2
import gd.c_2
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit
import yd.e0_2
import yd.f0_2
import yd.y_2
import zd.h_2

class ApiClient(i: Int) {

    val service: ApiService

    init {
        val config = ApiConfig.instance.value

        val gson = GsonBuilder().setDateFormat("yy-MM-dd HH:mm:ss").serializeNulls().create()

        val loggingInterceptor = sd.a_2(w_2(15))
        loggingInterceptor.c = sd.a_2.a_3.BODY

        val configurationSpec = l_2.a_2(l_2.e).also {
            it.e(k0_2.TLS_1_1)
            it.e(k0_2.TLS_1_2)
            it.b(j_2.m, j_2.o, j_2.j)
        }.a()

        val clientBuilder = a0_2.a_2().also {
            it.y = c_2.b(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)
            it.x = c_2.b(config.readTimeoutMillis, TimeUnit.MILLISECONDS)
            it.z = c_2.b(config.writeTimeoutMillis, TimeUnit.MILLISECONDS)
            it.c.add(loggingInterceptor)
            it.c.add(HeaderInterceptor(config.headers))
        }

        val connectionSpecs = Collections.singletonList(configurationSpec)
        if (connectionSpecs != clientBuilder.r) {
            clientBuilder.C = null
        }
        clientBuilder.r = c_2.x(connectionSpecs)

        val protocols = Collections.unmodifiableList(listOf(b0_2.HTTP_1_1, b0_2.HTTP_2))
        val protocolsCopy: MutableList<b0_2?> = protocols.toMutableList()
        require(b0_2.H2_PRIOR_KNOWLEDGE in protocolsCopy || b0_2.HTTP_1_1 in protocolsCopy) {
            "protocols must contain h2_prior_knowledge or http/1.1: $protocolsCopy"
        }
        require(b0_2.H2_PRIOR_KNOWLEDGE !in protocolsCopy || protocolsCopy.size <= 1) {
            "protocols containing h2_prior_knowledge cannot use other protocols: $protocolsCopy"
        }
        require(b0_2.HTTP_1_0 !in protocolsCopy) {
            "protocols must not contain http/1.0: $protocolsCopy"
        }
        require(null !in protocolsCopy) {
            "protocols must not contain null"
        }
        protocolsCopy.remove(b0_2.SPDY_3)
        if (protocolsCopy != clientBuilder.s) {
            clientBuilder.C = null
        }
        clientBuilder.s = Collections.unmodifiableList(protocolsCopy)

        val okHttpClient = a0_2(clientBuilder)

        val builder = f0_2.a_2()
        builder.a = okHttpClient

        if (gson == null) {
            throw NullPointerException("gson == null")
        }
        builder.c.add(ae.a_2(gson))
        builder.d.add(h_2())

        val baseUrl = ApiConfig.baseUrl
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val urlBuilder = v_2.a_2()
        urlBuilder.c(null, baseUrl)
        val httpUrl = urlBuilder.a()
        val pathSegments = httpUrl.f
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }
        builder.b = httpUrl

        if (builder.b == null) {
            throw IllegalStateException("Base URL required.")
        }

        val callFactory = builder.a ?: a0_2()

        val platform = y_2.a

        val callbackExecutorLocal = y_2.c
        val adapterFactories = ArrayList(builder.d)
        val defaultCallAdapters = callbackExecutorLocal.a(platform)
        adapterFactories.addAll(defaultCallAdapters)
        val defaultConverters = callbackExecutorLocal.b()
        val converters = ArrayList<Any?>(builder.c.size + 1 + defaultConverters.size)
        converters.add(yd.b())
        converters.addAll(builder.c)
        converters.addAll(defaultConverters)

        val retrofit = f0_2(callFactory, builder.b, Collections.unmodifiableList(converters),
            Collections.unmodifiableList(adapterFactories), platform
        )

        val type = ApiService::class.java
        if (!type.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        } else {
            val check = ArrayDeque<Class<*>>(1)
            check.add(type)
            while (true) {
                while (!check.isEmpty()) {
                    val candidate = check.removeFirst() as Class<*>
                    if (candidate.typeParameters.size != 0) {
                        val message = StringBuilder("Type parameters are unsupported on ").append(candidate.name)
                        if (candidate != type) {
                            message.append(" which is an interface of ").append(type.name)
                        }

                        throw IllegalArgumentException(message.toString())
                    }

                    Collections.addAll(check, *candidate.interfaces)
                }

                if (retrofit.g) {
                    val methodCheck = y_2.b
                    val declaredMethods: Array<Method> = type.declaredMethods
                    val count = declaredMethods.size
                    for (index in 0 until count) {
                        val method2 = declaredMethods[index]
                        if (!methodCheck.c(method2) && !Modifier.isStatic(method2.modifiers) && !method2.isSynthetic) {
                            retrofit.b(type, method2)
                        }
                    }
                }

                service = Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type), e0_2(retrofit)) as ApiService
                break
            }
        }
    }
}
