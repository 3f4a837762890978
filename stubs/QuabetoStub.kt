/*
 * An in-memory stand-in for the Quabeto API, for the example and the tests; not the real service.
 * It keeps the scopes, and the scopes attached to each API key, in memory while it runs.
 */
package cloud.quabeto.stub

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Starts the stand-in on 127.0.0.1 at [port] (0 takes a free one) and returns the running server. */
fun startStub(port: Int = 0): HttpServer {
    val mapper = ObjectMapper()
    val scopes = sortedMapOf<Long, String>()
    val keyScopes = mutableMapOf<Long, MutableSet<Long>>()
    var nextId = 1L
    fun scope(id: Long) = mapOf("id" to id, "name" to scopes[id])
    fun message(text: String) = mapOf("message" to text)
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        val path = exchange.requestURI.path.trim('/').split('/')
        val method = exchange.requestMethod
        val body = exchange.requestBody.readAllBytes().let { if (it.isEmpty()) null else mapper.readTree(it) }
        val id = path.getOrNull(1)?.toLongOrNull()
        val (status, answer) =
            synchronized(scopes) {
                when {
                    path == listOf("scopes") && method == "GET" -> 200 to scopes.keys.map(::scope)
                    path == listOf("scopes") && method == "POST" -> {
                        val name = body?.get("name")?.textValue()
                        if (name.isNullOrBlank()) 422 to message("The name field is required.")
                        else 201 to scope(nextId.also { scopes[nextId++] = name })
                    }
                    path.size == 2 && path[0] == "scopes" && id != null -> when {
                        id !in scopes -> 404 to message("Scope $id not found.")
                        method == "GET" -> 200 to scope(id)
                        method == "PUT" -> {
                            body?.get("name")?.textValue()?.let { scopes[id] = it }
                            200 to scope(id)
                        }
                        method == "DELETE" -> {
                            scopes.remove(id)
                            keyScopes.values.forEach { it.remove(id) }
                            200 to message("Scope $id deleted.")
                        }
                        else -> 405 to message("Method not allowed.")
                    }
                    path.size in 3..4 && path[0] == "api-keys" && path[2] == "scopes" && id != null -> {
                        val attached = keyScopes.getOrPut(id) { sortedSetOf() }
                        val ids = body?.get("scope_ids")?.map { it.asLong() }.orEmpty()
                        val missing = ids.filter { it !in scopes }
                        when {
                            path.size == 3 && method == "GET" -> 200 to attached.map(::scope)
                            method != "POST" || path.size == 3 -> 405 to message("Method not allowed.")
                            missing.isNotEmpty() -> 404 to message("Scopes $missing not found.")
                            path[3] == "attach" -> 200 to message("Attached $ids.").also { attached += ids }
                            path[3] == "detach" -> 200 to message("Detached $ids.").also { attached -= ids }
                            path[3] == "sync" -> {
                                attached.clear()
                                attached += ids
                                200 to message("Synced to $attached.")
                            }
                            else -> 404 to message("Not found.")
                        }
                    }
                    else -> 404 to message("Not found.")
                }
            }
        val bytes = mapper.writeValueAsBytes(answer)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    return server
}

/** Runs the stand-in at the port given as first argument, 4010 by default, until it is stopped. */
fun main(args: Array<String>) {
    val server = startStub(args.firstOrNull()?.toInt() ?: 4010)
    println("Quabeto stub listening on http://127.0.0.1:${server.address.port}")
}
