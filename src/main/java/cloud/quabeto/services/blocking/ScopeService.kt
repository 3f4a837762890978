package cloud.quabeto.services.blocking

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.core.RequestOptions
import cloud.quabeto.core.http.HttpResponseFor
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
import com.google.errorprone.annotations.MustBeClosed

/** OAuth Scopen verwalten. */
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

    /** OAuth Scope erstellen. */
    fun create(
        params: ScopeCreateParams,
        requestOptions: RequestOptions = RequestOptions.none()
    ): ScopeCreateResponse

    /** Details eines OAuth Scopen abrufen. */
    fun retrieve(
        id: Long,
        params: ScopeRetrieveParams = ScopeRetrieveParams.none(),
        requestOptions: RequestOptions = RequestOptions.none()
    ): ScopeRetrieveResponse = retrieve(params.toBuilder().id(id).build(), requestOptions)

    /** @see retrieve */
    fun retrieve(
        params: ScopeRetrieveParams,
        requestOptions: RequestOptions = RequestOptions.none()
    ): ScopeRetrieveResponse

    /** @see retrieve */
    fun retrieve(id: Long, requestOptions: RequestOptions): ScopeRetrieveResponse =
        retrieve(id, ScopeRetrieveParams.none(), requestOptions)

    /** Ändert einen existierenden OAuth Scope. */
    fun update(
        id: Long,
        params: ScopeUpdateParams = ScopeUpdateParams.none(),
        requestOptions: RequestOptions = RequestOptions.none()
    ): ScopeUpdateResponse = update(params.toBuilder().id(id).build(), requestOptions)

    /** @see update */
    fun update(
        params: ScopeUpdateParams,
        requestOptions: RequestOptions = RequestOptions.none()
    ): ScopeUpdateResponse

    /** @see update */
    fun update(id: Long, requestOptions: RequestOptions): ScopeUpdateResponse =
        update(id, ScopeUpdateParams.none(), requestOptions)

    /** Liefert eine Liste aller OAuth Scopen. */
    fun list(
        params: ScopeListParams = ScopeListParams.none(),
        requestOptions: RequestOptions = RequestOptions.none()
    ): List<ScopeListResponse>

    /** @see list */
    fun list(requestOptions: RequestOptions): List<ScopeListResponse> =
        list(ScopeListParams.none(), requestOptions)

    /** Löscht einen existierenden OAuth Scope. */
    fun delete(
        id: Long,
        params: ScopeDeleteParams = ScopeDeleteParams.none(),
        requestOptions: RequestOptions = RequestOptions.none()
    ): ScopeDeleteResponse = delete(params.toBuilder().id(id).build(), requestOptions)

    /** @see delete */
    fun delete(
        params: ScopeDeleteParams,
        requestOptions: RequestOptions = RequestOptions.none()
    ): ScopeDeleteResponse

    /** @see delete */
    fun delete(id: Long, requestOptions: RequestOptions): ScopeDeleteResponse =
        delete(id, ScopeDeleteParams.none(), requestOptions)

    /**
     * A view of [ScopeService] that provides access to raw HTTP responses for each method.
     */
    interface WithRawResponse {

        /**
         * Returns a view of this service with the given option modifications applied.
         *
         * The original service is not modified.
         */
        fun withOptions(modifier: (ClientOptions.Builder) -> Unit): WithRawResponse

        /**
         * Returns a raw HTTP response, but is otherwise the same as [ScopeService.create].
         */
        @MustBeClosed
        fun create(
            params: ScopeCreateParams,
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<ScopeCreateResponse>

        /**
         * Returns a raw HTTP response, but is otherwise the same as [ScopeService.retrieve].
         */
        @MustBeClosed
        fun retrieve(
            id: Long,
            params: ScopeRetrieveParams = ScopeRetrieveParams.none(),
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<ScopeRetrieveResponse> =
            retrieve(params.toBuilder().id(id).build(), requestOptions)

        /** @see retrieve */
        @MustBeClosed
        fun retrieve(
            params: ScopeRetrieveParams,
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<ScopeRetrieveResponse>

        /** @see retrieve */
        @MustBeClosed
        fun retrieve(
            id: Long,
            requestOptions: RequestOptions
        ): HttpResponseFor<ScopeRetrieveResponse> =
            retrieve(id, ScopeRetrieveParams.none(), requestOptions)

        /**
         * Returns a raw HTTP response, but is otherwise the same as [ScopeService.update].
         */
        @MustBeClosed
        fun update(
            id: Long,
            params: ScopeUpdateParams = ScopeUpdateParams.none(),
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<ScopeUpdateResponse> =
            update(params.toBuilder().id(id).build(), requestOptions)

        /** @see update */
        @MustBeClosed
        fun update(
            params: ScopeUpdateParams,
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<ScopeUpdateResponse>

        /** @see update */
        @MustBeClosed
        fun update(id: Long, requestOptions: RequestOptions): HttpResponseFor<ScopeUpdateResponse> =
            update(id, ScopeUpdateParams.none(), requestOptions)

        /**
         * Returns a raw HTTP response, but is otherwise the same as [ScopeService.list].
         */
        @MustBeClosed
        fun list(
            params: ScopeListParams = ScopeListParams.none(),
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<List<ScopeListResponse>>

        /** @see list */
        @MustBeClosed
        fun list(requestOptions: RequestOptions): HttpResponseFor<List<ScopeListResponse>> =
            list(ScopeListParams.none(), requestOptions)

        /**
         * Returns a raw HTTP response, but is otherwise the same as [ScopeService.delete].
         */
        @MustBeClosed
        fun delete(
            id: Long,
            params: ScopeDeleteParams = ScopeDeleteParams.none(),
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<ScopeDeleteResponse> =
            delete(params.toBuilder().id(id).build(), requestOptions)

        /** @see delete */
        @MustBeClosed
        fun delete(
            params: ScopeDeleteParams,
            requestOptions: RequestOptions = RequestOptions.none()
        ): HttpResponseFor<ScopeDeleteResponse>

        /** @see delete */
        @MustBeClosed
        fun delete(
            id: Long,
            requestOptions: RequestOptions
        ): HttpResponseFor<ScopeDeleteResponse> =
            delete(id, ScopeDeleteParams.none(), requestOptions)
    }
}
