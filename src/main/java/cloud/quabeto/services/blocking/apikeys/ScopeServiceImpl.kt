/*
 * Implements the blocking calls for the scopes attached to one API key. Each public method hands
 * its call to a single raw-response instance and then parses what that instance returns. The
 * raw-response instance sends requests to paths of the form api-keys/{apiKey}/scopes, with an
 * action segment for the POST calls. It returns an HttpResponseFor whose parse step runs the
 * handler for that endpoint and, when responseValidation is on, validates the result. Both levels
 * implement withOptions by building a new instance from options rebuilt with the modifier.
 */
package cloud.quabeto.services.blocking.apikeys

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.checkRequired
import cloud.quabeto.core.http.HttpResponseFor
import cloud.quabeto.core.http.parseable
import cloud.quabeto.core.http.send
import cloud.quabeto.models.apikeys.scopes.ScopeAttachParams
import cloud.quabeto.models.apikeys.scopes.ScopeAttachResponse
import cloud.quabeto.models.apikeys.scopes.ScopeDetachParams
import cloud.quabeto.models.apikeys.scopes.ScopeDetachResponse
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveParams
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveResponse
import cloud.quabeto.models.apikeys.scopes.ScopeSyncParams
import cloud.quabeto.models.apikeys.scopes.ScopeSyncResponse
import cloud.quabeto.services.async.apikeys.ScopeAttachResponseHandler
import cloud.quabeto.services.async.apikeys.ScopeRetrieveResponseHandler

/** The [ScopeService] that calls the Quabeto API with [clientOptions]. */
class ScopeServiceImpl(private val clientOptions: ClientOptions) : ScopeService {

    /**
     * All four public methods go through this one instance, so they share its handlers and its
     * clientOptions.
     */
    private val withRawResponse = WithRawResponseImpl(clientOptions)

    override fun withRawResponse(): ScopeService.WithRawResponse = withRawResponse

    /**
     * The new service makes its own WithRawResponseImpl in its constructor, so its raw calls use
     * the modified options too.
     */
    override fun withOptions(modifier: (ClientOptions.Builder) -> Unit): ScopeService =
        ScopeServiceImpl(clientOptions.toBuilder().apply(modifier).build())

    /**
     * parse() turns the raw response into the typed result, so errors raised while sending or
     * parsing reach the caller.
     */
    override fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions) =
        withRawResponse.retrieve(params, requestOptions).parse()

    override fun attach(params: ScopeAttachParams, requestOptions: RequestOptions) =
        withRawResponse.attach(params, requestOptions).parse()

    override fun detach(params: ScopeDetachParams, requestOptions: RequestOptions) =
        withRawResponse.detach(params, requestOptions).parse()

    override fun sync(params: ScopeSyncParams, requestOptions: RequestOptions) =
        withRawResponse.sync(params, requestOptions).parse()

    /** The [ScopeService.WithRawResponse] that calls the Quabeto API with [clientOptions]. */
    class WithRawResponseImpl internal constructor(private val clientOptions: ClientOptions) :
        ScopeService.WithRawResponse {

        // Each handler is built once per instance from the client's jsonMapper and reused on every
        // call. The detach and sync handlers are internal, not private, so other code in the
        // module can reach them.
        private val retrieveHandler = ScopeRetrieveResponseHandler(clientOptions.jsonMapper)
        private val attachHandler = ScopeAttachResponseHandler(clientOptions.jsonMapper)
        internal val detachHandler = ScopeDetachResponseHandler(clientOptions.jsonMapper)
        internal val syncHandler = ScopeSyncResponseHandler(clientOptions.jsonMapper)

        override fun withOptions(modifier: (ClientOptions.Builder) -> Unit): ScopeService.WithRawResponse =
            WithRawResponseImpl(clientOptions.toBuilder().apply(modifier).build())

        override fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions): HttpResponseFor<List<ScopeRetrieveResponse>> {
            // The !! checks below rely on applyDefaults returning a non-null responseValidation.
            val options = requestOptions.applyDefaults(clientOptions)
            val response =
                clientOptions.send("GET", listOf("api-keys", checkRequired("apiKey", params.apiKey), "scopes"))
            return response.parseable {
                // use closes the response once the handler has read it. With validation on, every
                // element of the list is validated, so one invalid scope fails the whole call.
                response.use { retrieveHandler.handle(it) }.apply { if (options.responseValidation!!) forEach { it.validate() } }
            }
        }

        override fun attach(params: ScopeAttachParams, requestOptions: RequestOptions): HttpResponseFor<ScopeAttachResponse> {
            val options = requestOptions.applyDefaults(clientOptions)
            val response = post(params.apiKey, "attach", params.scopeIds)
            return response.parseable {
                response.use { attachHandler.handle(it) }.apply { if (options.responseValidation!!) validate() }
            }
        }

        override fun detach(params: ScopeDetachParams, requestOptions: RequestOptions): HttpResponseFor<ScopeDetachResponse> {
            val options = requestOptions.applyDefaults(clientOptions)
            val response = post(params.apiKey, "detach", params.scopeIds)
            return response.parseable {
                response.use { detachHandler.handle(it) }.apply { if (options.responseValidation!!) validate() }
            }
        }

        override fun sync(params: ScopeSyncParams, requestOptions: RequestOptions): HttpResponseFor<ScopeSyncResponse> {
            // Parsing goes to ScopeSyncResponseParser, which receives the response, this instance
            // and the resolved options, instead of an inline lambda.
            val response = post(params.apiKey, "sync", params.scopeIds)
            val options = requestOptions.applyDefaults(clientOptions)
            return response.parseable(ScopeSyncResponseParser(response, this, options))
        }

        // For example, apiKey 7, action "detach" and ids [3, 4] send POST api-keys/7/scopes/detach
        // with the body {"scope_ids": [3, 4]}. A null apiKey throws in checkRequired before send
        // is reached.
        private fun post(apiKey: Long?, action: String, scopeIds: List<Long>) =
            clientOptions.send(
                "POST",
                listOf("api-keys", checkRequired("apiKey", apiKey), "scopes", action),
                mapOf("scope_ids" to scopeIds),
            )
    }
}
