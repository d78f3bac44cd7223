/*
 * Drives the network layer from RepositoryManager through a Retrofit interface against an OkHttp
 * MockWebServer, with each call's BaseUrl-Name header carrying the mock server's URL.
 * encryptedReply builds replies whose data and expand are AES-encrypted under KEY, and captured
 * requests are decrypted with the same key. This checks that form fields, query parameters and
 * JSON bodies leave the client encrypted, either in a multipart "data" part or in a "param" query
 * parameter. call subscribes through onCallback and polls with the StandIn waitFor until
 * completeFun has run, then returns the bean or the ApiException. Further tests cover server error
 * codes with a toast, one retry after a dropped connection, a duplicated base header and the
 * Ignore-Crypts opt-out.
 */
package com.jallelin.common

import com.alibaba.fastjson.JSON
import com.jallelin.common.ccc.net.BaseBean
import com.jallelin.common.ccc.net.RepositoryManager
import com.jallelin.common.ccc.net.exception.ApiException
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.AESUtils
import com.telderix.jdcjcgwzniu.StandIn
import com.telderix.jdcjcgwzniu.waitFor
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The same key encrypts the stubbed replies and decrypts the captured payloads, so the tests pass
 * only if the client uses this key too.
 */
const val KEY = "YOUR_AES_KEY_16B"

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    /**
     * The decrypted data payload; name is nullable, so a missing name does not break parsing.
     */
    data class Item(val name: String?, val count: Int)

    /**
     * Every method posts to or gets the same path; they differ only in how the parameters are
     * carried.
     */
    interface TestApi {
        @FormUrlEncoded
        @POST("User/item")
        fun item(
            @Header("BaseUrl-Name") baseUrl: String,
            @Field("uid") uid: String,
            @Field("note") note: String
        ): Observable<BaseBean<Item>>

        /**
         * Two BaseUrl-Name headers on one call, used to check that the call is rejected before
         * anything is sent.
         */
        @FormUrlEncoded
        @POST("User/item")
        fun itemTwoBases(
            @Header("BaseUrl-Name") a: String,
            @Header("BaseUrl-Name") b: String,
            @Field("uid") uid: String
        ): Observable<BaseBean<Item>>

        @GET("User/item")
        fun itemGet(@Header("BaseUrl-Name") baseUrl: String, @Query("uid") uid: String): Observable<BaseBean<Item>>

        @POST("User/item")
        fun itemJson(@Header("BaseUrl-Name") baseUrl: String, @Body body: RequestBody): Observable<BaseBean<Item>>

        /**
         * The Ignore-Crypts header opts the call out of encryption in both directions.
         */
        @FormUrlEncoded
        @POST("User/item")
        fun itemIgnore(
            @Header("BaseUrl-Name") baseUrl: String,
            @Header("Ignore-Crypts") ignore: String,
            @Field("uid") uid: String
        ): Observable<BaseBean<Item>>
    }

    /**
     * use() sets the base-URL system property once, before any test in the class starts the
     * application.
     */
    companion object {
        // The client is the one the app's Application configures; BaseUrl-Name sends each call here.
        @BeforeClass
        @JvmStatic
        fun app() = StandIn.use()
    }

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own server and
     * request queue.
     */
    private val server = MockWebServer()
    private lateinit var base: String
    /**
     * A getter, so each access asks RepositoryManager for the service again.
     */
    private val api get() = RepositoryManager.obtainService(TestApi::class.java)

    @Before
    fun setUp() {
        server.start()
        // The root URL with its trailing slash; it is passed as the BaseUrl-Name header value.
        base = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Data always goes through JSON encoding and encryption, even when it is null; expand is
     * encrypted only when given, otherwise the key is null.
     */
    private fun encryptedReply(code: Int, msg: String, data: Any?, expand: Any? = null) = MockResponse().setBody(
        JSON.toJSONString(mapOf(
            "code" to code, "msg" to msg,
            "data" to AESUtils.encrypt(JSON.toJSONString(data), KEY),
            "expand" to expand?.let { AESUtils.encrypt(JSON.toJSONString(it), KEY) }
        ))
    )

    /** The multipart body's "data" part. */
    private fun dataPart(body: String) = Regex("name=\"data\"\\r\\n(?:.*\\r\\n)*?\\r\\n(.*)\\r\\n").find(body)!!.groupValues[1]

    /**
     * Returns the result and the error as a pair; in the error tests result stays null.
     */
    private fun <T> call(observable: Observable<T>): Pair<T?, ApiException?> {
        var result: T? = null
        var error: ApiException? = null
        var ended = false
        // ended is set only by completeFun, so the wait lasts until the call has finished.
        observable.onCallback(null, completeFun = { ended = true }, failFun = { error = it }) { result = it }
        waitFor { ended }
        return result to error
    }

    @Test
    fun encryptedFormPostRoundTrip() {
        // A non-ASCII name checks that UTF-8 survives encryption in both directions.
        server.enqueue(encryptedReply(200, "ok", mapOf("name" to "小明", "count" to 3), mapOf("exitDevice" to 1)))

        // The note contains a space and a plus, characters that form encoding would rewrite, so
        // the decrypted payload must hold the raw values.
        val (bean, error) = call(api.item(base, "42", "a b+c"))

        assertNull(error)
        assertEquals(Item("小明", 3), bean!!.data)
        assertEquals(1, bean.expand!!.exitDevice)
        val request = server.takeRequest()
        assertEquals("/User/item", request.path)
        // The BaseUrl-Name header is only used for routing and never reaches the server.
        assertNull(request.getHeader("BaseUrl-Name"))
        val body = request.body.readUtf8()
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        // The form fields arrive as a JSON object, encrypted inside the multipart "data" part.
        assertEquals(mapOf("uid" to "42", "note" to "a b+c"), JSON.parseObject(AESUtils.decrypt(dataPart(body), KEY)))
    }

    @Test
    fun queryAndJsonBodyAreEncryptedIntact() {
        // One reply is queued for each of the two calls.
        repeat(2) { server.enqueue(encryptedReply(200, "ok", mapOf("name" to "n", "count" to 1))) }
        // The plus and percent signs check that the body is not URL-escaped before encryption.
        val json = "{\"note\":\"1+1=2 100%\"}"

        assertNull(call(api.itemGet(base, "4+2")).second)
        assertNull(call(api.itemJson(base, json.toRequestBody("application/json".toMediaType()))).second)

        val get = server.takeRequest().requestUrl!!
        assertEquals("/User/item", get.encodedPath)
        // For a GET, the query fields are collected into JSON, encrypted and sent as the single
        // "param" query parameter.
        assertEquals(mapOf("uid" to "4+2"), JSON.parseObject(AESUtils.decrypt(get.queryParameter("param"), KEY)))
        // A JSON body is encrypted verbatim, with no re-serialisation, and placed in the data
        // part.
        assertEquals(json, AESUtils.decrypt(dataPart(server.takeRequest().body.readUtf8()), KEY))
    }

    @Test
    fun serverErrorCodeReachesOnFailWithToast() {
        // A reply with a non-200 code and null data.
        server.enqueue(encryptedReply(400, "余额不足", null))

        val (bean, error) = call(api.item(base, "42", "x"))

        assertNull(bean)
        // The ApiException carries the server's code and msg, and the same msg is shown as the
        // latest toast.
        assertEquals(400, error!!.code)
        assertEquals("余额不足", error.msg)
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun networkFailureIsRetriedOnce() {
        // The first connection is dropped before any response; the second queued reply succeeds.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        server.enqueue(encryptedReply(200, "ok", mapOf("name" to "n", "count" to 1)))

        val (bean, error) = call(api.item(base, "1", "x"))

        assertNull(error)
        assertEquals(1, bean!!.data.count)
        // Exactly two requests: one failure and one retry.
        assertEquals(2, server.requestCount)
        // the retry is sent encrypted, never as the plain form
        server.takeRequest()
        assertTrue(server.takeRequest().getHeader("Content-Type")!!.startsWith("multipart/form-data"))
    }

    @Test
    fun twoBaseUrlHeadersFail() {
        // The call fails with IllegalArgumentException before anything reaches the server.
        val (bean, error) = call(api.itemTwoBases(base, base, "1"))

        assertNull(bean)
        assertTrue(error!!.throwable is IllegalArgumentException)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun ignoreCryptsSendsPlainFormAndReadsPlainReply() {
        // The reply is plain JSON with no encryption, to go with the opt-out header.
        server.enqueue(MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"p\",\"count\":2}}"))

        // The header value here is "1" and uid is "7".
        val (bean, _) = call(api.itemIgnore(base, "1", "7"))

        assertEquals(Item("p", 2), bean!!.data)
        val request = server.takeRequest()
        // The body is the ordinary URL-encoded form and not a multipart data part.
        assertEquals("uid=7", request.body.readUtf8())
        // The decrypt step strips its marker; the encrypt step leaves it on the request.
        assertNull(request.getHeader("Ignore-Crypts"))
    }
}
