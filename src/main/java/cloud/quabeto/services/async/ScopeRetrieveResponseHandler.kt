/*
 * Reads an HTTP response body as JSON with Jackson and turns it into a ScopeRetrieveResponse. Any
 * failure is reported as QuabetoInvalidDataException.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.scopes.ScopeRetrieveResponse
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeRetrieveResponseHandler(
    private val jsonMapper: JsonMapper,
) : HttpResponse.Handler<ScopeRetrieveResponse> {

    override fun handle(response: HttpResponse): ScopeRetrieveResponse {
        try {
            // The anonymous TypeReference subclass gives Jackson the full target type at runtime.
            return jsonMapper.readValue(
                response.body(),
                object : TypeReference<ScopeRetrieveResponse>() {}
            )
        } catch (e: Exception) {
            // Any exception during reading, including one from body(), becomes this invalid-data
            // error, with the original kept as its cause.
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
