/*
 * Stand-in for the resource centre's backend, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the app's ApiService calls from a JSON data file, working out each answer
 * per request (a package's sections by id, the publish list filtered and paged, the teacher groups
 * of the token's user, categories by kind, user infos by ids). Unknown ids answer HTTP 404.
 * The data file is stubs/backend/data.json, or the path in the system property backend.data.
 */
package backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class BackendStub(port: Int, dataFile: String = System.getProperty("backend.data", "stubs/backend/data.json")) {

    private val data = JsonParser().parse(File(dataFile).readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    private fun list(key: String) = data[key].asJsonArray.map { it.asJsonObject }
    private fun body(exchange: HttpExchange) = JsonParser().parse(exchange.requestBody.reader().readText())
    private fun pick(from: JsonObject, vararg keys: String) = JsonObject().apply { keys.forEach { add(it, from[it]) } }

    init {
        answer("/material/sections") { exchange ->
            val id = body(exchange).asJsonObject["id"]
            list("packages").firstOrNull { it["id"] == id }?.let { pick(it, "sections") }
        }
        answer("/publish/list") { exchange ->
            val req = body(exchange).asJsonObject
            val size = req["pageSize"].asInt
            val rs = JsonArray()
            list("packages")
                .filter { p -> listOf("groupId", "subject", "grade", "semester").all { req[it] == null || req[it] == p[it] } }
                .drop(req["page"].asInt * size).take(size)
                .forEach { p -> rs.add(pick(p, "id", "name", "publishUserId", "updateTime").apply { addProperty("sectionsLength", p["sections"].asJsonArray.size()) }) }
            JsonObject().apply { add("rs", rs) }
        }
        answer("/teacher/groups") { exchange ->
            val token = exchange.requestHeaders.getFirst("token")
            val groupIds = list("users").firstOrNull { it["token"].asString == token }?.get("groups")?.asJsonArray?.toSet().orEmpty()
            JsonArray().apply { list("groups").filter { it["groupId"] in groupIds }.forEach { add(it) } }
        }
        answer("/category") { exchange -> data["categories"].asJsonArray[body(exchange).asJsonObject["type"].asInt] }
        answer("/user/infos") { exchange ->
            val ids = body(exchange).asJsonArray.toSet()
            JsonArray().apply { list("users").filter { it["id"] in ids }.forEach { add(pick(it, "id", "name", "avatarUrl")) } }
        }
    }

    /** A request that finds nothing, or that is malformed, answers 404. */
    private fun answer(path: String, handler: (HttpExchange) -> JsonElement?) {
        server.createContext(path) { exchange ->
            val result = runCatching { handler(exchange) }.getOrNull()
            val bytes = (result ?: JsonObject()).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (result == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): BackendStub = apply { server.start() }

    fun stop() = server.stop(0)
}
