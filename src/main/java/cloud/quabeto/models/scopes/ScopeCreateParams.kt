package cloud.quabeto.models.scopes

import cloud.quabeto.core.checkRequired

/** The parameters of creating a scope. */
class ScopeCreateParams private constructor(
    /** The scope's name. */
    val name: String,
) {

    /** Returns a builder holding these parameters. */
    fun toBuilder() = Builder().apply { name = this@ScopeCreateParams.name }

    /** A builder of [ScopeCreateParams]. */
    class Builder internal constructor() {
        internal var name: String? = null

        /** Sets the scope's name; required. */
        fun name(name: String) = apply { this.name = name }

        /** Returns the parameters, or throws [IllegalStateException] if a required one is unset. */
        fun build() = ScopeCreateParams(checkRequired("name", name))
    }

    companion object {

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
