/*
 * Unlocks a license's content key and uses it to decrypt book resources. Construction derives an
 * AES key as HMAC-SHA256 of the GUID string from generalInfo. It then checks that the decrypted
 * key-check value equals the license id, and only after that decrypts contentKey. decryptStream
 * decrypts whole resources with contentKey and inflates them when asked.
 */
package app.drm

import android.util.Base64
import app.di.GeneralInfo
import com.evsanor.dravino.android.core.catalog.books.drm.model.License
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ContentDecryptor(
  val license: License,
  val generalInfo: GeneralInfo,
  val transform: TransformStep,
) {

  /**
   * Assigned only after the license check passes. A failed check throws first, so no constructed
   * instance lacks it.
   */
  lateinit var contentKey: ByteArray

  init {
    val keySpec =
      SecretKeySpec(
        Base64.decode("BASE64_HMAC_KEY_PLACEHOLDER", Base64.DEFAULT),
        "HmacSHA256",
      )
    val mac = Mac.getInstance(keySpec.algorithm)

    mac.init(keySpec)
    val guidHash = mac.doFinal(generalInfo.guid().toString().toByteArray())

    val encryptedGuidHash = Base64.decode(license.encryption.keyCheck.encryptedValue, Base64.NO_WRAP)
    val decryptedGuidHash = decryptAes(encryptedGuidHash, guidHash)
    // A mismatch means the GUID-derived key does not fit this license, so construction fails.
    if (String(decryptedGuidHash, Charset.defaultCharset()) != license.id)
      throw IllegalArgumentException("Invalid license")
    val encryptedContentKey = Base64.decode(license.encryption.contentKey.encryptedValue, Base64.NO_WRAP)
    contentKey = decryptAes(encryptedContentKey, guidHash)
  }

  /**
   * Expects a 16-byte IV followed by ciphertext whose length is a multiple of 16, since NoPadding
   * throws otherwise. For example, 48 bytes give 32 decrypted bytes, and a last byte of 4 returns
   * 28.
   */
  fun decryptAes(encryptedData: ByteArray, key: ByteArray): ByteArray {
    val cipher = Cipher.getInstance("AES/CBC/NoPadding")

    // The first 16 bytes hold the IV.
    val ivParam = IvParameterSpec(encryptedData, 0, 16)
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), ivParam)
    val decryptedData = cipher.doFinal(encryptedData, 16, encryptedData.size - 16)
    // The last byte gives the padding length to strip.
    val padding = decryptedData.last()
    return decryptedData.copyOfRange(0, decryptedData.count() - padding)
  }

  fun decryptStream(inputStream: InputStream, isCompressed: Boolean): ByteArray {
    val encryptedData = inputStream.readBytes()
    val decryptedData = decryptAes(encryptedData, contentKey)
    return if (isCompressed) {
      // Inflater(true) reads raw deflate data with no zlib header or checksum.
      val inflater = Inflater(true).apply { setInput(decryptedData) }
      return ByteArrayOutputStream(decryptedData.size).use { outputStream ->
        val buffer = ByteArray(1024)
        while (!inflater.finished()) {
          val count = inflater.inflate(buffer)
          outputStream.write(buffer, 0, count)
        }
        outputStream.toByteArray()
      }
    } else {
      decryptedData
    }
  }
}
