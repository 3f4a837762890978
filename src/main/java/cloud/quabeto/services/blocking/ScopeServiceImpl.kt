/*
 * Runs the scope calls of the API synchronously. Each top-level method forwards to the
 * raw-response view and calls parse on what it returns, so the caller gets the read body. The view
 * resolves the call's options against the client's and sends the request through send. It then
 * wraps the response so that reading, closing and optional validation happen together on the first
 * parse. withOptions on either layer builds a new service from a copy of the client options and
 * leaves this one unchanged.
 */
package cloud.quabeto.services.blocking

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.checkRequired
import cloud.quabeto.core.http.HttpResponseFor
import cloud.quabeto.core.http.parseable
import cloud.quabeto.core.http.send
import cloud.quabeto.models.scopes.ScopeCreateParams
import cloud.quabeto.models.scopes.ScopeCreateResponse
import cloud.quabeto.models.scopes.ScopeDeleteParams
import cloud.quabeto.models.scopes.ScopeDeleteResponse
import cloud.quabeto.models.scopes.ScopeListParams
import cloud.quabeto.models.scopes.ScopeListResponse
import cloud.quabeto.models.scopes.ScopeRetrieveParams
import cloud.quabeto.models.scopes.ScopeRetrieveResponse
import cloud.quabeto.models.scopes.ScopeUpdateParams
import cloud.quabeto.models.scopes.ScopeUpdateResponse
import cloud.quabeto.services.async.ScopeCreateResponseHandler
import cloud.quabeto.services.async.ScopeDeleteResponseHandler
import cloud.quabeto.services.async.ScopeListResponseHandler
import cloud.quabeto.services.async.ScopeRetrieveResponseHandler
import cloud.quabeto.services.async.ScopeUpdateResponseHandler

/** The [ScopeService] that calls the Quabeto API with [clientOptions]. */
class ScopeServiceImpl(private val clientOptions: ClientOptions) : ScopeService {

    /**
     * Built with the same client options as this service; a service from withOptions gets its own
     * view.
     */
    private val withRawResponse = WithRawResponseImpl(clientOptions)

    override fun withRawResponse(): ScopeService.WithRawResponse = withRawResponse

    /**
     * toBuilder copies baseUrl and responseValidation before the modifier runs, and the setter
     * takes no null, so build always finds a base URL. The new options reuse the same shared HTTP
     * client and JSON mapper.
     */
    override fun withOptions(modifier: (ClientOptions.Builder) -> Unit): ScopeService =
        ScopeServiceImpl(clientOptions.toBuilder().apply(modifier).build())

    /**
     * Parses at once: the response is read, closed and, if enabled, validated before this returns.
     */
    override fun create(params: ScopeCreateParams, requestOptions: RequestOptions) =
        withRawResponse.create(params, requestOptions).parse()

    override fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions) =
        withRawResponse.retrieve(params, requestOptions).parse()

    override fun update(params: ScopeUpdateParams, requestOptions: RequestOptions) =
        withRawResponse.update(params, requestOptions).parse()

    override fun list(params: ScopeListParams, requestOptions: RequestOptions) =
        withRawResponse.list(params, requestOptions).parse()

    override fun delete(params: ScopeDeleteParams, requestOptions: RequestOptions) =
        withRawResponse.delete(params, requestOptions).parse()

    /** The [ScopeService.WithRawResponse] that calls the Quabeto API with [clientOptions]. */
    class WithRawResponseImpl internal constructor(private val clientOptions: ClientOptions) :
        ScopeService.WithRawResponse {

        // Each is built once per view and reused for every response of its call.
        private val createHandler = ScopeCreateResponseHandler(clientOptions.jsonMapper)
        private val retrieveHandler = ScopeRetrieveResponseHandler(clientOptions.jsonMapper)
        private val updateHandler = ScopeUpdateResponseHandler(clientOptions.jsonMapper)
        private val listHandler = ScopeListResponseHandler(clientOptions.jsonMapper)
        private val deleteHandler = ScopeDeleteResponseHandler(clientOptions.jsonMapper)

        // Lets the raw view be given other options on its own, without a top-level service.
        override fun withOptions(modifier: (ClientOptions.Builder) -> Unit): ScopeService.WithRawResponse =
            WithRawResponseImpl(clientOptions.toBuilder().apply(modifier).build())

        override fun create(params: ScopeCreateParams, requestOptions: RequestOptions): HttpResponseFor<ScopeCreateResponse> {
            // Resolved before sending, and after applyDefaults responseValidation is never null,
            // so the `!!` below can't throw. For example, responseValidation(false) on a client
            // set to true gives false, and validate is skipped.
            val options = requestOptions.applyDefaults(clientOptions)
            // The request goes out now, at call time; only reading the body waits for parse.
            val response = clientOptions.send("POST", listOf("scopes"), mapOf("name" to params.name))
            // This lambda runs at most once, on the first parse. A raw caller who never parses
            // keeps an open response that, per HttpResponse, it has to close.
            return response.parseable {
                // use closes the response after the handler reads it, even when the handler
                // throws. validate then runs on the read object, so a missing id or name throws
                // QuabetoInvalidDataException only when validation is on.
                response.use { createHandler.handle(it) }.apply { if (options.responseValidation!!) validate() }
            }
        }

        override fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions): HttpResponseFor<ScopeRetrieveResponse> {
            val options = requestOptions.applyDefaults(clientOptions)
            // checkRequired throws IllegalStateException before anything is sent when the params
            // carry no id.
            val response = clientOptions.send("GET", listOf("scopes", checkRequired("id", params.id)))
            return response.parseable {
                response.use { retrieveHandler.handle(it) }.apply { if (options.responseValidation!!) validate() }
            }
        }

        override fun update(params: ScopeUpdateParams, requestOptions: RequestOptions): HttpResponseFor<ScopeUpdateResponse> {
            val options = requestOptions.applyDefaults(clientOptions)
            // name goes into the map even when it is null.
            val response =
                clientOptions.send(
                    "PUT",
                    listOf("scopes", checkRequired("id", params.id)),
                    mapOf("name" to params.name),
                )
            return response.parseable {
                // Same order as create: read, close, then validate the updated scope if enabled.
                response.use { updateHandler.handle(it) }.apply { if (options.responseValidation!!) validate() }
            }
        }

        override fun list(params: ScopeListParams, requestOptions: RequestOptions): HttpResponseFor<List<ScopeListResponse>> {
            val options = requestOptions.applyDefaults(clientOptions)
            val response = clientOptions.send("GET", listOf("scopes"))
            return response.parseable {
                // Each element is validated. An empty list passes with nothing checked, and the
                // first element missing id or name ends parsing with the exception.
                response.use { listHandler.handle(it) }.apply { if (options.responseValidation!!) forEach { it.validate() } }
            }
        }

        override fun delete(params: ScopeDeleteParams, requestOptions: RequestOptions): HttpResponseFor<ScopeDeleteResponse> {
            val options = requestOptions.applyDefaults(clientOptions)
            val response = clientOptions.send("DELETE", listOf("scopes", checkRequired("id", params.id)))
            return response.parseable {
                // Validation here requires only message; a body without it throws when validation
                // is on.
                response.use { deleteHandler.handle(it) }.apply { if (options.responseValidation!!) validate() }
            }
        }
    }
}
