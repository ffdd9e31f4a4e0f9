/*
 * Copies each input file through an 8 KB buffer into its own flat entry of a new zip archive,
 * skipping nulls, folders and missing files.
 */
package com.lorlanex.android.tiku.utils.local_log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips files. */
public class ZipUtils {

    /** Writes the existing files among inputs (nulls skipped) into one zip file, each under its own name. */
    public static void compress(File[] inputs, File zipFile) throws IOException {
        // The zip file is created or overwritten before any input is checked, and the finally
        // blocks close it and each input even when a copy fails.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (File file : inputs) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Entries carry only the file name, so two inputs with the same name make
                // putNextEntry throw a ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
