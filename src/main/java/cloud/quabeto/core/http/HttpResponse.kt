package cloud.quabeto.core.http

import java.io.InputStream

/** An HTTP response of the API; close it once it is read. */
interface HttpResponse : AutoCloseable {

    /** Returns the status code. */
    fun statusCode(): Int

    /** Returns the body as a stream. */
    fun body(): InputStream

    /** Reads a response as a [T]. */
    interface Handler<T> {

        /** Returns the response read as a [T]. */
        fun handle(response: HttpResponse): T
    }
}
