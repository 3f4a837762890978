/*
 * Reads an HTTP response body as JSON into a ScopeDeleteResponse with the given mapper, and
 * rethrows any failure as QuabetoInvalidDataException.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.scopes.ScopeDeleteResponse
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeDeleteResponseHandler(
    private val jsonMapper: JsonMapper,
) : HttpResponse.Handler<ScopeDeleteResponse> {

    override fun handle(response: HttpResponse): ScopeDeleteResponse {
        // Failures in response.body() as well as in mapping land in the catch below.
        try {
            return jsonMapper.readValue(
                response.body(),
                object : TypeReference<ScopeDeleteResponse>() {}
            )
        } catch (e: Exception) {
            // The cause is kept so the underlying parse or I/O error stays visible.
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
