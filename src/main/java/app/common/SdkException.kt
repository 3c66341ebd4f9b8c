/*
 * Defines a plain unchecked exception carrying only a message.
 */
package app.common

class SdkException(message: String) : RuntimeException(message)
