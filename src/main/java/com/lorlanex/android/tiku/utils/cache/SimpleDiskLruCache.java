/*
 * Stores byte entries as files under simple-lru in the cache folder, each named by the MD5 hex of
 * its key. The public methods turn strings (UTF-8) or Parcelables into bytes and call write or
 * read under the instance lock. Each write then runs trim, which deletes the least recently
 * touched files until the folder is at most 5 MiB. A file's last-modified time marks its use,
 * since both writing and reading refresh it. After close, reads return null and writes are
 * dropped.
 */
package com.lorlanex.android.tiku.utils.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small key-value cache on disk (the app's cache folder): one file per key; when the files pass the size limit
 * the least recently used go first.
 */
public class SimpleDiskLruCache {

    private static final String TAG = "SimpleDiskLruCache";
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, compared with the summed length of every file in the
     * folder.
     */
    private static final long MAX_SIZE = 5L * 1024 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;
    private boolean closed;

    public SimpleDiskLruCache(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "simple-lru");
        dir.mkdirs();
    }

    public static SimpleDiskLruCache newInstance(Context context) {
        return new SimpleDiskLruCache(context);
    }

    public synchronized void putString(String key, String value) {
        write(key, value == null ? null : value.getBytes(UTF8));
    }

    /** The text stored under the key, or null. */
    public synchronized String getString(String key) {
        byte[] bytes = read(key);
        return bytes == null ? null : new String(bytes, UTF8);
    }

    public synchronized void setParcelable(String key, Parcelable value) {
        if (value == null) {
            // A null value removes the entry, the same as putString with null.
            write(key, null);
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            write(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /** The object stored under the key (rebuilt by its creator), or null. */
    public synchronized <T extends Parcelable> T getParcelable(String key, Parcelable.Creator<T> creator) {
        byte[] bytes = read(key);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is rewound before the creator
            // reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            Log.w(TAG, "unreadable entry " + key, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /** No reads or writes after this. */
    public synchronized void close() {
        closed = true;
    }

    private void write(String key, byte[] bytes) {
        if (closed) {
            return;
        }
        File file = file(key);
        if (bytes == null) {
            // Deleting a file that does not exist just returns false, so removing an absent key
            // has no effect.
            file.delete();
            return;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + key, e);
            // The half-written file is removed so a later read cannot return partial bytes.
            file.delete();
        }
        // trim runs after every write attempt, even a failed one, so the size limit is checked
        // each time.
        trim();
    }

    private byte[] read(String key) {
        if (closed) {
            return null;
        }
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int off = 0;
                while (off < bytes.length) {
                    int n = in.read(bytes, off, bytes.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            } finally {
                in.close();
            }
            // Touching the file on read makes the order least-recently-used rather than
            // least-recently-written.
            file.setLastModified(System.currentTimeMillis());
            return bytes;
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + key, e);
            return null;
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= MAX_SIZE) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Sorts oldest first, so deletion starts with the entries used longest ago.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            // Stops as soon as the total is at or below the limit; an entry larger than 5 MiB on
            // its own ends up deleted along with the rest.
            if (size <= MAX_SIZE) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            // %032x pads the unsigned digest to 32 hex digits, giving a fixed-length name whatever
            // characters the key holds.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // Used only when MD5 is unavailable; the file is then named by the key's hashCode.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
