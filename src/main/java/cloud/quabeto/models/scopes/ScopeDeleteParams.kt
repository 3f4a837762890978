package cloud.quabeto.models.scopes

/** The parameters of deleting a scope. */
class ScopeDeleteParams private constructor(
    /** The scope's id, sent in the path. */
    val id: Long?,
) {

    /** Returns a builder holding these parameters. */
    fun toBuilder() = Builder().apply { id = this@ScopeDeleteParams.id }

    /** A builder of [ScopeDeleteParams]. */
    class Builder internal constructor() {
        internal var id: Long? = null

        /** Sets the scope's id, sent in the path. */
        fun id(id: Long) = apply { this.id = id }

        /** Returns the parameters. */
        fun build() = ScopeDeleteParams(id)
    }

    companion object {

        /** Returns parameters that set nothing. */
        fun none() = builder().build()

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
