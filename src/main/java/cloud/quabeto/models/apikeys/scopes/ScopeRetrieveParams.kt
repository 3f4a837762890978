package cloud.quabeto.models.apikeys.scopes

/** The parameters of listing the scopes attached to an API key. */
class ScopeRetrieveParams private constructor(
    /** The API key's id, sent in the path. */
    val apiKey: Long?,
) {

    /** Returns a builder holding these parameters. */
    fun toBuilder() = Builder().apply { apiKey = this@ScopeRetrieveParams.apiKey }

    /** A builder of [ScopeRetrieveParams]. */
    class Builder internal constructor() {
        internal var apiKey: Long? = null

        /** Sets the API key's id, sent in the path. */
        fun apiKey(apiKey: Long) = apply { this.apiKey = apiKey }

        /** Returns the parameters. */
        fun build() = ScopeRetrieveParams(apiKey)
    }

    companion object {

        /** Returns parameters that set nothing. */
        fun none() = builder().build()

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
