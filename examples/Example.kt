/* Runs every job of the library against the Quabeto API at the base URL given as first argument. */
package cloud.quabeto.example

import cloud.quabeto.core.ClientOptions
import cloud.quabeto.errors.QuabetoServiceException
import cloud.quabeto.models.apikeys.scopes.ScopeAttachParams
import cloud.quabeto.models.apikeys.scopes.ScopeDetachParams
import cloud.quabeto.models.apikeys.scopes.ScopeRetrieveParams
import cloud.quabeto.models.apikeys.scopes.ScopeSyncParams
import cloud.quabeto.models.scopes.ScopeCreateParams
import cloud.quabeto.models.scopes.ScopeUpdateParams
import cloud.quabeto.services.async.ScopeServiceAsyncImpl
import cloud.quabeto.services.blocking.ScopeServiceImpl
import cloud.quabeto.services.async.apikeys.ScopeServiceAsyncImpl as ApiKeyScopeServiceAsyncImpl
import cloud.quabeto.services.blocking.apikeys.ScopeServiceImpl as ApiKeyScopeServiceImpl

/**
 * Runs the calls in a fixed order against one server, and later calls use the ids that earlier
 * ones return.
 */
fun main(args: Array<String>) {
    // Without a first argument the base URL falls back to a local address, so build never sees a
    // missing URL.
    val options = ClientOptions.builder().baseUrl(args.firstOrNull() ?: "http://localhost:4010").build()
    // All four services share this one options object, and with it the companion's single HTTP
    // client and JSON mapper.
    val scopes = ScopeServiceImpl(options)
    val apiKeyScopes = ApiKeyScopeServiceImpl(options)
    val asyncScopes = ScopeServiceAsyncImpl(options)
    val apiKeyScopesAsync = ApiKeyScopeServiceAsyncImpl(options)

    val read = scopes.create(ScopeCreateParams.builder().name("read").build())
    val write = scopes.create(ScopeCreateParams.builder().name("write").build())
    println("created: ${read.id} ${read.name}, ${write.id} ${write.name}")
    println("list: ${scopes.list().map { "${it.id} ${it.name}" }}")
    // The ids are nullable, so each `!!` throws NullPointerException if the server answered
    // without one.
    println("retrieve ${read.id}: ${scopes.retrieve(read.id!!).name}")
    println("update: ${scopes.update(read.id!!, ScopeUpdateParams.builder().name("read-all").build()).name}")
    val both = listOf(read.id!!, write.id!!)
    println("attach: ${apiKeyScopes.attach(7, ScopeAttachParams.builder().scopeIds(both).build()).message}")
    println("API key 7: ${apiKeyScopes.retrieve(7).map { it.name }}")
    // Detach removes only read, and the sync that follows passes both ids again.
    println("detach: ${apiKeyScopes.detach(7, ScopeDetachParams.builder().scopeIds(listOf(read.id!!)).build()).message}")
    println("sync: ${apiKeyScopes.sync(7, ScopeSyncParams.builder().scopeIds(both).build()).message}")
    // join blocks until the future ends and throws any failure wrapped in CompletionException, so
    // a service error here would not reach a catch like the one below.
    val admin = asyncScopes.create(ScopeCreateParams.builder().name("admin").build()).join()
    println("async create: ${admin.id} ${admin.name}; async list: ${asyncScopes.list().join().map { it.name }}")
    val key7 = ScopeRetrieveParams.builder().apiKey(7).build()
    println("async API key 7: ${apiKeyScopesAsync.retrieve(key7).join().map { it.name }}")
    // use closes the raw response, which closes its body stream unread.
    scopes.withRawResponse().list().use { println("raw list status: ${it.statusCode()}") }
    println("delete: ${scopes.delete(write.id!!).message}")
    // Write was deleted just above; if the server answers with a status of 400 or more, checked
    // throws QuabetoServiceException, whose status and body are printed.
    try {
        scopes.retrieve(write.id!!)
    } catch (e: QuabetoServiceException) {
        println("retrieve deleted scope: ${e.statusCode} ${e.body}")
    }
}
