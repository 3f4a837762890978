package cloud.quabeto.core

/** Returns [value], or throws [IllegalStateException] naming the unset parameter [name]. */
internal fun <T : Any> checkRequired(name: String, value: T?): T =
    checkNotNull(value) { "`$name` is required, but was not set" }
