/*
 * Resolves a file for a given path, either from disk or from the network, and reports each stage
 * as FileResource values on a single FileLiveData. asLiveData starts the flow once. A disk check
 * runs on a shared single-thread executor, and its result returns to the main thread through a
 * LiveData source. If no complete file is found, a subclass-built request (plain or resume) is
 * observed. A 2xx response body is then streamed on a shared three-thread pool into path +
 * ".temp", which is renamed to the path after the size and checksum checks. cancelLoad and
 * restartLoad share the active flag and the current request with that flow.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

/**
 * 类 NetworkFileResource 根据参数下载文件，根据结果更新相应的状态，并对下载操作开启/取消逻辑控制，支持从临时文件续传
 */

public abstract class NetworkFileResource{

    // 检查本地文件使用的单线程执行器
    @SuppressWarnings("WeakerAccess")
    private static final ExecutorService diskExecutor = Executors.newSingleThreadExecutor(RetrofitThreadFactory.create());

    // 数据来源，通过网络访问获取创建，使用volatile保证多线程访问可见性
    @SuppressWarnings("WeakerAccess")
    private volatile FileApiLiveData apiSource;

    /**
     * Set by cancel() through cancelLoad() and cleared by restart() through restartLoad(). It is
     * volatile because it is written from any thread and read on the main thread.
     */
    @SuppressWarnings("WeakerAccess")
    private volatile boolean active;

    /**
     * The flag is set before the request is touched. A cancel that arrives while the disk check is
     * still running therefore makes startLoad post a cancel state instead of creating a request.
     */
    @AnyThread
    protected final void cancelLoad() {
        active = true;
        if (null != apiSource) {
            apiSource.cancel();
        }
    }

    /**
     * Restarts the current request only if a cancel came first and a request exists. The flag is
     * cleared either way, so a later disk result is again allowed to open a request.
     */
    @AnyThread
    protected final void restartLoad() {
        if (active && (null != apiSource)) {
            apiSource.restart();
        }
        active = false;
    }

    // 结果输出，使用支持状态的live data
    @SuppressWarnings("WeakerAccess")
    private final FileLiveData result = new FileLiveData() {
        @Override
        public final void cancel() {
            // cancel() sets the active flag and cancels the current request, if there is one.
            NetworkFileResource.this.cancelLoad();
        }

        @Override
        public final void restart() {
            NetworkFileResource.this.restartLoad();
        }
    };

    // 下载远程文件的线程池
    @SuppressWarnings("WeakerAccess")
    private static final ExecutorService downloadPool = Executors.newFixedThreadPool(3, RetrofitThreadFactory.create());;

    // 保证asLiveData只调用一次
    private final AtomicBoolean started;

    // 要下载的文件路径
    @SuppressWarnings("WeakerAccess")
    private final String filePath;
    /**
     * Expected byte length of the finished file; -1, the one-argument constructor's value, skips
     * the size check in findExistingFile.
     */
    @SuppressWarnings("WeakerAccess")
    private final long expectedSize;
    /**
     * Expected MD5 hex string, compared case-insensitively. Null or empty skips the hash check
     * and, unless the path contains "stickers", also turns off resuming.
     */
    @SuppressWarnings("WeakerAccess")
    private final String checksum;

    @AnyThread
    public NetworkFileResource(String filePath) {
        this(filePath, -1, null);
    }

    @AnyThread
    public NetworkFileResource(String filePath,  long expectedSize, String checksum) {
        started = new AtomicBoolean(false);
        this.filePath = filePath;
        this.expectedSize = expectedSize;
        this.checksum = checksum;
        active = false;
    }

    /**
     * Builds the request used when resuming is off, that is when checksum is empty and the path
     * lacks "stickers". It is called on the main thread from the disk-check observer, and the
     * result is kept as apiSource so cancelLoad can reach it.
     */
    @MainThread
    @NonNull
    protected abstract FileApiLiveData createRequest();

    /**
     * Builds the request used when resuming is on; seekPos is the length of the temp file found on
     * disk, or 0 when none was found.
     */
    @MainThread
    @NonNull
    protected abstract FileApiLiveData createResumeRequest(long seekPos);

    /**
     * 检测已有的缓存文件
     */
    @WorkerThread
    static File findExistingFile(String filePath, long fileSize, String checksum) {
        // Returns the complete file if it passes the size and MD5 checks, else the temp file, else
        // null. For "a.bin" with fileSize 100 and an empty checksum, a 100-byte a.bin is returned.
        // A missing a.bin with an existing a.bin.temp returns the temp file. A 90-byte a.bin
        // returns null even when a.bin.temp exists, because the temp file is checked only when the
        // complete file is absent.
        boolean match = false;
        boolean tempMatch = false;
        File file = new File(filePath);
        File tempFile = new File(filePath + ".temp");
        if (!isExistingFile(file)) {
            if (isExistingFile(tempFile)) {
                tempMatch = true;
            }
        } else {
            long currFileSize = file.length();
            // -1 accepts any size.
            if ((fileSize == -1) || (currFileSize == fileSize)) {
                if (!TextUtils.isEmpty(checksum)) {
                    // The MD5 is computed only after the size matches, so a file of the wrong size
                    // is rejected without reading it.
                    String md5 = Utils.fileMd5(filePath);
                    if (checksum.equalsIgnoreCase(md5)) {
                        // 通过 md5 检查
                        match = true;
                    }
                } else {
                    match = true;
                }
            }
        }
        if (match) {
            return file;
        }
        if (tempMatch) {
            return tempFile;
        }

        return null;
    }

