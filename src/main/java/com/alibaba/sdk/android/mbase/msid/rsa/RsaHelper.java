/*
 * genSeedKeyStoreAndReturnEncrypted must run first: it makes a new 128-bit AES key, stores it in
 * the static seedKey and returns it RSA-encrypted. encryptPayload and decryptPayload then build an
 * AES/ECB cipher from whatever key is stored at that moment.
 */
package com.alibaba.sdk.android.mbase.msid.rsa;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * A fresh AES seed key, sent encrypted with the config's RSA public key; the payload goes
 * out and comes back encrypted with the seed key.
 */
public class RsaHelper {

    /**
     * One key for the whole process; each new generation replaces it, so data encrypted under the
     * earlier key no longer decrypts.
     */
    private static byte[] seedKey;

    public static synchronized byte[] genSeedKeyStoreAndReturnEncrypted(PublicKey pubKey) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        seedKey = generator.generateKey().getEncoded();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // The 16-byte key becomes one RSA block as long as the modulus, for example 256 bytes with
        // a 2048-bit key.
        return cipher.doFinal(seedKey);
    }

    public static byte[] encryptPayload(byte[] data) throws GeneralSecurityException {
        return seedCipher(Cipher.ENCRYPT_MODE).doFinal(data);
    }

    public static byte[] decryptPayload(byte[] data) throws GeneralSecurityException {
        return seedCipher(Cipher.DECRYPT_MODE).doFinal(data);
    }

    /**
     * Before any key has been generated seedKey is null, and SecretKeySpec then throws
     * IllegalArgumentException.
     */
    private static synchronized Cipher seedCipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(seedKey, "AES"));
        return cipher;
    }
}
