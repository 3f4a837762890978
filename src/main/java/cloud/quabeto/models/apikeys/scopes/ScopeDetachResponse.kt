package cloud.quabeto.models.apikeys.scopes

import cloud.quabeto.errors.QuabetoInvalidDataException

/** The answer to detaching scopes from an API key. */
class ScopeDetachResponse(
    /** What the API says it did. */
    val message: String? = null,
) {

    /** Returns this response, or throws [QuabetoInvalidDataException] when `message` is missing. */
    fun validate(): ScopeDetachResponse = apply {
        if (message == null) {
            throw QuabetoInvalidDataException("`message` is required")
        }
    }
}
