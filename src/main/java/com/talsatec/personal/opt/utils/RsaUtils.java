/*
 * RSA helpers built on javax.crypto: key pair generation, plus encryption and decryption with
 * either key. Every cipher call goes through processInBlocks, which splits the input into chunks
 * and joins each chunk's output. Private keys are read as PKCS#8 bytes and public keys as X.509
 * bytes. Encryption uses 117-byte chunks and decryption 128-byte chunks; these sizes match PKCS#1
 * padding on a 1024-bit key such as initKey makes.
 */
package com.talsatec.personal.opt.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public final class RsaUtils {
    private static String ECB_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static String RAW_TRANSFORMATION = "RSA/None/PKCS1Padding";

    /**
     * Generates a new 1024-bit pair on each call and returns it under the map keys RSAPublicKey
     * and RSAPrivateKey. The other methods take encoded bytes, so a caller would pass getEncoded()
     * of these keys.
     */
    public static Map<String, Object> initKey() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        int keySize = 1024;
        keyPairGen.initialize(keySize);

        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("RSAPublicKey", publicKey);
        map.put("RSAPrivateKey", privateKey);
        return map;
    }

    /**
     * Expects data made of whole 128-byte ciphertext blocks, as the encrypt methods produce with a
     * 1024-bit key.
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] key) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return processInBlocks(data, cipher, 128);
    }

    /**
     * Decrypts data made with the matching private key; the dialog uses this for the toPayUI
     * reply.
     */
    public static byte[] decryptByPublicKey(byte[] data, byte[] key) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return processInBlocks(data, cipher, 128);
    }

    public static byte[] encryptByPublicKey(byte[] data, byte[] key) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return processInBlocks(data, cipher, 117);
    }

    public static byte[] encryptByPrivateKey(byte[] data, byte[] key) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return processInBlocks(data, cipher, 117);
    }

    // runs the cipher over the data in chunks of at most block bytes
    private static byte[] processInBlocks(byte[] data, Cipher cipher, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = data.length;
        // The loop runs while bytes remain. For example, 300 bytes with block 117 give chunks of
        // 117, 117 and 66, and empty data runs no iterations and returns an empty array. Each
        // doFinal resets the cipher, so every chunk is a separate RSA operation.
        for (int i = 0; len - i * block > 0; i++) {
            byte[] batch;
            if (len - i * block > block) {
                batch = cipher.doFinal(data, i * block, block);
            } else {
                batch = cipher.doFinal(data, i * block, len - i * block);
            }
            out.write(batch, 0, batch.length);
        }
        return out.toByteArray();
    }
}
