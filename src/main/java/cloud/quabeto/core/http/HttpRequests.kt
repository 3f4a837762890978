/*
 * Builds JDK HTTP requests for the services and turns error statuses into exceptions. send and
 * sendAsync both build the request through request and pass the JDK response through checked.
 * checked either throws with the whole body read as text, or wraps the response as the library's
 * HttpResponse with its body still unread.
 */
package cloud.quabeto.core.http

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.errors.QuabetoServiceException
import java.io.InputStream
import java.net.URI
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers
import java.util.concurrent.CompletableFuture

/** Sends a request to `baseUrl/path…` with [body] as JSON; throws [QuabetoServiceException] for a status of 400 or more. */
internal fun ClientOptions.send(method: String, path: List<Any>, body: Any? = null): HttpResponse =
    checked(httpClient.send(request(method, path, body), BodyHandlers.ofInputStream()))

/** Like [send], but gives a future that fails with [QuabetoServiceException] for a status of 400 or more. */
internal fun ClientOptions.sendAsync(
    method: String,
    path: List<Any>,
    body: Any? = null,
): CompletableFuture<HttpResponse> =
    httpClient.sendAsync(request(method, path, body), BodyHandlers.ofInputStream()).thenApply(::checked)

private fun ClientOptions.request(method: String, path: List<Any>, body: Any?): HttpRequest =
    HttpRequest.newBuilder(URI.create(baseUrl.trimEnd('/') + path.joinToString("") { "/$it" }))
        .header("Content-Type", "application/json")
        .method(
            method,
            body?.let { HttpRequest.BodyPublishers.ofByteArray(jsonMapper.writeValueAsBytes(it)) }
                ?: HttpRequest.BodyPublishers.noBody(),
        )
        .build()

private fun checked(response: java.net.http.HttpResponse<InputStream>): HttpResponse {
    // The body stream is read fully and closed before the exception is thrown.
    if (response.statusCode() >= 400) {
        throw QuabetoServiceException(
            response.statusCode(),
            response.body().use { String(it.readAllBytes()) },
        )
    }
    return object : HttpResponse {
        override fun statusCode() = response.statusCode()

        override fun body(): InputStream = response.body()

        override fun close() = response.body().close()
    }
}
