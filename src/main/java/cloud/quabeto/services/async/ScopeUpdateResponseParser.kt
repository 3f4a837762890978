/*
 * Invoking this turns a raw update response into a ScopeUpdateResponse via the update handler,
 * closing the response through use, and runs validate when the request options enable it.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.scopes.ScopeUpdateResponse

internal class ScopeUpdateResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeUpdateResponse {

    override fun invoke(): ScopeUpdateResponse {
        val parsedResponse =
            response.use { withRawResponse.updateHandler.handle(it) }
        if (requestOptions.responseValidation!!) {
            // Validation works only on the parsed object, since the response is already closed.
            parsedResponse.validate()
        }
        return parsedResponse
    }
}
