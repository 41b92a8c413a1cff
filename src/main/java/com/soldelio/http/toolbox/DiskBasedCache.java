package com.soldelio.http.toolbox;

import android.os.SystemClock;

import com.soldelio.http.Cache;
import com.soldelio.http.VolleyLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cache implementation that caches files directly onto the hard disk in the specified
 * directory. The default disk usage size is 5MB, but is configurable.
 *
 * <p>Each entry is one file: a header (magic, key, etag, dates, TTLs, response headers) followed
 * by the body. The headers are kept in memory in access order, and the least recently used
 * files are deleted when the total size would exceed the limit.
 */
public class DiskBasedCache implements Cache {

    /** Map of the Key, CacheHeader pairs */
    private final Map<String, CacheHeader> entries =
            new LinkedHashMap<String, CacheHeader>(16, .75f, true);

    /** Total amount of space currently used by the cache in bytes. */
    private long totalSize = 0;

    /** The root directory to use for the cache. */
    private final File rootDirectory;

    /** The maximum size of the cache in bytes. */
    private final int maxCacheSizeInBytes;

    /** Default maximum disk usage in bytes. */
    private static final int DEFAULT_DISK_USAGE_BYTES = 5 * 1024 * 1024;

    /** High water mark percentage for the cache */
    private static final float HYSTERESIS_FACTOR = 0.9f;

    /** Magic number for current version of cache file format. */
    private static final int CACHE_MAGIC = 0x20150306;

