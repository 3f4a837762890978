package cloud.quabeto.models.apikeys.scopes

import cloud.quabeto.errors.QuabetoInvalidDataException

/** The answer to syncing the scopes of an API key. */
class ScopeSyncResponse(
    /** What the API says it did. */
    val message: String? = null,
) {

    /** Returns this response, or throws [QuabetoInvalidDataException] when `message` is missing. */
    fun validate(): ScopeSyncResponse = apply {
        if (message == null) {
            throw QuabetoInvalidDataException("`message` is required")
        }
    }
}
