/*
 * Decrypts the vault copies of the media rows in the app database and returns items built from
 * plain temporary files in the cache directory. Each load re-reads the rows, finds each row's
 * "<name>.en" file in the vault, decrypts it, writes the bytes to the cache and builds a MediaItem
 * from that file. The row's ExifData field holds either a Base64 key, used when Conceal crypto is
 * unavailable, or the Conceal entity name. Rows with no guid, no vault file or a failed decryption
 * are left out.
 */
package com.ixnenix.fotoz.loaders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.ixnenix.fotoz.base.ResultLoader;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.MediaCrypto;
import com.ixnenix.fotoz.util.MediaLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.android.crypto.keychain.AndroidConceal;

import org.apache.commons.io.FileUtils;

public class EncryptedMediaLoader extends ResultLoader<List<MediaItem>> {
  private List<MediaItem> encryptedItems;
  private List<MediaItem> decryptedItems;
  private MediaDbHelper dbHelper;
  private String sortOrder;
  private String selection;
  private Crypto crypto;

  public EncryptedMediaLoader(@NonNull Context context, String sortOrder, String selection) {
    super(context);
    this.sortOrder = sortOrder;
    this.selection = selection;
    // The helper is made once here but closed after every query in loadInBackground, so each load
    // reopens it through queryItems.
    this.dbHelper = new MediaDbHelper(getContext());
    decryptedItems = new ArrayList<>();
    encryptedItems = new ArrayList<>();
    // The key chain keeps a 256-bit key in shared preferences, and Conceal builds the Crypto on
    // top of it.
    SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
    crypto = AndroidConceal.get().createCrypto256Bits(keyChain);
  }
  @Override public List<MediaItem> loadInBackground() {
    // Each load starts on new lists, so a repeated load does not add its items to the last
    // result.
    encryptedItems = new ArrayList<>();
    decryptedItems = new ArrayList<>();
    try {
      // Any query failure is printed and swallowed, which leaves encryptedItems empty so that an
      // empty list is returned.
      encryptedItems.addAll(dbHelper.queryItems(sortOrder, selection, null));
    } catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      dbHelper.close();
    }

    if (encryptedItems != null && encryptedItems.size() > 0) {
      for (MediaItem item : encryptedItems) {
        if (item.getGuid() != null){
          File originalFile = new File(item.getGuid());
          // The vault file is named from the last path segment of the guid: "/sdcard/DCIM/a.jpg"
          // maps to "a.jpg.en" in the vault path.
          File encryptedFile =
              new File(FileHelper.getVaultPath(),originalFile.getName()+".en");
          MediaItem decryptedItem = new MediaItem();
          // This item only carries the vault path for readFileBytes and is never returned.
          decryptedItem.setGuid(encryptedFile.getAbsolutePath());
          if (encryptedFile.exists()) {
            byte[] encryptedBytes = MediaCrypto.readFileBytes(decryptedItem);
            // The temporary file takes the original name in the cache directory, so two rows with
            // the same file name overwrite each other's output.
            File tempFile = new File(getContext().getCacheDir().getAbsolutePath(), originalFile.getName());
            byte[] rawData = null;
            // When Conceal is unavailable, ExifData is decoded as a Base64 key for MediaCrypto.
            // Otherwise it names the Conceal entity that decrypt checks.
            if (!crypto.isAvailable()) {
              final byte[] keyBytes = Base64.decode(item.getExifData(), Base64.DEFAULT);
              try {
                rawData = MediaCrypto.decryptWithKeyBytes(keyBytes,encryptedBytes);
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              try {
                rawData = crypto.decrypt(encryptedBytes, Entity.create(item.getExifData()));
              } catch (KeyChainException | CryptoInitializationException | IOException e) {
                e.printStackTrace();
              }
            }

            // Null or empty output after a caught failure skips the row, and so does a null result
            // from buildMediaItem.
            if (rawData != null && rawData.length > 0) {
              try {
                FileUtils.writeByteArrayToFile(tempFile, rawData);
                MediaItem tempItem = MediaLoader.buildMediaItem(tempFile.getAbsolutePath());
                if (tempItem != null) {
                  decryptedItems.add(tempItem);
                }
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
      // This can be an empty list when every row was skipped.
      return decryptedItems;
    }else {
      return Collections.emptyList();
    }
  }
}