    /**
     * Constructs an instance of the DiskBasedCache at the specified directory.
     * @param rootDirectory The root directory of the cache.
     * @param maxCacheSizeInBytes The maximum size of the cache in bytes; 0 or less means the
     *                            default of 5MB.
     */
    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes > 0 ? maxCacheSizeInBytes : DEFAULT_DISK_USAGE_BYTES;
    }

    /**
     * Constructs an instance of the DiskBasedCache at the specified directory using
     * the default maximum cache size of 5MB.
     */
    public DiskBasedCache(File rootDirectory) {
        this(rootDirectory, DEFAULT_DISK_USAGE_BYTES);
    }

    /**
     * Clears the cache. Deletes all cached files from disk.
     */
    @Override
    public synchronized void clear() {
        File[] files = rootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        entries.clear();
        totalSize = 0;
        VolleyLog.d("Cache cleared.");
    }

    /**
     * Returns the cache entry with the specified key if it exists, null otherwise.
     */
    @Override
    public synchronized Entry get(String key) {
        CacheHeader entry = entries.get(key);
        // if the entry does not exist, return.
        if (entry == null) {
            return null;
        }

        File file = getFileForKey(key);
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            CacheHeader header = CacheHeader.readHeader(in);
            if (!key.equals(header.key)) {
                // File was shared by two keys and now holds data for a different entry!
                VolleyLog.d("%s: key=%s, found=%s", file.getAbsolutePath(), key, header.key);
                removeEntry(key);
                return null;
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return header.toCacheEntry(data);
        } catch (IOException e) {
            VolleyLog.d("%s: %s", file.getAbsolutePath(), e.toString());
            remove(key);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Initializes the DiskBasedCache by scanning for all files currently in the
     * specified root directory. Creates the root directory if necessary.
     */
    @Override
    public synchronized void initialize() {
        if (!rootDirectory.exists()) {
            if (!rootDirectory.mkdirs()) {
                VolleyLog.e("Unable to create cache dir %s", rootDirectory.getAbsolutePath());
            }
            return;
        }

        File[] files = rootDirectory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            DataInputStream in = null;
            try {
                in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                CacheHeader entry = CacheHeader.readHeader(in);
                entry.size = file.length();
                putEntry(entry.key, entry);
            } catch (IOException e) {
                file.delete();
            } finally {
                closeQuietly(in);
            }
        }
    }

    /**
     * Puts the entry with the specified key into the cache.
     */
    @Override
    public synchronized void put(String key, Entry entry) {
        if (entry.data == null) {
            return;
        }
        pruneIfNeeded(entry.data.length);
        File file = getFileForKey(key);
        DataOutputStream out = null;
        try {
            if (!rootDirectory.exists()) {
                rootDirectory.mkdirs();
            }
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            CacheHeader e = new CacheHeader(key, entry);
            e.writeHeader(out);
            out.writeInt(entry.data.length);
            out.write(entry.data);
            out.close();
            out = null;
            e.size = file.length();
            putEntry(key, e);
        } catch (IOException e) {
            closeQuietly(out);
            boolean deleted = file.delete();
            if (!deleted) {
                VolleyLog.d("Could not clean up file %s", file.getAbsolutePath());
            }
        }
    }

    /**
     * Invalidates an entry in the cache.
     * @param key Cache key
     * @param fullExpire True to fully expire the entry, false to soft expire
     */
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry entry = get(key);
        if (entry != null) {
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            put(key, entry);
        }
    }

    /**
     * Removes the specified key from the cache if it exists.
     */
    public synchronized void remove(String key) {
        boolean deleted = getFileForKey(key).delete();
        removeEntry(key);
        if (!deleted) {
            VolleyLog.d("Could not delete cache entry for key=%s, filename=%s",
                    key, getFilenameForKey(key));
        }
    }

    /**
     * Creates a pseudo-unique filename for the specified cache key.
     */
    private String getFilenameForKey(String key) {
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }

    /**
     * Returns a file object for the given cache key.
     */
    public File getFileForKey(String key) {
        return new File(rootDirectory, getFilenameForKey(key));
    }

    /**
     * Prunes the cache to fit the amount of bytes specified.
     */
    private void pruneIfNeeded(int neededSpace) {
        if ((totalSize + neededSpace) < maxCacheSizeInBytes) {
            return;
        }
        long before = totalSize;
        int prunedFiles = 0;
        long startTime = SystemClock.elapsedRealtime();

        Iterator<Map.Entry<String, CacheHeader>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CacheHeader> entry = iterator.next();
            CacheHeader e = entry.getValue();
            boolean deleted = getFileForKey(e.key).delete();
            if (deleted) {
                totalSize -= e.size;
            } else {
                VolleyLog.d("Could not delete cache entry for key=%s, filename=%s",
                        e.key, getFilenameForKey(e.key));
            }
            iterator.remove();
            prunedFiles++;

            if ((totalSize + neededSpace) < maxCacheSizeInBytes * HYSTERESIS_FACTOR) {
                break;
            }
        }

        VolleyLog.d("pruned %d files, %d bytes, %d ms",
                prunedFiles, (totalSize - before), SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Puts the entry with the specified key into the cache.
     */
    private void putEntry(String key, CacheHeader entry) {
        CacheHeader old = entries.get(key);
        if (old != null) {
            totalSize -= old.size;
        }
        totalSize += entry.size;
        entries.put(key, entry);
    }

    /**
     * Removes the entry identified by 'key' from the cache.
     */
    private void removeEntry(String key) {
        CacheHeader entry = entries.remove(key);
        if (entry != null) {
            totalSize -= entry.size;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Handles holding onto the cache headers for an entry.
     */
    static class CacheHeader {
        /** The size of the data identified by this CacheHeader, on disk. */
        long size;

        /** The key that identifies the cache entry. */
        final String key;

        /** ETag for cache coherence. */
        final String etag;

        /** Date of this response as reported by the server. */
        final long serverDate;

        /** The last modified date for the requested object. */
        final long lastModified;

        /** TTL for this record. */
        final long ttl;

        /** Soft TTL for this record. */
        final long softTtl;

        /** Headers from the response resulting in this cache entry. */
        final Map<String, String> responseHeaders;

        private CacheHeader(String key, String etag, long serverDate, long lastModified, long ttl,
                long softTtl, Map<String, String> responseHeaders) {
            this.key = key;
            this.etag = etag;
            this.serverDate = serverDate;
            this.lastModified = lastModified;
            this.ttl = ttl;
            this.softTtl = softTtl;
            this.responseHeaders = responseHeaders;
        }

        CacheHeader(String key, Entry entry) {
            this(key, entry.etag, entry.serverDate, entry.lastModified, entry.ttl, entry.softTtl,
                    entry.responseHeaders);
            size = entry.data.length;
        }

        /**
         * Reads the header from the stream, leaving it positioned at the body.
         */
        static CacheHeader readHeader(DataInputStream is) throws IOException {
            int magic = is.readInt();
            if (magic != CACHE_MAGIC) {
                // don't bother deleting, it'll get pruned eventually
                throw new IOException("wrong magic");
            }
            String key = readString(is);
            String etag = readString(is);
            long serverDate = is.readLong();
            long lastModified = is.readLong();
            long ttl = is.readLong();
            long softTtl = is.readLong();
            int count = is.readInt();
            if (count < 0) {
                throw new IOException("readHeader negative header count: " + count);
            }
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < count; i++) {
                String name = readString(is);
                String value = readString(is);
                headers.put(name, value);
            }
            return new CacheHeader(key, etag, serverDate, lastModified, ttl, softTtl, headers);
        }

        Entry toCacheEntry(byte[] data) {
            Entry e = new Entry();
            e.data = data;
            e.etag = etag;
            e.serverDate = serverDate;
            e.lastModified = lastModified;
            e.ttl = ttl;
            e.softTtl = softTtl;
            e.responseHeaders = responseHeaders;
            return e;
        }

        void writeHeader(DataOutputStream os) throws IOException {
            os.writeInt(CACHE_MAGIC);
            writeString(os, key);
            writeString(os, etag);
            os.writeLong(serverDate);
            os.writeLong(lastModified);
            os.writeLong(ttl);
            os.writeLong(softTtl);
            Map<String, String> headers = responseHeaders;
            int count = 0;
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        count++;
                    }
                }
            }
            os.writeInt(count);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        writeString(os, header.getKey());
                        writeString(os, header.getValue());
                    }
                }
            }
        }

        /** Length-prefixed UTF-8; -1 stands for null. */
        private static void writeString(DataOutputStream os, String s) throws IOException {
            if (s == null) {
                os.writeInt(-1);
                return;
            }
            byte[] b = s.getBytes("UTF-8");
            os.writeInt(b.length);
            os.write(b);
        }

        private static String readString(DataInputStream is) throws IOException {
            int length = is.readInt();
            if (length == -1) {
                return null;
            }
            if (length < 0 || length > 1024 * 1024) {
                throw new EOFException("bad string length " + length);
            }
            byte[] b = new byte[length];
            is.readFully(b);
            return new String(b, "UTF-8");
        }
    }
}
