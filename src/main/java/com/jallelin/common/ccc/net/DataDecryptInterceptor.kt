/*
 * Decrypts the data and expand fields of a JSON response body when RetrofitClient.cryptoEnable is
 * on. A request carrying Ignore-Crypts or Ignore-Decrypt has that header stripped, and its
 * response is returned untouched. Otherwise the whole body is buffered and read from a copy, then
 * parsed into a map. Each non-empty field is AES-decrypted, parsed back as JSON and put into the
 * map, which is then serialised into a new body. Any failure leaves the original response as the
 * result.
 */
package com.jallelin.common.ccc.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jallelin.common.ccc.utils.AESUtils
import com.jallelin.common.ccc.utils.LogUtils
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class DataDecryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        //添加此Header则不解密
        val ignoreCrypts = request.header("Ignore-Crypts")
        if (ignoreCrypts.isNullOrEmpty().not()) {
            val newBuilder = request.newBuilder()
            //remove过滤掉处理使用的标识Header
            newBuilder.removeHeader("Ignore-Crypts")
            return chain.proceed(newBuilder.build())
        }
        val ignoreDecrypt = request.header("Ignore-Decrypt")
        if (ignoreDecrypt.isNullOrEmpty().not()) {
            val newBuilder = request.newBuilder()
            //remove过滤掉处理使用的标识Header
            newBuilder.removeHeader("Ignore-Decrypt")
            return chain.proceed(newBuilder.build())
        }
        // The request is always sent first; cryptoEnable only decides whether the response is
        // decoded.
        val response = chain.proceed(request)
        try {
            if (RetrofitClient.cryptoEnable) {
                val responseBody = response.body
                if (responseBody != null) {
                    val source = responseBody.source()
                    // Asking for Long.MAX_VALUE bytes buffers the whole body. Reading from a clone
                    // leaves that buffer full, so the original response can still be returned with
                    // a readable body.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer
                    val contentType = responseBody.contentType()
                    val charsetUTF8 = Charset.forName("UTF-8")
                    // Falls back to UTF-8 when there is no content type or it names no charset.
                    val charset = contentType?.charset(charsetUTF8) ?: charsetUTF8
                    val responseBodyString = buffer.clone()
                        .readString(charset)
                    val map = JSON.parseObject(responseBodyString, object : TypeReference<HashMap<String, Any?>>() {})
                    // A missing or null field gives null and is left as it is in the map.
                    var dataStr = map["data"]?.toString()
                    var expandStr = map["expand"]?.toString()
                    var isNewResponse = false
                    if (dataStr.isNullOrEmpty().not()) {
                        //AES解密data
                        dataStr = AESUtils.decrypt(dataStr, "YOUR_AES_KEY_16B")
                        val dataObject = JSON.parse(dataStr)
                        map["data"] = dataObject
                        isNewResponse = true
                    }
                    if (expandStr.isNullOrEmpty().not()) {
                        //AES解密expand
                        expandStr = AESUtils.decrypt(expandStr, "YOUR_AES_KEY_16B")
                        val expandObject = JSON.parse(expandStr)
                        map["expand"] = expandObject
                        isNewResponse = true
                    }
                    // If neither field was decrypted, the original response is returned unchanged.
                    if (isNewResponse) {
                        val newResponseBodyString = JSON.toJSONString(map)
                        // 使用新的 ResponseBody 作为响应
                        val newResponseBody = newResponseBodyString.toResponseBody()

                        LogUtils.e("OkHttp-successfully decrypted", "${response.request.url}")
                        return response.newBuilder().body(newResponseBody).build()
                    }
                }
            }
        } catch (e: Exception) {
            // Parse and decrypt errors are only printed, so the caller gets the still-encrypted
            // original response.
            e.printStackTrace()
        }
        return response
    }


}
