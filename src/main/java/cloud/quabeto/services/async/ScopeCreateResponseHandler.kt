/*
 * Reads an HTTP response body as JSON into a ScopeCreateResponse using the injected mapper, and
 * converts any failure on the way into the library's invalid-data error.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.scopes.ScopeCreateResponse
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeCreateResponseHandler(
    private val jsonMapper: JsonMapper,
) : HttpResponse.Handler<ScopeCreateResponse> {

    override fun handle(response: HttpResponse): ScopeCreateResponse {
        try {
            return jsonMapper.readValue(
                response.body(),
                object : TypeReference<ScopeCreateResponse>() {}
            )
        } catch (e: Exception) {
            // Catching Exception also covers errors thrown while reading the body, and the
            // original exception is kept as the cause.
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
