package cloud.quabeto.services.async.apikeys

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.checkRequired
import cloud.quabeto.core.http.parseable
import cloud.quabeto.core.http.sendAsync
import cloud.quabeto.models.apikeys.scopes.ScopeAttachParams
import cloud.quabeto.models.apikeys.scopes.ScopeDetachParams
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveParams
import cloud.quabeto.models.apikeys.scopes.ScopeSyncParams
import java.util.concurrent.CompletableFuture

/** Manages the scopes attached to an API key without blocking: each call gives a [CompletableFuture]. */
class ScopeServiceAsyncImpl(clientOptions: ClientOptions) {

    /**
     * Built once per service. Its handlers are created once and reused by every call and by every
     * parser.
     */
    private val withRawResponse = WithRawResponseImpl(clientOptions)

    /** Returns a view of this service that gives raw HTTP responses. */
    fun withRawResponse(): WithRawResponseImpl = withRawResponse

    /** Lists the scopes attached to an API key. */
    fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.retrieve(params, requestOptions).thenApply { it.parse() }

    /** Attaches scopes to an API key. */
    fun attach(params: ScopeAttachParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.attach(params, requestOptions).thenApply { it.parse() }

    /** Detaches scopes from an API key. */
    fun detach(params: ScopeDetachParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.detach(params, requestOptions).thenApply { it.parse() }

    /** Makes the scopes attached to an API key exactly the given set. */
    fun sync(params: ScopeSyncParams, requestOptions: RequestOptions = RequestOptions.none()) =
        withRawResponse.sync(params, requestOptions).thenApply { it.parse() }

    /** A view of [ScopeServiceAsyncImpl] whose calls give raw HTTP responses. */
    class WithRawResponseImpl internal constructor(private val clientOptions: ClientOptions) {

        /**
         * Internal so that this package's parsers can call them. Only retrieveHandler reads a
         * list.
         */
        internal val retrieveHandler = ScopeRetrieveResponseHandler(clientOptions.jsonMapper)
        internal val attachHandler = ScopeAttachResponseHandler(clientOptions.jsonMapper)
        internal val detachHandler = ScopeDetachResponseHandler(clientOptions.jsonMapper)
        internal val syncHandler = ScopeSyncResponseHandler(clientOptions.jsonMapper)

        /** [ScopeServiceAsyncImpl.retrieve], giving the raw HTTP response. */
        fun retrieve(params: ScopeRetrieveParams, requestOptions: RequestOptions = RequestOptions.none()) =
            clientOptions.sendAsync("GET", listOf("api-keys", checkRequired("apiKey", params.apiKey), "scopes")).thenApply {
                // apiKey passed checkRequired before sendAsync ran, so a null apiKey throws from
                // retrieve and no request goes out.
                val options = requestOptions.applyDefaults(clientOptions)
                it.parseable(ScopeRetrieveResponseParser(it, this, options))
            }

        /** [ScopeServiceAsyncImpl.attach], giving the raw HTTP response. */
        fun attach(params: ScopeAttachParams, requestOptions: RequestOptions = RequestOptions.none()) =
            post(params.apiKey, "attach", params.scopeIds).thenApply {
                // Options are resolved only after the response arrives, so a failed post never
                // reaches this step.
                val options = requestOptions.applyDefaults(clientOptions)
                it.parseable(ScopeAttachResponseParser(it, this, options))
            }

        /** [ScopeServiceAsyncImpl.detach], giving the raw HTTP response. */
        fun detach(params: ScopeDetachParams, requestOptions: RequestOptions = RequestOptions.none()) =
            post(params.apiKey, "detach", params.scopeIds).thenApply {
                // Options are resolved only after the response arrives, so a failed post never
                // reaches this step.
                val options = requestOptions.applyDefaults(clientOptions)
                it.parseable(ScopeDetachResponseParser(it, this, options))
            }

        /** [ScopeServiceAsyncImpl.sync], giving the raw HTTP response. */
        fun sync(params: ScopeSyncParams, requestOptions: RequestOptions = RequestOptions.none()) =
            post(params.apiKey, "sync", params.scopeIds).thenApply {
                // Options are resolved only after the response arrives, so a failed post never
                // reaches this step.
                val options = requestOptions.applyDefaults(clientOptions)
                it.parseable(ScopeSyncResponseParser(it, this, options))
            }

        /**
         * Shared by attach, detach and sync. For example, apiKey 7, "detach" and [3, 4] give path
         * segments api-keys, 7, scopes, detach and body scope_ids = [3, 4]. A null apiKey throws
         * IllegalStateException before sending, and an empty list is sent as it is.
         */
        private fun post(apiKey: Long?, action: String, scopeIds: List<Long>) =
            clientOptions.sendAsync(
                "POST",
                listOf("api-keys", checkRequired("apiKey", apiKey), "scopes", action),
                mapOf("scope_ids" to scopeIds),
            )
    }
}
