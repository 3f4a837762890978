package cloud.quabeto.models.scopes

import cloud.quabeto.errors.QuabetoInvalidDataException

/** The scope as it is after the update. */
class ScopeUpdateResponse(
    /** The scope's id. */
    val id: Long? = null,
    /** The scope's name. */
    val name: String? = null,
) {

    /** Returns this response, or throws [QuabetoInvalidDataException] when `id` or `name` is missing. */
    fun validate(): ScopeUpdateResponse = apply {
        if (id == null || name == null) {
            throw QuabetoInvalidDataException("`id` and `name` are required")
        }
    }
}
