package cloud.quabeto.models.scopes

/** The parameters of retrieving a scope. */
class ScopeRetrieveParams private constructor(
    /** The scope's id, sent in the path. */
    val id: Long?,
) {

    /** Returns a builder holding these parameters. */
    fun toBuilder() = Builder().apply { id = this@ScopeRetrieveParams.id }

    /** A builder of [ScopeRetrieveParams]. */
    class Builder internal constructor() {
        internal var id: Long? = null

        /** Sets the scope's id, sent in the path. */
        fun id(id: Long) = apply { this.id = id }

        /** Returns the parameters. */
        fun build() = ScopeRetrieveParams(id)
    }

    companion object {

        /** Returns parameters that set nothing. */
        fun none() = builder().build()

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
