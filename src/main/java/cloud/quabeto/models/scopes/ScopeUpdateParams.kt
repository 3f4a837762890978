package cloud.quabeto.models.scopes

/** The parameters of updating a scope. */
class ScopeUpdateParams private constructor(
    /** The scope's id, sent in the path. */
    val id: Long?,
    /** The scope's new name; unchanged when null. */
    val name: String?,
) {

    /** Returns a builder holding these parameters. */
    fun toBuilder() = Builder().apply {
        id = this@ScopeUpdateParams.id
        name = this@ScopeUpdateParams.name
    }

    /** A builder of [ScopeUpdateParams]. */
    class Builder internal constructor() {
        internal var id: Long? = null
        internal var name: String? = null

        /** Sets the scope's id, sent in the path. */
        fun id(id: Long) = apply { this.id = id }

        /** Sets the scope's new name; unchanged when null. */
        fun name(name: String) = apply { this.name = name }

        /** Returns the parameters. */
        fun build() = ScopeUpdateParams(id, name)
    }

    companion object {

        /** Returns parameters that set nothing. */
        fun none() = builder().build()

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
