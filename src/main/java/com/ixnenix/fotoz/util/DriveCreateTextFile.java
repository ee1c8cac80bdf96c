/*
 * Turns a ready root folder and fresh contents into a new Drive file as one step of a task chain.
 * The then method reads both earlier tasks and builds the file's metadata. It hands back the
 * create task, so the chain goes on with the created file.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Runs once the root folder and the new contents are both ready, and creates the titled text file
 * from them in that folder.
 */
class DriveCreateTextFile implements Continuation<Void, Task<DriveFile>> {
    final DriveFileWriter manager;
    final Task<DriveFolder> rootFolderTask;
    final Task<DriveContents> createContentsTask;
    final String fileName;

    DriveCreateTextFile(DriveFileWriter manager, Task<DriveFolder> rootFolderTask,
                        Task<DriveContents> createContentsTask, String fileName) {
        this.manager = manager;
        this.rootFolderTask = rootFolderTask;
        this.createContentsTask = createContentsTask;
        this.fileName = fileName;
    }

    @Override
    public Task<DriveFile> then(@NonNull Task<Void> task) throws Exception {
        // getResult throws if either task has not finished or has failed, so this must run only
        // after both succeeded. Such a throw fails the task that then returns.
        DriveFolder parent = rootFolderTask.getResult();
        DriveContents contents = createContentsTask.getResult();
        // The file is titled with fileName, marked as plain text and starred.
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(fileName)
                .setMimeType("text/plain")
                .setStarred(true)
                .build();
        // Returning the create task, not its result, lets the chain wait for the file to exist.
        return manager.drive.createFile(parent, changeSet, contents);
    }
}
