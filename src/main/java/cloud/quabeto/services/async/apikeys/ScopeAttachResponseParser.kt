/*
 * Invoking the object parses a stored attach response through the attach handler, closes the
 * response, then validates the model when response validation is on.
 */
package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.apikeys.scopes.ScopeAttachResponse

internal class ScopeAttachResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceAsyncImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeAttachResponse {

    override fun invoke(): ScopeAttachResponse =
        response.use { withRawResponse.attachHandler.handle(it) }.apply {
            // The !! requires this option to be set; a null value throws NullPointerException.
            if (requestOptions.responseValidation!!) {
                validate()
            }
        }
}
