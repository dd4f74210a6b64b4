/*
 * Symmetric encrypt and decrypt helpers. Both require a key of exactly 16 characters. When the key
 * is null or the wrong length, they print a message and return an empty string. They also return
 * an empty string on any cipher or Base64 exception, and ciphertext travels as standard Base64
 * text.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述:加解密
 */
public class CipherUtils {

    /**
     * Checked as a character count, which gives 16 key bytes only when each character encodes to a
     * single byte.
     */
    private static final int KEY_LENGTH = 16;

    /**
     * 描述:加密
     */
    public static String encrypt(String key, String content) {
        if (key == null) {
            System.out.print(com.xmiles.vipgift.d.b(""));
            return "";
        }

        if (key.length() != KEY_LENGTH) {
            System.out.print(com.xmiles.vipgift.d.b(""));
            return "";
        }

        try {
            Cipher cipher = Cipher.getInstance(com.xmiles.vipgift.d.b(""));
            // Uses the platform default charset, whereas decrypt uses UTF-8; the two give the same
            // bytes for ASCII keys.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, com.xmiles.vipgift.d.b(""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes());
            return java.util.Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 描述:解密
     */
    public static String decrypt(String sSrc, String decryptPwd) {
        if (decryptPwd == null) {
            System.out.print(com.xmiles.vipgift.d.b(""));
            return "";
        }

        if (decryptPwd.length() != KEY_LENGTH) {
            System.out.print(com.xmiles.vipgift.d.b(""));
            return "";
        }

        try {
            byte[] raw = decryptPwd.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, com.xmiles.vipgift.d.b(""));
            Cipher cipher = Cipher.getInstance(com.xmiles.vipgift.d.b(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Input must be standard Base64; malformed text throws IllegalArgumentException, which
            // the catch turns into an empty string.
            byte[] encrypted = java.util.Base64.getDecoder().decode(sSrc);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, StandardCharsets.UTF_8.name());
        } catch ( Exception ex) {
            return "";
        }
    }

}
