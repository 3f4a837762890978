package cloud.quabeto.services.blocking.apikeys

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponseFor
import cloud.quabeto.models.apikeys.scopes.ScopeAttachParams
import cloud.quabeto.models.apikeys.scopes.ScopeAttachResponse
import cloud.quabeto.models.apikeys.scopes.ScopeDetachParams
import cloud.quabeto.models.apikeys.scopes.ScopeDetachResponse
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveParams
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveResponse
import cloud.quabeto.models.apikeys.scopes.ScopeSyncParams
import cloud.quabeto.models.apikeys.scopes.ScopeSyncResponse
import com.google.errorprone.annotations.MustBeClosed

/** Operations for scopes. */
interface ScopeService {

    /**
     * Returns a view of this service that provides access to raw HTTP responses for each method.
     */
    fun withRawResponse(): WithRawResponse

    /**
     * Returns a view of this service with the given option modifications applied.
     *
     * The original service is not modified.
     */
    fun withOptions(modifier: (ClientOptions.Builder) -> Unit): ScopeService

    /** List the scopes attached to an API key. */
    fun retrieve(
        apiKey: Long,
        params: ScopeRetrieveParams = ScopeRetrieveParams.none(),
        requestOptions: RequestOptions = RequestOptions.none(),
    ): List<ScopeRetrieveResponse> = retrieve(params.toBuilder().apiKey(apiKey).build(), requestOptions)

    /** List the scopes attached to an API key. */
    fun retrieve(
        params: ScopeRetrieveParams,
        requestOptions: RequestOptions = RequestOptions.none(),
    ): List<ScopeRetrieveResponse>

    /** List the scopes attached to an API key. */
    fun retrieve(apiKey: Long, requestOptions: RequestOptions): List<ScopeRetrieveResponse> =
        retrieve(apiKey, ScopeRetrieveParams.none(), requestOptions)

    /** Attach scopes to an API key. */
    fun attach(apiKey: Long, params: ScopeAttachParams, requestOptions: RequestOptions = RequestOptions.none()): ScopeAttachResponse = attach(params.toBuilder().apiKey(apiKey).build(), requestOptions)

    /** Attach scopes to an API key. */
    fun attach(
        params: ScopeAttachParams,
        requestOptions: RequestOptions = RequestOptions.none(),
    ): ScopeAttachResponse

    /** Detach scopes from an API key. */
    fun detach(apiKey: Long, params: ScopeDetachParams, requestOptions: RequestOptions = RequestOptions.none()): ScopeDetachResponse = detach(params.toBuilder().apiKey(apiKey).build(), requestOptions)

    /** Detach scopes from an API key. */
    fun detach(
        params: ScopeDetachParams,
        requestOptions: RequestOptions = RequestOptions.none(),
    ): ScopeDetachResponse

    /** Sync the scopes attached to an API key with the given set. */
    fun sync(apiKey: Long, params: ScopeSyncParams, requestOptions: RequestOptions = RequestOptions.none()): ScopeSyncResponse = sync(params.toBuilder().apiKey(apiKey).build(), requestOptions)

    /** Sync the scopes attached to an API key with the given set. */
    fun sync(
        params: ScopeSyncParams,
        requestOptions: RequestOptions = RequestOptions.none(),
    ): ScopeSyncResponse

    /**
     * A view of [ScopeService] that provides access to raw HTTP responses for each method.
     *
     * For every method, returns an [HttpResponseFor] rather than the
     * deserialized response.
     */
    interface WithRawResponse {

        /**
         * Returns a view of this service with the given option modifications applied.
         *
         * The original service is not modified.
         */
        fun withOptions(modifier: (ClientOptions.Builder) -> Unit): WithRawResponse

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.retrieve]. */
        @MustBeClosed
        fun retrieve(
            apiKey: Long,
            params: ScopeRetrieveParams = ScopeRetrieveParams.none(),
            requestOptions: RequestOptions = RequestOptions.none(),
        ): HttpResponseFor<List<ScopeRetrieveResponse>> = retrieve(params.toBuilder().apiKey(apiKey).build(), requestOptions)

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.retrieve]. */
        @MustBeClosed
        fun retrieve(
            params: ScopeRetrieveParams,
            requestOptions: RequestOptions = RequestOptions.none(),
        ): HttpResponseFor<List<ScopeRetrieveResponse>>

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.retrieve]. */
        @MustBeClosed
        fun retrieve(
            apiKey: Long,
            requestOptions: RequestOptions,
        ): HttpResponseFor<List<ScopeRetrieveResponse>> =
            retrieve(apiKey, ScopeRetrieveParams.none(), requestOptions)

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.attach]. */
        @MustBeClosed
        fun attach(apiKey: Long, params: ScopeAttachParams, requestOptions: RequestOptions = RequestOptions.none()): HttpResponseFor<ScopeAttachResponse> = attach(params.toBuilder().apiKey(apiKey).build(), requestOptions)

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.attach]. */
        @MustBeClosed
        fun attach(
            params: ScopeAttachParams,
            requestOptions: RequestOptions = RequestOptions.none(),
        ): HttpResponseFor<ScopeAttachResponse>

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.detach]. */
        @MustBeClosed
        fun detach(apiKey: Long, params: ScopeDetachParams, requestOptions: RequestOptions = RequestOptions.none()): HttpResponseFor<ScopeDetachResponse> = detach(params.toBuilder().apiKey(apiKey).build(), requestOptions)

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.detach]. */
        @MustBeClosed
        fun detach(
            params: ScopeDetachParams,
            requestOptions: RequestOptions = RequestOptions.none(),
        ): HttpResponseFor<ScopeDetachResponse>

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.sync]. */
        @MustBeClosed
        fun sync(apiKey: Long, params: ScopeSyncParams, requestOptions: RequestOptions = RequestOptions.none()): HttpResponseFor<ScopeSyncResponse> = sync(params.toBuilder().apiKey(apiKey).build(), requestOptions)

        /** Returns a raw HTTP response, but is otherwise the same as [ScopeService.sync]. */
        @MustBeClosed
        fun sync(
            params: ScopeSyncParams,
            requestOptions: RequestOptions = RequestOptions.none(),
        ): HttpResponseFor<ScopeSyncResponse>
    }
}
