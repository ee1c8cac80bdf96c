/*
 * Collects every byte of an input stream into one array by filling a chain of 4096-byte chunks,
 * then copying each chunk to its place. readFully opens a Source, passes the stream to readBytes,
 * and closes it in a finally block. readBytes creates a reader, drains the stream with readFrom
 * and returns toByteArray. The reader keeps only the newest chunk, and every earlier chunk is
 * reached backwards from it.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.Nullable;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ByteStreamReader {
    // Fixed-size buffer; each chunk links back to the one filled before it.
    private static class Chunk {
        int used;
        final byte[] data;
        final Chunk previous;
        final int offset;
        final int depth;

        Chunk(Chunk previous) {
            this.data = new byte[4096];
            this.previous = previous;
            // The offset is fixed when the chunk is created, so a new chunk may only follow a full
            // one; currentChunk enforces this.
            this.offset = previous == null ? 0 : previous.offset + previous.used;
            this.depth = previous != null ? previous.depth + 1 : 1;
        }

        int remaining() {
            return 4096 - this.used;
        }
    }

    public interface Source {
        InputStream open() throws FileNotFoundException;
    }

    public static void closeQuietly(@Nullable Closeable toBeClosed) {
        if (toBeClosed != null) {
            try {
                toBeClosed.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static byte[] readFully(Source dataSource) throws IOException {
        InputStream is = dataSource.open();
        try {
            return readBytes(is);
        } finally {
            closeQuietly(is);
        }
    }

    public static byte[] readBytes(InputStream is) throws IOException {
        ByteStreamReader reader = new ByteStreamReader();
        reader.readFrom(is);
        return reader.toByteArray();
    }

    private Chunk last;

    private Chunk currentChunk() {
        // A chunk is appended only when the last one is full, so remaining() is always above zero,
        // read never gets a zero length, and -1 is the only way out of the loop.
        if (this.last == null || this.last.used == 4096) {
            return appendChunk();
        }
        return this.last;
    }

    private Chunk appendChunk() {
        Chunk c = new Chunk(this.last);
        this.last = c;
        return c;
    }

    public int size() {
        // For 10000 bytes the chunks hold 4096, 4096 and 1808 bytes at offsets 0, 4096 and 8192,
        // so the size is 8192 + 1808 = 10000.
        return this.last != null ? this.last.offset + this.last.used : 0;
    }

    public ByteStreamReader readFrom(InputStream is) throws IOException {
        while (true) {
            Chunk c = currentChunk();
            int nread = is.read(c.data, c.used, c.remaining());
            if (nread == -1) {
                return this;
            }
            c.used += nread;
        }
    }

    public byte[] toByteArray() {
        byte[] result = new byte[size()];
        Chunk c = this.last;
        while (c != null) {
            // The copy can go backwards because each chunk carries its own offset into the result.
            System.arraycopy(c.data, 0, result, c.offset, c.used);
            c = c.previous;
        }
        return result;
    }
}
