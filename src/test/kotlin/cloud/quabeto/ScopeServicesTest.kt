/*
 * Exercises the blocking and async scope services, and the per-API-key scope services, against an
 * in-process stub. The stub is started once in the companion object and shared by every test.
 * Tests that need a fixed or malformed reply use serving(), which starts a separate server
 * answering every request with one body. Because the stub keeps its state across tests, each test
 * creates its own scopes and checks them by id rather than by counts.
 */
package cloud.quabeto

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.core.RequestOptions
import cloud.quabeto.errors.QuabetoInvalidDataException
import cloud.quabeto.errors.QuabetoServiceException
import cloud.quabeto.models.apikeys.scopes.ScopeAttachParams
import cloud.quabeto.models.apikeys.scopes.ScopeDetachParams
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveParams as KeyParams
import cloud.quabeto.models.apikeys.scopes.ScopeSyncParams
import cloud.quabeto.models.scopes.ScopeCreateParams
import cloud.quabeto.models.scopes.ScopeDeleteParams
import cloud.quabeto.models.scopes.ScopeRetrieveParams
import cloud.quabeto.models.scopes.ScopeUpdateParams
import cloud.quabeto.services.async.ScopeServiceAsyncImpl
import cloud.quabeto.services.async.apikeys.ScopeServiceAsyncImpl as KeyServiceAsync
import cloud.quabeto.services.blocking.ScopeServiceImpl
import cloud.quabeto.services.blocking.apikeys.ScopeServiceImpl as KeyService
import cloud.quabeto.stub.startStub
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CompletionException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ScopeServicesTest {
    /**
     * stubPort lives in the companion object, so every test instance talks to the same stub and
     * sees scopes left by earlier tests.
     */
    private val options = ClientOptions.builder().baseUrl("http://127.0.0.1:$stubPort").build()
    private val scopes = ScopeServiceImpl(options)

    /**
     * The !! throws NullPointerException if the created scope comes back without an id.
     */
    private fun create(name: String) = scopes.create(ScopeCreateParams.builder().name(name).build()).id!!

    @Test
    fun scopes() {
        val id = create("read")
        assertEquals("read", scopes.retrieve(id).name)
        assertEquals("write", scopes.update(id, ScopeUpdateParams.builder().name("write").build()).name)
        // single fails unless exactly one listed scope has this id, which also catches duplicates.
        assertEquals("write", scopes.list().single { it.id == id }.name)
        scopes.delete(id)
        assertEquals(null, scopes.list().find { it.id == id })
    }

    @Test
    fun apiKeyScopes() {
        val keys = KeyService(options)
        // a is created before b, so it gets the lower id. The stub returns a key's scopes in
        // ascending id order, which is why the names come back as a then b.
        val (a, b) = create("a") to create("b")
        // This test uses API key 1 and the async test uses key 2, so their attachments never mix
        // in the shared stub.
        keys.attach(1, ScopeAttachParams.builder().scopeIds(listOf(a, b)).build())
        assertEquals(listOf("a", "b"), keys.retrieve(1).map { it.name })
        keys.detach(1, ScopeDetachParams.builder().scopeIds(listOf(a)).build())
        assertEquals(listOf(b), keys.retrieve(1).map { it.id })
        // sync replaces the whole set: {b} becomes {a}, rather than {a, b}.
        keys.sync(1, ScopeSyncParams.builder().scopeIds(listOf(a)).build())
        assertEquals(listOf(a), keys.retrieve(1).map { it.id })
    }

    @Test
    fun scopesAsync() {
        val async = ScopeServiceAsyncImpl(options)
        // join blocks until the future completes and rethrows any failure wrapped in
        // CompletionException.
        val id = async.create(ScopeCreateParams.builder().name("x").build()).join().id!!
        assertEquals("x", async.retrieve(ScopeRetrieveParams.builder().id(id).build()).join().name)
        assertEquals("y", async.update(ScopeUpdateParams.builder().id(id).name("y").build()).join().name)
        assertEquals("y", async.list().join().single { it.id == id }.name)
        async.delete(ScopeDeleteParams.builder().id(id).build()).join()
        assertEquals(null, async.list().join().find { it.id == id })
    }

    @Test
    fun apiKeyScopesAsync() {
        val async = KeyServiceAsync(options)
        val (a, b) = create("a") to create("b")
        async.attach(ScopeAttachParams.builder().apiKey(2).scopeIds(listOf(a, b)).build()).join()
        // Attaching a and b and then detaching a leaves only b.
        async.detach(ScopeDetachParams.builder().apiKey(2).scopeIds(listOf(a)).build()).join()
        assertEquals(listOf(b), async.retrieve(KeyParams.builder().apiKey(2).build()).join().map { it.id })
        async.sync(ScopeSyncParams.builder().apiKey(2).scopeIds(listOf(a)).build()).join()
        assertEquals(listOf(a), async.retrieve(KeyParams.builder().apiKey(2).build()).join().map { it.id })
    }

    @Test
    fun rawResponse() {
        val response = scopes.withRawResponse().create(ScopeCreateParams.builder().name("raw").build())
        // The stub answers a successful create with 201, which the raw response exposes before any
        // parsing.
        assertEquals(201, response.statusCode())
        assertEquals("raw", response.parse().name)
    }

    @Test
    fun withOptionsKeepsTheOriginal() {
        // The body {"id":1} lacks a name, so it passes only when validation is off.
        val service = ScopeServiceImpl(serving("""{"id":1}"""))
        // Validation is switched on only for the service that withOptions returns.
        assertThrows<QuabetoInvalidDataException> { service.withOptions { it.responseValidation(true) }.retrieve(1) }
        // The original service still parses without validation, which shows that withOptions did
        // not change it.
        assertEquals(1L, service.retrieve(1).id)
    }

    @Test
    fun errorStatusThrows() {
        // Creating and then deleting a scope gives an id known to be missing, so the stub answers
        // 404.
        val id = create("gone").also { scopes.delete(it) }
        assertEquals(404, assertThrows<QuabetoServiceException> { scopes.retrieve(id) }.statusCode)
        val async = ScopeServiceAsyncImpl(options).retrieve(ScopeRetrieveParams.builder().id(id).build())
        // The async call reports the same 404, but as the cause of the CompletionException thrown
        // by join.
        assertEquals(404, (assertThrows<CompletionException> { async.join() }.cause as QuabetoServiceException).statusCode)
    }

    @Test
    fun unreadableOrIncompleteBody() {
        assertThrows<QuabetoInvalidDataException> { ScopeServiceImpl(serving("not json")).list() }
        val incomplete = ScopeServiceImpl(serving("""{"name":"x"}"""))
        // Without validation, a body with no id still parses and keeps its name.
        assertEquals("x", incomplete.retrieve(1).name)
        val validating = RequestOptions.builder().responseValidation(true).build()
        // A per-request option turns validation on for this one call, and the missing id then
        // fails it.
        assertThrows<QuabetoInvalidDataException> { incomplete.retrieve(1, validating) }
    }

    @Test
    fun missingParametersFailBeforeAnyRequest() {
        // No server is expected at this address, so a failure to connect would be a different
        // exception. An IllegalStateException therefore shows that the check ran before any
        // request was sent.
        val nowhere = ClientOptions.builder().baseUrl("http://127.0.0.1:1").build()
        assertThrows<IllegalStateException> { ScopeServiceImpl(nowhere).retrieve(ScopeRetrieveParams.none()) }
        assertThrows<IllegalStateException> { KeyService(nowhere).retrieve(KeyParams.none()) }
        assertThrows<IllegalStateException> { ScopeCreateParams.builder().build() }
    }

    /** Options pointing at a throwaway server that answers every request with [body]. */
    private fun serving(body: String): ClientOptions {
        // Port 0 takes a free port, and a backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            // body.length counts characters, which equals the byte count only for ASCII bodies
            // like the ones these tests pass.
            it.sendResponseHeaders(200, body.length.toLong())
            it.responseBody.use { out -> out.write(body.toByteArray()) }
        }
        server.start()
        return ClientOptions.builder().baseUrl("http://127.0.0.1:${server.address.port}").build()
    }

    companion object {
        /**
         * startStub() with no argument binds a free port, so the tests need no fixed port.
         */
        private val stubPort = startStub().address.port
    }
}
