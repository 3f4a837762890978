package cloud.quabeto.models.apikeys.scopes

import cloud.quabeto.errors.QuabetoInvalidDataException

/** The answer to attaching scopes to an API key. */
class ScopeAttachResponse(
    /** What the API says it did. */
    val message: String? = null,
) {

    /** Returns this response, or throws [QuabetoInvalidDataException] when `message` is missing. */
    fun validate(): ScopeAttachResponse = apply {
        if (message == null) {
            throw QuabetoInvalidDataException("`message` is required")
        }
    }
}
