package hostapi

/**
 * A host API that handles each call's arguments.
 */
interface HostApiHandler : HostMessages.HostApi {
    fun handle(arguments: HostMessages.Arguments)
}
