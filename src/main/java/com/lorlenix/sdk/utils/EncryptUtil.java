package com.lorlenix.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible AES encryption of stored passwords. The key is derived from the "EncryptKey"
 * setting, so the SDK server, which shares it, can read a password the device sends back.
 * The output is Base64 of a random IV followed by the cipher text.
 */
public class EncryptUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call, so one password encrypts differently each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: a 5-byte password pads to 16 cipher bytes; with the IV that is 32 bytes, 44
            // Base64 characters.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            // Only a crypto setup failure lands here, so it is rethrown unchecked; decrypt passes
            // GeneralSecurityException to its caller.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String encoded) throws GeneralSecurityException {
        // Input must be Base64 of at least the 16 IV bytes; invalid Base64 throws
        // IllegalArgumentException.
        byte[] data = Base64.getDecoder().decode(encoded);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(ConfigUtil.getInstance().getString("EncryptKey").getBytes(StandardCharsets.UTF_8));
        // The first 16 of the 32 digest bytes give an AES-128 key; changing EncryptKey leaves
        // stored passwords unreadable.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
