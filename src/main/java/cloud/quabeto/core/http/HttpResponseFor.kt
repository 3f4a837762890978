package cloud.quabeto.core.http

/** An [HttpResponse] that can also be parsed as a [T]. */
interface HttpResponseFor<T> : HttpResponse {

    /** Returns the body parsed as a [T], closing the response. */
    fun parse(): T
}

/** Joins this response to [parse], which runs once, on the first call of [HttpResponseFor.parse]. */
internal fun <T> HttpResponse.parseable(parse: () -> T): HttpResponseFor<T> =
    object : HttpResponseFor<T>, HttpResponse by this {
        private val parsed by lazy(parse)

        override fun parse(): T = parsed
    }
