package cloud.quabeto.core

/** Options of a single call, overriding the [ClientOptions] that they set. */
class RequestOptions private constructor(
    /** Whether this call's response is validated; null leaves it to [ClientOptions.responseValidation]. */
    val responseValidation: Boolean?,
) {

    /** Returns these options with what they leave unset taken from [clientOptions]. */
    internal fun applyDefaults(clientOptions: ClientOptions) =
        RequestOptions(responseValidation ?: clientOptions.responseValidation)

    /** A builder of [RequestOptions]. */
    class Builder internal constructor() {
        private var responseValidation: Boolean? = null

        /** Sets whether this call's response is validated. */
        fun responseValidation(responseValidation: Boolean) = apply {
            this.responseValidation = responseValidation
        }

        /** Returns the options. */
        fun build() = RequestOptions(responseValidation)
    }

    companion object {

        /** Returns options that set nothing. */
        fun none() = builder().build()

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
