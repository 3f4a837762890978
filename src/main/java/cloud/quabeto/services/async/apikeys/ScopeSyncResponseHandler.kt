/*
 * Reads a sync answer's JSON body into ScopeSyncResponse with the given mapper and turns any
 * failure into QuabetoInvalidDataException, keeping the original as its cause.
 */
package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.http.HttpResponse
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.models.apikeys.scopes.ScopeSyncResponse

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.json.JsonMapper

class ScopeSyncResponseHandler(private val jsonMapper: JsonMapper) :
    HttpResponse.Handler<ScopeSyncResponse> {

    override fun handle(response: HttpResponse): ScopeSyncResponse {
        try {
            // The stream is not closed here, so the caller must close the response. A field absent
            // from the body stays null, which leaves validate to catch it.
            return jsonMapper.readValue(response.body(), object : TypeReference<ScopeSyncResponse>() {})
        } catch (e: Exception) {
            throw QuabetoInvalidDataException("Error reading response", e)
        }
    }
}
