/*
 * Encrypts and decrypts strings with AES, using the UTF-8 bytes of the key text as the key and
 * carrying ciphertext as Base64. encrypt turns errors into null, while decrypt lets them
 * propagate.
 */
package com.jallelin.common.ccc.utils

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 描述：AES 加解密（AES/ECB/PKCS5Padding，密文为 Base64 文本），密钥为 16 字节
 */
object AESUtils {

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * 加密失败时返回 null
     */
    fun encrypt(str: String?, key: String): String? {
        if (str == null) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // A key whose UTF-8 form is not 16, 24 or 32 bytes makes init throw, which here yields
            // null.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
            Base64.getEncoder().encodeToString(cipher.doFinal(str.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 解密失败时抛出异常，由调用方处理
     */
    fun decrypt(str: String?, key: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        // A null input throws here; whitespace around the Base64 text is trimmed before decoding.
        return String(cipher.doFinal(Base64.getDecoder().decode(str!!.trim())), Charsets.UTF_8)
    }
}
