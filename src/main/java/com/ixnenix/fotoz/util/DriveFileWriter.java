/*
 * Writes local files to Drive through a DriveResourceClient, using chains of Task listeners
 * instead of blocking calls. saveFile and writeFileToDrive first turn a title into a DriveId: they
 * fetch the root folder, query its children by title, then take an exact match, and hand the id or
 * the error to a follow-up callback. replaceFile instead waits until the root folder and fresh
 * contents are both ready and then creates the file there. Results and errors reach the caller
 * only through the ResultCallback it passes in.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ixnenix.fotoz.callbacks.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class DriveFileWriter {
    /**
     * Read by CreateFileCallback and UploadContentsContinuation through their manager field to
     * open files and commit contents.
     */
    DriveResourceClient drive;

    public DriveFileWriter(DriveResourceClient drive) {
        this.drive = drive;
    }

    /**
     * Queries only the direct children of folder; MetadataMatchListener then keeps the exact title
     * match, and a failed query goes to FindFailureForwarder.
     */
    private void findFileByTitle(@NonNull DriveFolder folder, @NonNull String fileName,
                                 @NonNull ResultCallback<DriveId> callback) {
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, fileName))
                .build();
        Task<MetadataBuffer> queryTask = drive.queryChildren(folder,
                query);
        queryTask.addOnSuccessListener(new MetadataMatchListener(this, fileName, callback));
        queryTask.addOnFailureListener(new FindFailureForwarder(this, callback));
    }

    // Lets the listeners of this package reach the private lookup.
    static void findFileInFolder(DriveFileWriter writer, DriveFolder folder, String fileName, ResultCallback callback) {
        writer.findFileByTitle(folder, fileName, callback);
    }

    private void createTextFile(@NonNull String fileName, @NonNull ResultCallback<Void> callback) {
        Task rootFolderTask = drive.getRootFolder();
        Task createContentsTask = drive.createContents();
        // whenAll fails if either task fails, and the continuation runs once both have finished;
        // DriveCreateTextFile receives both tasks and the name so it can read their results.
        Task createFileTask = Tasks.whenAll(rootFolderTask, createContentsTask)
                .continueWithTask(new DriveCreateTextFile(this, rootFolderTask, createContentsTask, fileName));
        createFileTask.addOnSuccessListener(new CompletionListener(this, callback));
        createFileTask.addOnFailureListener(new CreateFailureForwarder(this, callback));
    }

    /**
     * Root folder first; OpenFolderListener then runs the title query inside it, so lookups do not
     * search subfolders.
     */
    private void findFileIdByTitle(@NonNull String fileName, @NonNull ResultCallback<DriveId> callback) {
        Task<DriveFolder> rootFolderTask = drive.getRootFolder();
        rootFolderTask.addOnSuccessListener(new OpenFolderListener(this, fileName, callback));
        rootFolderTask.addOnFailureListener(new FailureForwarder(this, callback));
    }

    /**
     * A missing title ends in an error here rather than a new file, because CreateFileCallback
     * only forwards lookup errors.
     */
    final void writeFileToDrive(@NonNull File fileContents, @NonNull String fileName, @NonNull ResultCallback<Void> callback) {
        findFileIdByTitle(fileName, new CreateFileCallback(this, fileContents, callback));
    }

    public void saveFile(@NonNull File file, @NonNull String fileName, @NonNull ResultCallback<Void> callback) {
        findFileIdByTitle(fileName, new DriveIdHandler(this, file, callback));
    }

    /**
     * Goes through createTextFile rather than the title lookup.
     */
    public void replaceFile(@NonNull File file, @NonNull String fileName, @NonNull ResultCallback<Void> callback) {
        // The local File and the name go to FileSaveCallback; createTextFile itself only receives
        // the name.
        createTextFile(fileName, new FileSaveCallback(this, file, fileName, callback));
    }

    /**
     * Inner class, so it is built as manager.new FileStreamSource(file); each open() call opens a
     * fresh stream and throws FileNotFoundException when the file cannot be opened.
     */
    public final class FileStreamSource implements ByteStreamReader.Source {
        private final File file;

        public FileStreamSource(File file) {
            this.file = file;
        }

        @Override
        public InputStream open() throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }
}
