package cloud.quabeto.models.scopes

import cloud.quabeto.errors.QuabetoInvalidDataException

/** The answer to deleting a scope. */
class ScopeDeleteResponse(
    /** What the API says it did. */
    val message: String? = null,
) {

    /** Returns this response, or throws [QuabetoInvalidDataException] when `message` is missing. */
    fun validate(): ScopeDeleteResponse = apply {
        if (message == null) {
            throw QuabetoInvalidDataException("`message` is required")
        }
    }
}
