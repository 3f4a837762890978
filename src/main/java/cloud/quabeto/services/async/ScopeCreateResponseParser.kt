/*
 * When invoked, turns a raw create response into a ScopeCreateResponse through the create handler
 * of the shared WithRawResponseImpl, then validates it if the request options ask for that.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.scopes.ScopeCreateResponse

internal class ScopeCreateResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeCreateResponse {

    override fun invoke(): ScopeCreateResponse {
        val parsedResponse =
            response.use { withRawResponse.createHandler.handle(it) }
        // responseValidation must be set before invoke; !! throws NullPointerException when it is
        // null.
        if (requestOptions.responseValidation!!) {
            parsedResponse.validate()
        }
        return parsedResponse
    }
}
