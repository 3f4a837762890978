/*
 * Reads an HTTP response body as a JSON array into a list of ScopeRetrieveResponse using the
 * injected Jackson mapper.
 */
package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveResponse

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeRetrieveResponseHandler(private val jsonMapper: JsonMapper) :
    HttpResponse.Handler<List<ScopeRetrieveResponse>> {

    override fun handle(response: HttpResponse): List<ScopeRetrieveResponse> {
        try {
            // The anonymous TypeReference keeps the List element type at runtime, so entries are
            // read as ScopeRetrieveResponse objects rather than plain maps.
            return jsonMapper.readValue(response.body(), object : TypeReference<List<ScopeRetrieveResponse>>() {})
        } catch (e: Exception) {
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
