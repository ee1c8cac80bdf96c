/*
 * Runs after a Drive file is opened for writing. It reads the whole local file, writes it into the
 * opened contents as Base64 text rather than raw bytes, then commits with metadata that stars the
 * file and sets its last-viewed time to now. The returned commit task decides whether the chain
 * built in CreateFileCallback succeeds.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

class UploadContentsContinuation implements Continuation<DriveContents, Task<Void>> {
    final CreateFileCallback owner;

    UploadContentsContinuation(CreateFileCallback owner) {
        this.owner = owner;
    }

    @Override
    public Task<Void> then(@NonNull Task<DriveContents> driveContentsTask) throws Exception {
        // getResult throws if openFile failed, which fails the chain before the local file is
        // read.
        DriveContents driveContentsResult = driveContentsTask.getResult();
        byte[] inputData = ByteStreamReader.readFully(owner.manager.new FileStreamSource(owner.file));
        // Flag 0 is Base64.DEFAULT, which wraps lines; output grows by about a third, so 3 input
        // bytes become 4 characters.
        String imageAsString = Base64.encodeToString(inputData, 0);
        OutputStream outFile = driveContentsResult.getOutputStream();
        // Base64 output is ASCII, so the writer's default charset does not alter it; closing the
        // writer flushes and closes the contents stream before commitContents.
        try (OutputStreamWriter fileWriter = new OutputStreamWriter(outFile)) {
            fileWriter.write(imageAsString);
        }

        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setStarred(true)
                .setLastViewedByMeDate(new Date())
                .build();
        return owner.manager.drive.commitContents(driveContentsResult, changeSet);
    }
}
