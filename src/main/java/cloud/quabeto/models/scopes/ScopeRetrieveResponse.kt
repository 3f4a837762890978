package cloud.quabeto.models.scopes

import cloud.quabeto.errors.QuabetoInvalidDataException

/** A scope. */
class ScopeRetrieveResponse(
    /** The scope's id. */
    val id: Long? = null,
    /** The scope's name. */
    val name: String? = null,
) {

    /** Returns this response, or throws [QuabetoInvalidDataException] when `id` or `name` is missing. */
    fun validate(): ScopeRetrieveResponse = apply {
        if (id == null || name == null) {
            throw QuabetoInvalidDataException("`id` and `name` are required")
        }
    }
}
