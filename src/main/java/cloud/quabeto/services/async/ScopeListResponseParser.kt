/*
 * Produces the list of scopes from a raw response by running the list handler inside use and, when
 * validation is enabled, checking each element.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.scopes.ScopeListResponse

internal class ScopeListResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> List<ScopeListResponse> {

    override fun invoke(): List<ScopeListResponse> {
        val parsedResponse =
            response.use {
                // The response is closed after this call even if it throws.
                withRawResponse.listHandler.handle(it)
            }
        if (requestOptions.responseValidation!!) {
            // Each element is validated in order, and the first failure stops the loop; an empty
            // list passes with nothing to check.
            parsedResponse.forEach { it.validate() }
        }
        return parsedResponse
    }
}
