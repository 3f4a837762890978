/*
 * Parses a retrieve response with the retrieve handler from WithRawResponseImpl, closing the
 * response afterwards via use, then validates the ScopeRetrieveResponse if requested.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.scopes.ScopeRetrieveResponse

internal class ScopeRetrieveResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeRetrieveResponse {

    override fun invoke(): ScopeRetrieveResponse {
        val parsedResponse =
            response.use { withRawResponse.retrieveHandler.handle(it) }
        // responseValidation must not be null, or !! throws NullPointerException before any
        // validation.
        if (requestOptions.responseValidation!!) {
            parsedResponse.validate()
        }
        return parsedResponse
    }
}
