package cloud.quabeto.models.apikeys.scopes

import cloud.quabeto.core.checkRequired

/** The parameters of syncing the scopes of an API key with a given set. */
class ScopeSyncParams private constructor(
    /** The API key's id, sent in the path. */
    val apiKey: Long?,
    /** The ids of the scopes, sent as `scope_ids`. */
    val scopeIds: List<Long>,
) {

    /** Returns a builder holding these parameters. */
    fun toBuilder() = Builder().apply {
        apiKey = this@ScopeSyncParams.apiKey
        scopeIds = this@ScopeSyncParams.scopeIds
    }

    /** A builder of [ScopeSyncParams]. */
    class Builder internal constructor() {
        internal var apiKey: Long? = null
        internal var scopeIds: List<Long>? = null

        /** Sets the API key's id, sent in the path. */
        fun apiKey(apiKey: Long) = apply { this.apiKey = apiKey }

        /** Sets the ids of the scopes, sent as `scope_ids`; required. */
        fun scopeIds(scopeIds: List<Long>) = apply { this.scopeIds = scopeIds }

        /** Returns the parameters, or throws [IllegalStateException] if a required one is unset. */
        fun build() = ScopeSyncParams(apiKey, checkRequired("scopeIds", scopeIds))
    }

    companion object {

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
