/*
 * Checks whether a package and version match the review version in an encrypted config. It
 * validates the envelope header, derives an AES key from a fixed password and the stored salt with
 * PBKDF2, and decrypts with AES-GCM. It then looks up the package's channel in the JSON object
 * "a".
 */
package faraday.bridge

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object EncryptedReviewConfig {
    private val envelopeMagic = "YXR1".toByteArray(Charsets.UTF_8)
    private val secret = "REVIEW_CONFIG_PASSWORD".toCharArray()

    // Envelope layout: magic (4) | PBKDF2 salt (16) | GCM IV (12) | ciphertext + tag
    fun isListed(encoded: String, packageName: String, version: String): Boolean {
        val envelope = Base64.getDecoder().decode(encoded.trim())
        // 48 is the smallest envelope: 4 + 16 + 12 header bytes plus the 16-byte GCM tag.
        require(envelope.size >= 48) { "Invalid review config envelope" }
        require(envelope.copyOfRange(0, envelopeMagic.size).contentEquals(envelopeMagic)) {
            "Invalid review config envelope"
        }

        val salt = envelope.copyOfRange(4, 20)
        val pbeSpec = PBEKeySpec(secret, salt, 100_000, 256)
        val key = try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(pbeSpec).encoded
        } finally {
            pbeSpec.clearPassword()
        }

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key, "AES"),
            GCMParameterSpec(128, envelope.copyOfRange(20, 32))
        )
        // Authenticating the magic as AAD makes doFinal throw on a changed header, a wrong key or
        // altered ciphertext.
        cipher.updateAAD(envelopeMagic)
        val plaintext = cipher.doFinal(envelope.copyOfRange(32, envelope.size)).toString(Charsets.UTF_8)
        val reviewVersions = JSONObject(plaintext).getJSONObject("a")
        // The channel is the last package segment, e.g. "x.y.shop" gives "shop"; "com.brarato"
        // maps to "main".
        val channel = if (packageName == "com.brarato") "main" else packageName.substringAfterLast('.')
        // A channel absent from the map falls back to "ing"; if that is missing too, the result is
        // false.
        val listedVersion: Any? =
            if (reviewVersions.has(channel)) reviewVersions.get(channel) else reviewVersions.opt("ing")
        require(listedVersion == null || listedVersion is String) { "Invalid review version" }
        return version.isNotEmpty() && listedVersion != null && (listedVersion as String).isNotEmpty() && listedVersion == version
    }
}
