/*
 * Only the path is kept. The constructor opens and closes the zip once, so a bad path fails early
 * with IOException. Each getInputStream reopens the file, copies one entry into memory and closes
 * everything before returning.
 */
package com.ralvazo.lwsy.rel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries of a zip file such as an OBB expansion file.
 */
public class ZipResourceFile {
    private final String zipFileName;

    public ZipResourceFile(String zipFileName) throws IOException {
        this.zipFileName = zipFileName;
        new ZipFile(zipFileName).close();
    }

    /**
     * Returns the whole entry in memory, so that available() gives its size; null when absent.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        try (ZipFile zip = new ZipFile(zipFileName)) {
            ZipEntry entry = zip.getEntry(assetPath);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                // Copying the entry into memory lets both the entry stream and the zip close here,
                // at the cost of holding the whole entry in memory.
                return new ByteArrayInputStream(in.readAllBytes());
            }
        }
    }
}
