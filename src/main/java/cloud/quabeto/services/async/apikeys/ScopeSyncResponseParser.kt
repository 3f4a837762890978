/*
 * Invoking the object parses a stored sync response through the sync handler held by the async
 * raw-response implementation, closes the response, then validates the model when response
 * validation is on.
 */
package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.apikeys.scopes.ScopeSyncResponse

internal class ScopeSyncResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeSyncResponse {

    override fun invoke(): ScopeSyncResponse =
        response.use { withRawResponse.syncHandler.handle(it) }.apply {
            if (requestOptions.responseValidation!!) {
                validate()
            }
        }
}
