/*
 * Invoking the object parses a stored retrieve response into a list, closes the response, then
 * validates the entries when response validation is on.
 */
package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveResponse

internal class ScopeRetrieveResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> List<ScopeRetrieveResponse> {

    override fun invoke(): List<ScopeRetrieveResponse> =
        response.use { withRawResponse.retrieveHandler.handle(it) }.apply {
            if (requestOptions.responseValidation!!) {
                // Each element is validated in list order, so an empty list passes with no checks.
                forEach { it.validate() }
            }
        }
}
