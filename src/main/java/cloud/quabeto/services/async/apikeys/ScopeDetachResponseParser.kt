/*
 * Invoking the object parses a stored detach response through the detach handler, closes the
 * response, then validates the model when response validation is on.
 */
package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.apikeys.scopes.ScopeDetachResponse

internal class ScopeDetachResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeDetachResponse {

    override fun invoke(): ScopeDetachResponse =
        response.use { withRawResponse.detachHandler.handle(it) }.apply {
            if (requestOptions.responseValidation!!) {
                validate()
            }
        }
}
