// Stand-in for play-services-drive's DriveResourceClient: the root folder is a local directory,
// each Drive file a file in it named by its title. Every call returns a finished Task.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DriveResourceClient {
    private final File root;

    DriveResourceClient(File root) {
        this.root = root;
    }

    public Task<DriveFolder> getRootFolder() {
        root.mkdirs();
        return Tasks.forResult(new DriveFolder(root));
    }

    public Task<DriveContents> createContents() {
        return Tasks.forResult(new DriveContents(null, null));
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        List<Metadata> children = new ArrayList<>();
        File[] files = folder.dir.listFiles();
        if (files != null) {
            for (File file : files) {
                Metadata metadata = new Metadata(file);
                if (query.matches(metadata)) {
                    children.add(metadata);
                }
            }
        }
        return Tasks.forResult(new MetadataBuffer(children));
    }

    public Task<DriveContents> openFile(DriveFile file, int openMode) {
        if (openMode == DriveFile.MODE_WRITE_ONLY) {
            return Tasks.forResult(new DriveContents(file.file, null));
        }
        try {
            return Tasks.forResult(new DriveContents(file.file, Files.readAllBytes(file.file.toPath())));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The change set is not applied here, so a new title leaves the file's name as it was, unlike
     * Drive, which updates the metadata on commit.
     */
    public Task<Void> commitContents(DriveContents contents, MetadataChangeSet changeSet) {
        try {
            Files.write(contents.file.toPath(), contents.written.toByteArray());
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Drive lets several files share a title; here a file with the same name is overwritten.
     */
    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        File file = new File(parent.dir, changeSet.title);
        try {
            Files.write(file.toPath(), contents.written.toByteArray());
            return Tasks.forResult(new DriveFile(file));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> discardContents(DriveContents contents) {
        return Tasks.forResult(null);
    }
}
