// Stand-in for the app's own REST server (not the real backend): a JDK HttpServer on 127.0.0.1 that
// speaks the app's AES crypto and answers every AppApiService path through Api.
package stubserver

import com.alibaba.fastjson.JSON
import com.jallelin.common.ccc.utils.AESUtils
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer private constructor(private val server: HttpServer) {

    fun baseUrl() = "http://127.0.0.1:${server.address.port}/"

    /** The server itself, so that other stand-ins can add their contexts. */
    fun http(): HttpServer = server

    fun stop() = server.stop(0)

    companion object {
        /** The key that DataEncryptInterceptor and DataDecryptInterceptor name. */
        private const val AES_KEY = "YOUR_AES_KEY_16B"

        /** port 0 takes a free port. Setting: stubserver.testUserId (test account of System/config). */
        @JvmStatic
        fun start(port: Int): StubServer {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val api = Api(System.getProperty("stubserver.testUserId", "10000"))
            server.createContext("/") { handle(it, api) }
            // The toolbox SDK's billing and update backend answers on the same server
            BillingStandIn.install(server)
            server.start()
            return StubServer(server)
        }

        /** Port from the first argument, else the setting stubserver.port, else 8080. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: Integer.getInteger("stubserver.port", 8080)
            println(start(port).baseUrl())
        }

        private fun handle(ex: HttpExchange, api: Api) {
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
            // Replies go back encrypted unless the request came plain (a plain body, or Ignore-Crypts)
            var crypt = ex.requestHeaders.getFirst("Ignore-Crypts") == null
            val reply = JSON.parseObject("{}")
            try {
                val fields: Map<String, Any?> = when {
                    type.startsWith("multipart/form-data") -> multipart(body, type).let { parts ->
                        parts["data"]?.let { JSON.parseObject(AESUtils.decrypt(it, AES_KEY)) } ?: parts
                    }
                    body.isEmpty() -> emptyMap()
                    type.startsWith("application/x-www-form-urlencoded") -> form(String(body)).also { crypt = false }
                    else -> JSON.parseObject(String(body)).also { crypt = false }
                }
                val route = api.routes[ex.requestURI.path.removePrefix("/")] ?: throw Refuse(404, "接口不存在")
                val data = route(Req(fields))
                reply["code"] = 200
                reply["msg"] = "ok"
                reply["data"] = if (crypt && data != null) AESUtils.encrypt(JSON.toJSONString(data), AES_KEY) else data
                reply["expand"] = if (crypt) AESUtils.encrypt("{\"exitDevice\":0}", AES_KEY) else mapOf("exitDevice" to 0)
            } catch (e: Refuse) {
                reply["code"] = e.code
                reply["msg"] = e.message
            } catch (e: Exception) {
                reply["code"] = 400
                reply["msg"] = "请求无法解析: $e"
            }
            val bytes = reply.toJSONString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }

        /** The named parts of a multipart/form-data body, as text. */
        private fun multipart(body: ByteArray, type: String): Map<String, String> {
            val boundary = "--" + type.substringAfter("boundary=").substringBefore(";").trim('"')
            return String(body).split(boundary).mapNotNull { part ->
                val head = part.substringBefore("\r\n\r\n")
                val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
                name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            }.toMap()
        }

        private fun form(text: String) = text.split("&").filter { it.isNotEmpty() }.associate {
            val kv = it.split("=", limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to kv.getOrNull(1)?.let { v -> URLDecoder.decode(v, "UTF-8") }
        }
    }
}
