package cloud.quabeto.core

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule
import java.net.http.HttpClient

/** Options shared by every call of a service: where the API is and how its answers are read. */
class ClientOptions private constructor(
    /** The API's base URL, such as `http://localhost:4010`. */
    val baseUrl: String,
    /** Whether responses are validated when a call's [RequestOptions] don't say. */
    val responseValidation: Boolean,
) {

    /** The JDK's HTTP client that sends the requests. */
    val httpClient: HttpClient = defaultHttpClient

    /** The mapper that reads and writes JSON bodies; it ignores unknown properties. */
    val jsonMapper: JsonMapper = defaultJsonMapper

    /** Returns a builder holding these options. */
    fun toBuilder() = Builder().baseUrl(baseUrl).responseValidation(responseValidation)

    /** A builder of [ClientOptions]. */
    class Builder internal constructor() {
        private var baseUrl: String? = null
        private var responseValidation = false

        /** Sets the API's base URL; required. */
        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        /** Sets whether responses are validated by default; false unless set. */
        fun responseValidation(responseValidation: Boolean) = apply {
            this.responseValidation = responseValidation
        }

        /** Returns the options; throws [IllegalStateException] when no base URL is set. */
        fun build() = ClientOptions(checkRequired("baseUrl", baseUrl), responseValidation)
    }

    companion object {
        private val defaultHttpClient by lazy { HttpClient.newHttpClient() }
        private val defaultJsonMapper =
            JsonMapper.builder()
                .addModule(kotlinModule())
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .build()

        /** Returns a new [Builder]. */
        fun builder() = Builder()
    }
}