    private static boolean isExistingFile(File file) {
        // A directory at the path does not count as a file.
        return file.exists() && (!file.isDirectory());
    }

    @WorkerThread
    @Nullable
    final File downloadToFile(ResponseBody responseBody, Headers headers) {
        // Streams the body into path + ".temp", appending after the existing temp bytes when
        // resuming, then checks the temp file and renames it to the path. Returns the saved file
        // on success; on any failure it posts an error or cancel state and returns null.
        InputStream in = null;
        RandomAccessFile out = null;

        // 保存下载的文件
        File saveFile = new File(filePath);
        File tempFile = new File(filePath + ".temp");

        boolean downloadSuccess = false;
        long totalRead = 0;
        // Resuming needs three things: an existing temp file, the same checksum-or-"stickers"
        // condition startLoad used to choose createResumeRequest, and a server that signals byte
        // ranges. Ranges count if Accept-Ranges equals "bytes", or, when that header is absent, if
        // Content-Range starts with "bytes".
        if (tempFile.exists()) {
            boolean isSupportRange = false;
            if (headers != null) {
                String ranges = headers.get("Accept-Ranges");
                if (ranges != null) {
                    isSupportRange = "bytes".equals(ranges);
                } else {
                    String range = headers.get("Content-Range");
                    if (range != null && (range != null) && range.startsWith("bytes")) {
                        isSupportRange = true;
                    }
                }
            }
            if (isSupportRange) {
                if (!TextUtils.isEmpty(checksum) || filePath.contains("stickers")) {
                    totalRead = tempFile.length();
                }
            }
        }

        // Without resume, writing starts at offset 0. A failed createNewFile is only logged,
        // because opening the RandomAccessFile below creates the file anyway.
        if (totalRead <= 0) {
            try {
                tempFile.createNewFile();
            } catch (IOException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        // Any previous complete file is removed first, so the path holds only what this download's
        // rename produces.
        if (saveFile.exists()) {
            deleteQuietly(saveFile);
        }
        try {
            // Mode "rwd" writes each content update synchronously to storage, so bytes written
            // before a cancel remain in the temp file for a later resume.
            out = new RandomAccessFile(tempFile, "rwd");
            if (totalRead > 0) {
                out.seek(totalRead);
            }

            byte[] buf = new byte[1024 << 2];
            // The total is the remaining length plus the resumed offset, so progress covers the
            // whole file: 300 resumed bytes plus a 700-byte body gives 1000.
            long totalSize = responseBody.contentLength() + totalRead;
            in = responseBody.byteStream();
            final long startTime = System.currentTimeMillis();
            int len;
            long preSend = -1;
            while (true) {
                long readStartTime = System.currentTimeMillis();
                if ((len = in.read(buf)) == -1) {
                    break;
                }
                out.write(buf, 0, len);
                totalRead += (long) len;

                // An unknown (-1) or zero total skips progress posts, which also avoids dividing
                // by zero.
                if (totalSize == -1 || totalSize == 0) {
                    continue;
                }
                long now = System.currentTimeMillis();

                // Progress is posted at most about once every 60 ms, limiting LiveData updates
                // from this worker thread.
                if ((preSend == -1) || (now - preSend > 60)) {
                    preSend = now;

                    // Reading 250 of 1000 bytes gives 25 percent. A 4096-byte read taking 8 ms
                    // gives a speed of 4096 / 8 * 1000 = 512000 bytes per second.
                    result.postValue(FileResource.loading(Math.round((totalRead * 1.0f) / totalSize * 100), Math.round((len * 1.0f) / (now - readStartTime) * 1000)));
                }
            }

            // Average bytes per second over the transfer, resumed bytes included: 1000000 bytes in
            // 2000 ms gives 500000.
            int speed  = Math.round((totalRead * 1.0f) / (System.currentTimeMillis() - startTime) * 1000);

            // The streams are closed and nulled before the check, so the temp file is complete
            // when it is hashed and renamed, and the finally block does not close them again.
            in.close();

            in = null;
            out.close();
            out = null;

            // The temp file is validated with the same size and checksum rules as a cached file.
            // Only that match plus a successful rename counts as success.
            downloadSuccess = (findExistingFile(tempFile.getAbsolutePath(), expectedSize, checksum) != null) && tempFile.renameTo(saveFile);
            if (!downloadSuccess) {
                result.postValue(FileResource.error("SaveFileError"));

                deleteQuietly(tempFile);
                return null;
            } else {
                result.postValue(FileResource.success(saveFile, speed));
                return saveFile;
            }
        } catch (Exception e) {
            // Only a StreamResetException whose message contains "CANCEL" is reported as a cancel;
            // any other exception becomes an error carrying its message.
            if (e instanceof StreamResetException && e.getMessage() != null && e.getMessage().contains("CANCEL")) {
                result.postValue(FileResource.cancel());
            } else {
                result.postValue(FileResource.error(e.getMessage()));
            }
        } finally {
            Utils.closeQuietly(in);
            Utils.closeQuietly(out);
            Utils.closeQuietly(responseBody);
            // On failure the complete file is removed, while on the exception path the temp file
            // is kept so a later request can resume from it. On success the temp path is cleared.
            if (!downloadSuccess) {
                deleteQuietly(saveFile);
            } else {
                deleteQuietly(tempFile);
            }
        }

        // Reached only after an exception was caught.
        return null;
    }

    /**
     * Ignores null and the result of delete.
     */
    static void deleteQuietly(File file) {
        if (null != file) {
            boolean exist = file.exists();
            if (exist) {
                file.delete();
            }
        }
    }

    /**
     * 开始检查本地文件，没有可用文件时发起网络请求
     */
    @MainThread
    private void startLoad() {
        // The check-existed state is set synchronously, before the disk lookup is queued.
        result.setValue(FileResource.checkExisted());
        final MutableLiveData<File> diskSource = new MutableLiveData<>();

        // The lookup runs on the shared single-thread executor, so disk checks from all instances
        // run one at a time. postValue hands the result back to the main thread.
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = findExistingFile(filePath, expectedSize, checksum);
                diskSource.postValue(file);
            }
        });
        result.addSource(diskSource, new Observer<File>(){
            @Override
            public void onChanged(@Nullable final File file) {
                // The disk source is removed on its first value, so the lookup is acted on only
                // once.
                result.removeSource(diskSource);
                Log.d("NetWork", "download file " + file);
                // A found name ending in ".temp" is a partial file and becomes the resume base.
                // Any other found file is reported as success with speed -1.
                if ((null != file) && !file.getName().endsWith(".temp")) {
                    result.setValue(FileResource.success(file, -1));
                } else {
                    // 如果磁盘的时候暂停，就不创建网络请求
                    if (active) {
                        result.setValue(FileResource.cancel());
                    } else {
                        final FileApiLiveData call;
                        // Same resume condition as in downloadToFile; the seek position is the
                        // partial file's length, or 0 when none exists.
                        if (!TextUtils.isEmpty(checksum) || filePath.contains("stickers")) {
                            call = createResumeRequest((file != null) ? file.length() : 0);
                        } else {
                            call = createRequest();
                        }

                        // Stored before the request is observed, so cancelLoad and restartLoad act
                        // on this request.
                        apiSource = call;

                        // Start time for the connect duration that connectEnd reports.
                        final long time = System.currentTimeMillis();
                        result.setValue(FileResource.connectStart(filePath));

                        result.addSource(call, new Observer<FileApiResponse<ResponseBody>>() {
                            @Override
                            public void onChanged(@Nullable final FileApiResponse<ResponseBody> response) {
                                // Removed on the first response, so each request produces a single
                                // outcome.
                                result.removeSource(call);
                                if (response.canceled) {
                                    result.setValue(FileResource.cancel());
                                } else {
                                    // Success needs a 2xx code and a null message: a 206 with no
                                    // message passes, a 404 does not.
                                    boolean success = response.code >= 200 && response.code < 300 && (response.message == null);
                                    // On failure the partial file found on disk, if any, is
                                    // deleted, so the next attempt starts from zero.
                                    if (!success) {
                                        // 下载失败的时候把磁盘上的缓存文件删掉
                                        deleteQuietly(file);
                                        result.setValue(FileResource.error(response.message));
                                    } else {

                                        // connectEnd carries the elapsed milliseconds. The body is
                                        // then read on the shared download pool, where up to three
                                        // downloads run at once across all instances.
                                        result.setValue(FileResource.connectEnd(filePath, System.currentTimeMillis() - time));

                                        // 开始下载网络返回
                                        downloadPool.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadToFile(response.body, response.headers);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * 开始获取数据并获取返回
     * @return 返回本地缓存返回并根据状态获取最终返回结果
     */
    @MainThread
    public final FileLiveData asLiveData() {
        // compareAndSet lets the load start only once per instance, even under concurrent calls;
        // any later call throws.
        if (started.compareAndSet(false, true)) {
            startLoad();
            return result;
        }
        throw new RuntimeException("You can call asLiveData only once time");
    }

}
