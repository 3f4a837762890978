/*
 * Deserializes the response body into a ScopeUpdateResponse with the injected JsonMapper, and any
 * exception thrown in the process is rethrown as QuabetoInvalidDataException.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.scopes.ScopeUpdateResponse
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeUpdateResponseHandler(
    private val jsonMapper: JsonMapper,
) : HttpResponse.Handler<ScopeUpdateResponse> {

    override fun handle(response: HttpResponse): ScopeUpdateResponse {
        try {
            // The anonymous TypeReference tells Jackson the exact target type.
            return jsonMapper.readValue(
                response.body(),
                object : TypeReference<ScopeUpdateResponse>() {}
            )
        } catch (e: Exception) {
            // Wrapping keeps one error type for callers while preserving the cause.
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
