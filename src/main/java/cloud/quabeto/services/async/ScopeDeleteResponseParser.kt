/*
 * Runs the delete handler on the raw response inside use, so the response is closed whether or not
 * parsing succeeds, then optionally validates the parsed ScopeDeleteResponse.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.scopes.ScopeDeleteResponse

internal class ScopeDeleteResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeDeleteResponse {

    override fun invoke(): ScopeDeleteResponse {
        val parsedResponse =
            response.use { withRawResponse.deleteHandler.handle(it) }
        // Validation runs after the response is closed, on the parsed object only; a null
        // responseValidation makes !! throw.
        if (requestOptions.responseValidation!!) {
            parsedResponse.validate()
        }
        return parsedResponse
    }
}
