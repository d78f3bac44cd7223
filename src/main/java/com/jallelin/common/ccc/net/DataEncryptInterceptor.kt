/*
 * Encrypts outgoing request parameters with AES when RetrofitClient.cryptoEnable is on. For GET
 * and DELETE, the query parameters are collected into a JSON map and sent as a single encrypted
 * param query value. Other non-multipart bodies are encrypted and resent as a multipart form with
 * one data part; form bodies are turned into JSON first. Ignore-Crypts skips encryption and stays
 * on the request, while Ignore-Encrypt skips it and is removed. Any error is rethrown as an
 * IOException.
 */
package com.jallelin.common.ccc.net

import com.alibaba.fastjson.JSON
import com.jallelin.common.ccc.utils.AESUtils
import com.jallelin.common.ccc.utils.LogUtils
import java.io.IOException
import java.net.URLDecoder
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer

class DataEncryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        try {
            //添加此Header则不加密
            val ignoreCrypts = request.header("Ignore-Crypts")
            if (ignoreCrypts.isNullOrEmpty().not()) {
                return chain.proceed(request)
            }
            val ignoreEncrypt = request.header("Ignore-Encrypt")
            if (ignoreEncrypt.isNullOrEmpty().not()) {
                val newBuilder = request.newBuilder()
                //remove过滤掉处理使用的标识Header
                newBuilder.removeHeader("Ignore-Encrypt")
                return chain.proceed(newBuilder.build())
            }
            // With the flag off, every request skips this block and reaches the final proceed
            // unchanged.
            if (RetrofitClient.cryptoEnable) {
                val httpMethod = request.method.uppercase(Locale.ROOT)
                val httpUrl: HttpUrl = request.url
                //GET、DELETE 请求
                if (httpMethod == "GET" || httpMethod == "DELETE") {
                    val query = httpUrl.encodedQuery
                    // A GET or DELETE with no query is not changed and is sent by the final
                    // proceed.
                    if (query.isNullOrEmpty().not()) {
                        //参数转为 JSON 后 AES 加密，放入 param
                        val paramsMap = HashMap<String, String?>()
                        // queryParameter returns the first value for a name, so repeated names
                        // keep only that one. For example, a=1&a=2 becomes {"a":"1"}.
                        for (name in httpUrl.queryParameterNames) paramsMap[name] = httpUrl.queryParameter(name)
                        // The URL is rebuilt from scheme, host, port and path only. The old query
                        // and fragment are dropped, and param becomes the only query parameter.
                        val newUrl = HttpUrl.Builder()
                            .scheme(httpUrl.scheme)
                            .host(httpUrl.host)
                            .port(httpUrl.port)
                            .encodedPath(httpUrl.encodedPath)
                            .addQueryParameter("param", AESUtils.encrypt(JSON.toJSONString(paramsMap), "YOUR_AES_KEY_16B"))
                            .build()
                        val newRequest = request.newBuilder().url(newUrl).build()
                        return chain.proceed(newRequest)
                    }
                } else {
                    val body = request.body
                    if (body != null) {
                        val contentType = body.contentType()
                        if (contentType != null) {
                            val contentTypeType = contentType.type.lowercase(Locale.ROOT)
                            // Multipart bodies fall through and are sent as they are.
                            if (contentTypeType == "multipart") {
                                //不处理
                            } else {
                                val buffer = Buffer()
                                // The body is written into memory and read as UTF-8 whatever
                                // charset its content type declares.
                                body.writeTo(buffer)
                                var paramStr = buffer.readUtf8()

                                // This is an exact string match. A type with a parameter, such as
                                // application/x-www-form-urlencoded; charset=UTF-8, is not treated
                                // as a form and is encrypted as raw text.
                                val isFormPost = contentType.toString() == "application/x-www-form-urlencoded"

                                //AES 加密参数，包含请求方式POST、PUT、PATCH
                                if (isFormPost) {
                                    val paramsMap = HashMap<String, String?>()
                                    for (str in paramStr.split("&")) {
                                        // Splitting uses every '=', but only the first two pieces
                                        // are kept. So a=b=c gives value b, a bare key gives null,
                                        // a repeated key keeps its last value, and an empty body
                                        // gives the key "" with null.
                                        val strArr = str.split("=")
                                        val key = URLDecoder.decode(strArr[0], "UTF-8")
                                        val value = if (strArr.size > 1) {
                                            URLDecoder.decode(strArr[1], "UTF-8")
                                        } else {
                                            null
                                        }
                                        paramsMap[key] = value
                                    }
                                    paramStr = JSON.toJSONString(paramsMap)
                                }
                                // Other bodies (JSON) are encrypted as they were written.

                                //AES加密
                                val encryptStr = AESUtils.encrypt(paramStr, "YOUR_AES_KEY_16B") ?: ""

                                LogUtils.e("OkHttp-encryption parameters", "${request.url}")

                                //转为Multipart-post
                                val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", encryptStr).build()
                                return chain.proceed(request.newBuilder().method(request.method, multipartBody).build())
                            }
                        }
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A request that fails while being encrypted or sent encrypted is not sent again in
            // plain text.
            throw if (e is IOException) e else IOException(e)
        }
        // When encryption is off or skipped, the original request is sent.
        return chain.proceed(request)
    }

}
