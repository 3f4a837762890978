package cloud.quabeto.models.scopes

/** The parameters of listing all scopes. */
class ScopeListParams private constructor() {

    /** Returns a builder holding these parameters. */
    fun toBuilder() = Builder()

    /** A builder of [ScopeListParams]. */
    class Builder internal constructor() {

        /** Returns the parameters. */
        fun build() = ScopeListParams()
    }

    companion object {

        /** Returns parameters that set nothing. */
        fun none() = builder().build()

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
