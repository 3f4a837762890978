/*
 * Reads an HTTP response body as JSON into a ScopeDetachResponse using the injected Jackson
 * mapper.
 */
package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.apikeys.scopes.ScopeDetachResponse

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeDetachResponseHandler(private val jsonMapper: JsonMapper) :
    HttpResponse.Handler<ScopeDetachResponse> {

    override fun handle(response: HttpResponse): ScopeDetachResponse {
        try {
            return jsonMapper.readValue(response.body(), object : TypeReference<ScopeDetachResponse>() {})
        } catch (e: Exception) {
            // Every exception from reading or mapping the body is rewrapped with the original kept
            // as cause, so callers need to catch only one library type.
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
