/*
 * Used with Files.walkFileTree, it deletes each file as it is visited and each directory only
 * after its contents, so a directory is already empty when it is deleted.
 */
package com.ixnenix.fotoz.util;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

// Deletes every visited file and directory and records that something was deleted
public final class RecursiveDeleter extends SimpleFileVisitor<Path> {
    /**
     * A one-element array, so a caller holding the same array can read the flag after the walk; it
     * is set only after a delete succeeds.
     */
    final boolean[] deletedAny;

    public RecursiveDeleter(boolean[] deletedAny) {
        this.deletedAny = deletedAny;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
        // A failed delete throws out of the walk and leaves the flag as it was.
        Files.delete(dir);
        deletedAny[0] = true;
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        Files.delete(file);
        deletedAny[0] = true;
        return FileVisitResult.CONTINUE;
    }
}
