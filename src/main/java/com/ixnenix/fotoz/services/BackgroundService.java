package com.ixnenix.fotoz.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.MediaCrypto;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.RecursiveDeleter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

import org.apache.commons.io.FileUtils;

/**
 * Runs the file operations ("FILE_OP": copy, move, delete) and the vault operations ("FILE_EN":
 * encrypt, decrypt) off the main thread, one request after another, and reports each through a
 * broadcast to this app only. The receivers stop the service.
 */
public class BackgroundService extends Service {

    public static void startService(@NonNull Context context, @NonNull Intent intent) {
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // The default executor is serial, so requests run in the order they came.
            AsyncTask.execute(() -> {
                if (intent.getAction().equals("FILE_OP")) {
                    fileOperation(intent);
                } else if (intent.getAction().equals("FILE_EN")) {
                    vaultOperation(intent);
                }
            });
        }
        return START_NOT_STICKY;
    }

    /**
     * Mode 0 copies or moves into "dir" ("ismove"), any other mode deletes. Albums and folders
     * (starred items) are taken as their folder, the comment, as a whole tree.
     */
    private void fileOperation(Intent intent) {
        int mode = intent.getIntExtra("mode", 0);
        boolean isMove = intent.getBooleanExtra("ismove", false);
        String dir = intent.getStringExtra("dir");
        List<MediaItem> items = intent.getParcelableArrayListExtra("data");
        List<String> scanList = new ArrayList<>();
        boolean missing = false;
        boolean failed = false;

        for (MediaItem item : items) {
            File file = new File(item.isStarred() ? item.getComment() : item.getGuid());
            if (!file.exists()) {
                missing = true;
                continue;
            }
            try {
                if (mode == 0) {
                    File target = new File(dir, file.getName());
                    if (isMove) {
                        FileUtils.moveToDirectory(file, new File(dir), true);
                        scanList.add(file.getAbsolutePath());
                    } else if (file.isDirectory()) {
                        FileUtils.copyDirectoryToDirectory(file, new File(dir));
                    } else {
                        FileUtils.copyFileToDirectory(file, new File(dir));
                    }
                    scanList.add(target.getAbsolutePath());
                } else {
                    boolean[] deleted = new boolean[1];
                    if (file.isDirectory()) {
                        Files.walkFileTree(file.toPath(), new RecursiveDeleter(deleted));
                    } else {
                        deleted[0] = file.delete();
                    }
                    if (deleted[0]) {
                        scanList.add(file.getAbsolutePath());
                    } else {
                        failed = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
        }

        // 1 move or delete done, 2 copy done, 3 delete failed, 4 media missing, 5 copy or move
        // failed.
        int status;
        if (failed) {
            status = mode == 0 ? 5 : 3;
        } else if (missing) {
            status = 4;
        } else {
            status = mode == 0 && !isMove ? 2 : 1;
        }
        Intent result = new Intent("file_op_result");
        result.setPackage(getPackageName());
        result.putExtra("remove_data", status);
        result.putExtra("mode", mode);
        result.putExtra("isMove", isMove);
        result.putExtra("scanList", scanList.toArray(new String[0]));
        sendBroadcast(result);
    }

    /**
     * Encrypting writes "<file name>.en" into the vault folder, keeps the key (Base64) in a
     * MediaMode 3 row and removes the original. Decrypting writes the original back and drops the
     * row. With choiceMode the items are the vault's decrypted copies, matched to their rows by
     * file name; otherwise they are the rows themselves.
     */
    private void vaultOperation(Intent intent) {
        boolean isEncrypt = intent.getBooleanExtra("isEncrypt", false);
        boolean choiceMode = intent.getBooleanExtra("choiceMode", false);
        List<MediaItem> items = intent.getParcelableArrayListExtra("vault_data");
        List<String> scanList = new ArrayList<>();
        MediaDbHelper dbHelper = new MediaDbHelper(this);
        List<MediaItem> rows = choiceMode
                ? dbHelper.queryItems(null, "MediaMode = ? ", new String[]{"3"})
                : new ArrayList<>();

        for (MediaItem item : items) {
            try {
                if (isEncrypt) {
                    byte[] fileBytes = MediaCrypto.readFileBytes(item);
                    if (fileBytes == null) continue;
                    File file = new File(item.getGuid());
                    SecretKey key = MediaCrypto.deriveKey(item);
                    FileUtils.writeByteArrayToFile(new File(FileHelper.getVaultPath(), file.getName() + ".en"),
                            MediaCrypto.encryptWithKey(key, fileBytes));
                    item.setHeight(3);
                    item.setExifData(Base64.encodeToString(key.getEncoded(), Base64.DEFAULT));
                    dbHelper.insertItem(item);
                    if (file.delete()) scanList.add(file.getAbsolutePath());
                } else {
                    MediaItem row = choiceMode ? null : item;
                    for (MediaItem vaultRow : rows) {
                        if (new File(vaultRow.getGuid()).getName().equals(new File(item.getGuid()).getName())) {
                            row = vaultRow;
                        }
                    }
                    if (row == null) continue;
                    File file = new File(row.getGuid());
                    File encryptedFile = new File(FileHelper.getVaultPath(), file.getName() + ".en");
                    if (!encryptedFile.exists()) continue;
                    byte[] keyBytes = Base64.decode(row.getExifData(), Base64.DEFAULT);
                    FileUtils.writeByteArrayToFile(file,
                            MediaCrypto.decryptWithKeyBytes(keyBytes, FileUtils.readFileToByteArray(encryptedFile)));
                    encryptedFile.delete();
                    dbHelper.deleteItem(row.getGuid(), 3, "Path");
                    scanList.add(file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dbHelper.close();

        MediaLoader.scanFiles(this, scanList.toArray(new String[0]));
        Intent result = new Intent("file_vault");
        result.setPackage(getPackageName());
        sendBroadcast(result);
    }
}
