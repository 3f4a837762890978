/*
 * Offers the scope calls of the API as futures, in two layers. Each top-level method asks the
 * raw-response view for a future of an HTTP response and maps it through parse, so the returned
 * future holds the read body. The view builds the path and JSON body from the params and passes
 * them to sendAsync with the client options. Once the response arrives, it resolves the call's
 * options and wraps the response with a parser that runs at most once. A missing id makes
 * checkRequired throw IllegalStateException while the call is being built, before any future
 * exists.
 */
package cloud.quabeto.services.async

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.checkRequired
import cloud.quabeto.core.http.parseable
import cloud.quabeto.core.http.sendAsync
import cloud.quabeto.models.scopes.ScopeCreateParams
import cloud.quabeto.models.scopes.ScopeDeleteParams
import cloud.quabeto.models.scopes.ScopeListParams
import cloud.quabeto.models.scopes.ScopeRetrieveParams
import cloud.quabeto.models.scopes.ScopeUpdateParams
import java.util.concurrent.CompletableFuture

/** Manages OAuth scopes without blocking: each call gives a [CompletableFuture]. */
class ScopeServiceAsyncImpl(clientOptions: ClientOptions) {

    /**
     * One view, built once from this service's options, serves every call, so all calls share its
     * handlers.
     */
    private val withRawResponse = WithRawResponseImpl(clientOptions)

    /** Returns a view of this service that gives raw HTTP responses. */
    fun withRawResponse(): WithRawResponseImpl = withRawResponse

    /** Creates a scope. */
    fun create(params: ScopeCreateParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.create(params, requestOptions).thenApply { it.parse() }

    /** Retrieves a scope. */
    fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.retrieve(params, requestOptions).thenApply { it.parse() }

    /** Updates a scope. */
    fun update(params: ScopeUpdateParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.update(params, requestOptions).thenApply { it.parse() }

    /** Lists all scopes. */
    fun list(params: ScopeListParams = ScopeListParams.none(), requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.list(params, requestOptions).thenApply { it.parse() }

    /** Deletes a scope. */
    fun delete(params: ScopeDeleteParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.delete(params, requestOptions).thenApply { it.parse() }

    /** A view of [ScopeServiceAsyncImpl] whose calls give raw HTTP responses. */
    class WithRawResponseImpl internal constructor(private val clientOptions: ClientOptions) {

        /**
         * Each handler is built once with the client options' mapper, which ignores unknown JSON
         * properties, and is reused for every response of its call. They are internal, so module
         * code holding this view can reach them.
         */
        internal val createHandler = ScopeCreateResponseHandler(clientOptions.jsonMapper)
        internal val retrieveHandler = ScopeRetrieveResponseHandler(clientOptions.jsonMapper)
        internal val updateHandler = ScopeUpdateResponseHandler(clientOptions.jsonMapper)
        internal val listHandler = ScopeListResponseHandler(clientOptions.jsonMapper)
        internal val deleteHandler = ScopeDeleteResponseHandler(clientOptions.jsonMapper)

        /** [ScopeServiceAsyncImpl.create], giving the raw HTTP response. */
        fun create(params: ScopeCreateParams, requestOptions: RequestOptions = RequestOptions.none()) =
            clientOptions.sendAsync("POST", listOf("scopes"), mapOf("name" to params.name)).thenApply {
                // Resolved only after the response has arrived. A null responseValidation takes
                // the client's value, so RequestOptions.none() on a client built with
                // responseValidation(true) resolves to true.
                val options = requestOptions.applyDefaults(clientOptions)
                // The parser gets the response, this view (a plain lambda keeps `this` as the
                // enclosing view) and the resolved options. parseable runs it at most once, on the
                // first parse call, so the top-level create and a raw caller get the same result.
                it.parseable(ScopeCreateResponseParser(it, this, options))
            }

        /** [ScopeServiceAsyncImpl.retrieve], giving the raw HTTP response. */
        fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions = RequestOptions.none()) =
            clientOptions.sendAsync("GET", listOf("scopes", checkRequired("id", params.id))).thenApply {
                // An exception thrown in this step completes the returned future exceptionally
                // instead of reaching the caller directly.
                val options = requestOptions.applyDefaults(clientOptions)
                it.parseable(ScopeRetrieveResponseParser(it, this, options))
            }

        /** [ScopeServiceAsyncImpl.update], giving the raw HTTP response. */
        fun update(params: ScopeUpdateParams, requestOptions: RequestOptions = RequestOptions.none()) =
            clientOptions
                .sendAsync("PUT", listOf("scopes", checkRequired("id", params.id)), mapOf("name" to params.name))
                .thenApply {
                    // name was put in the request map even when the params left it null.
                    val options = requestOptions.applyDefaults(clientOptions)
                    it.parseable(ScopeUpdateResponseParser(it, this, options))
                }

        /** [ScopeServiceAsyncImpl.list], giving the raw HTTP response. */
        fun list(params: ScopeListParams = ScopeListParams.none(), requestOptions: RequestOptions = RequestOptions.none()) =
            clientOptions.sendAsync("GET", listOf("scopes")).thenApply {
                // The list call sends no body; only the resolved options affect how the response
                // is parsed.
                val options = requestOptions.applyDefaults(clientOptions)
                it.parseable(ScopeListResponseParser(it, this, options))
            }

        /** [ScopeServiceAsyncImpl.delete], giving the raw HTTP response. */
        fun delete(params: ScopeDeleteParams, requestOptions: RequestOptions = RequestOptions.none()) =
            clientOptions.sendAsync("DELETE", listOf("scopes", checkRequired("id", params.id))).thenApply {
                // By the time this runs, the DELETE has already been sent; only parsing waits for
                // parse.
                val options = requestOptions.applyDefaults(clientOptions)
                it.parseable(ScopeDeleteResponseParser(it, this, options))
            }
    }
}
