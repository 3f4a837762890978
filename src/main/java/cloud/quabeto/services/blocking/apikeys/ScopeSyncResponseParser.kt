/*
 * Wraps one HTTP response in a callable that parses it later. Invoking it passes the response to
 * the service's sync handler, then validates the result if the request options ask for it.
 */
package cloud.quabeto.services.blocking.apikeys

import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.models.apikeys.scopes.ScopeSyncResponse

internal class ScopeSyncResponseParser(
    private val response: HttpResponse,
    private val withRawResponse: ScopeServiceImpl.WithRawResponseImpl,
    private val requestOptions: RequestOptions,
) : () -> ScopeSyncResponse {

    // The response is closed after parsing; validation runs on the parsed result.
    override fun invoke(): ScopeSyncResponse =
        response.use { withRawResponse.syncHandler.handle(it) }
            .apply {
                // The !! throws if responseValidation is still null, so request options must have
                // this set before invoke runs.
                if (requestOptions.responseValidation!!) {
                    validate()
                }
            }
}
