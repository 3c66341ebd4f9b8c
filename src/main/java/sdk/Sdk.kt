package sdk

import com.facebook.FacebookSdk
import com.facebook.HttpMethod
import com.facebook.LoggingBehavior

/** The kinds of SDK log output. */
typealias LogCategory = LoggingBehavior

/** The method of a Graph API request. */
typealias RequestMethod = HttpMethod

/** The SDK's configuration. */
object SdkConfig {
    /** The Facebook app id read from the manifest; null when there is none. */
    @JvmStatic
    fun applicationId(): String? = FacebookSdk.getApplicationId()
}

/** The SDK's switches. */
object SdkFlags {
    /** The SDK works once it has been initialized. */
    @JvmStatic
    fun isEnabled(): Boolean = FacebookSdk.isInitialized()
}
