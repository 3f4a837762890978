/*
 * Maps a JSON array in the response body to a List of ScopeListResponse, and wraps any read or
 * mapping failure in QuabetoInvalidDataException.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.scopes.ScopeListResponse
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeListResponseHandler(
    private val jsonMapper: JsonMapper,
) : HttpResponse.Handler<List<ScopeListResponse>> {

    override fun handle(response: HttpResponse): List<ScopeListResponse> {
        try {
            // The anonymous TypeReference subclass keeps the List element type at runtime, so
            // Jackson builds ScopeListResponse objects rather than generic maps.
            return jsonMapper.readValue(
                response.body(),
                object : TypeReference<List<ScopeListResponse>>() {}
            )
        } catch (e: Exception) {
            // Every caught exception becomes the same error type, with the original as its cause.
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
