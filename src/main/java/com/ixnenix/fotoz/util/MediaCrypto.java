/*
 * Reads a media file fully into memory and encrypts or decrypts the bytes with AES in CBC mode
 * with PKCS5 padding. Keys come from PBKDF2 over the file's base name. Data from encryptWithKey
 * decrypts with decryptWithKeyBytes when given key.getEncoded().
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.ixnenix.fotoz.model.MediaItem;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

public class MediaCrypto {

    /**
     * Returns null both when the file at the guid is missing and when reading it fails.
     */
    public static byte[] readFileBytes(@NonNull MediaItem item) {
        File inputFile = new File(item.getGuid());
        if (!inputFile.exists()) return null;
        try {
            return FileUtils.readFileToByteArray(inputFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the whole array in one doFinal call. Padding makes the output 1 to 16 bytes longer:
     * 100 bytes become 112, and 32 become 48.
     */
    public static byte[] encryptWithKey(SecretKey key, byte[] fileBytes) throws Exception {
        byte[] keyBytes = key.getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParams = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParams);
        return cipher.doFinal(fileBytes);
    }

    /**
     * @param keyBytes   key bytes
     * @param fileBytes  file bytes
     * @return decrypted bytes
     * @throws Exception exception
     */
    public static byte[] decryptWithKeyBytes(byte[] keyBytes, byte[] fileBytes) throws Exception {
        // Reverses encryptWithKey for the same key bytes; input made with another key usually
        // fails the padding check and throws.
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParams = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParams);
        return cipher.doFinal(fileBytes);
    }

    /**
     * Derives the key from the media's file name without extension and a random salt, so it cannot
     * be recomputed from the name; the caller stores the key with the vault row.
     */
    public static SecretKey deriveKey(@NonNull MediaItem item) throws NoSuchAlgorithmException, InvalidKeySpecException {
        File inputFile = new File(item.getGuid());
        // The name must contain a dot: "IMG_1.jpg" gives "IMG_1", and a name without a dot makes
        // substring(0, -1) throw.
        String decryptedName = inputFile.getName().substring(0,
                inputFile.getName().lastIndexOf("."));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // 1000 iterations, producing a 256-bit key.
        KeySpec keySpec = new PBEKeySpec(decryptedName.toCharArray(), salt, 1000, 256);
        return keyFactory.generateSecret(keySpec);
    }
}
