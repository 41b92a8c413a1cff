/*
 * Keeps one shared holder of Retrofit instances, cached per base URL, along with static helpers: a
 * form-encoded request body, a query-string parser, and a streaming file download that reports
 * through LiveData. downloadFile gets the shared instance, builds the DownloadFile service from it
 * and enqueues the call. Every Retrofit built here delivers callbacks on a three-thread pool, so
 * the body is read and written to disk off the main thread, and states are published with
 * postValue. The download is copied into a temp file first and renamed onto the destination only
 * after the whole stream has been written.
 */
package com.soldelio.http.toolbox;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.network.Response;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.thread.SoldelioThreadFactory;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class RetrofitWrapper {
    /**
     * Guards creation of the singleton, and instance is volatile so that threads skipping the lock
     * still see a fully constructed object.
     */
    private static Object lock = new Object();
    private static volatile RetrofitWrapper instance;

    /**
     * Double-checked locking: the outer check avoids taking the lock after the first creation, and
     * the inner check stops two threads that both saw null from each building one.
     */
    public static RetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RetrofitWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * The content is written as given through getBytes() with the platform default charset, so the
     * caller must pass already-encoded form text such as "a=1&b=2"; nothing is escaped here.
     */
    public static RequestBody createFormBody(final String content) {
        return new RequestBody() {
            @Nullable
            @Override
            public final MediaType contentType() {
                return MediaType.parse("application/x-www-form-urlencoded");
            }

            @Override
            public final void writeTo(BufferedSink sink) throws IOException {
                sink.write(content.getBytes());
            }
        };
    }

    /**
     * Returns the LiveData at once; the callback thread later posts progress 0, then progress
     * updates, then 100, then either success with dstFile or an error, and any existing file named
     * tmpFileName in the tmp dir is overwritten.
     */
    public static LiveData<Response<File>> downloadFile(String url, File dstFile, String tmpFileName) {
        MutableLiveData<Response<File>> liveData = new MutableLiveData<>();

        // The configured base URL is only needed to build the Retrofit; an absolute url passed to
        // download replaces it, while a relative one is resolved against it.
        DownloadFile download = RetrofitWrapper.getInstance().getRetrofit(GlobalConfiguration.getBaseUrl())
                .create(DownloadFile.class);

        download.download(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Any code other than 200, including other 2xx codes, becomes an error, and the
                // body is not read.
                if (response.raw().code() != 200) {
                    liveData.postValue(Response.error("Status Code: " + response.raw().code()));
                    return;
                }

                int totalSize = 0;
                int downloadedSize = 0;
                int progress = 0;

                liveData.postValue(Response.<File>progress(0));

                // A missing Content-Length leaves totalSize at 0, which selects the
                // estimated-progress branch below.
                String contentLength = response.raw().headers().get("Content-Length");
                if (contentLength != null) {
                    totalSize = Integer.valueOf(contentLength);
                }

                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    File tmpDir = StoragePathProvider.Current.getTmpDir();
                    // A plain file sitting at the tmp dir path is removed so that mkdirs can
                    // create the directory.
                    if (tmpDir.exists() && !tmpDir.isDirectory()) {
                        tmpDir.delete();
                    }
                    if (!tmpDir.exists()) {
                        tmpDir.mkdirs();
                    }

                    File tmpFile = new File(tmpDir, tmpFileName);
                    // Clears what an earlier download left under the same name, so createNewFile
                    // starts from an empty file.
                    if (tmpFile.exists()) {
                        if (tmpFile.isDirectory()) {
                            FileUtils.deleteDirectory(tmpFile);
                        } else {
                            tmpFile.delete();
                        }
                    }

                    tmpFile.createNewFile();

                    inputStream = response.body().byteStream();
                    outputStream = new FileOutputStream(tmpFile);

                    int len = 0;
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream; zero-length reads keep the loop going
                    // without being counted.
                    len = inputStream.read(buf);
                    while (len >= 0) {
                        if (len > 0) {
                            outputStream.write(buf, 0, len);
                            downloadedSize += len;
                            if (totalSize > 0) {
                                // Widening to long before the multiply keeps large sizes from
                                // overflowing, since 30,000,000 bytes times 100 exceeds int range;
                                // for 2,048 of 8,192 bytes, 204,800 / 8,192 gives 25.
                                progress = (int) ((long) downloadedSize * 100 / totalSize);
                                liveData.postValue(Response.<File>progress(progress));
                            } else {
                                // size unknown: creep towards 80% so the UI still moves
                                if (progress < 80) {
                                    // Adds 5 per non-empty chunk, so progress reaches 80 after 16
                                    // chunks and stays there until 100 is posted after the loop.
                                    progress += 5;
                                }
                                liveData.postValue(Response.<File>progress(progress));
                            }
                        }
                        len = inputStream.read(buf);
                    }
                    outputStream.flush();
                    liveData.postValue(Response.<File>progress(100));

                    // The destination is removed first, whether it is a file or a directory tree,
                    // so the rename targets a free path.
                    if (dstFile.exists()) {
                        if (dstFile.isDirectory()) {
                            FileUtils.deleteDirectory(dstFile);
                        } else {
                            dstFile.delete();
                        }
                    }

                    // If the rename fails, the error is posted and the finished temp file stays in
                    // the tmp dir.
                    if (tmpFile.renameTo(dstFile)) {
                        liveData.postValue(Response.success(dstFile));
                    } else {
                        liveData.postValue(Response.<File>error("Cannot move downloaded file to " + dstFile));
                    }

                } catch (IOException e) {
                    // Covers failures in directory setup, reading, writing and flushing; a
                    // partially written temp file is not removed here.
                    liveData.postValue(Response.<File>error(e.getMessage()));
                    if (SLog.isDebug()) {
                        e.printStackTrace();
                    }
                } finally {
                    // Both streams are closed whether or not the copy succeeded; errors on close
                    // are only printed in debug builds.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        if (SLog.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on transport failures where no HTTP response arrived at all.
                liveData.postValue(Response.<File>error(t.getMessage()));
            }
        });

        return liveData;
    }

    /**
     * Splits on '&' and then each pair at its first '=', so "a=1&b=x=y" yields a→"1" and b→"x=y";
     * a repeated key keeps its last value, and values are not URL-decoded.
     */
    public static Map<String, String> parseParams(String paramsString) {
        String[] params = paramsString.split("&");
        int index;

        Map<String, String> parsedParams = new HashMap<>();

        for (String param:params) {
            index = param.indexOf('=');
            parsedParams.put(param.substring(0, index), param.substring(index + 1));
        }
        return parsedParams;
    }

    public interface DownloadFile {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String fileUrl);
    }

    /**
     * One Retrofit per base URL string, read and written only inside the synchronized block of
     * getRetrofit.
     */
    Map<String, Retrofit> retrofits = new HashMap<>();
    /**
     * Shared callback executor for every Retrofit built here; with three threads, at most three
     * callbacks run at once.
     */
    Executor executor = Executors.newFixedThreadPool(3, SoldelioThreadFactory.create());

    /**
     * Builds the Retrofit lazily and caches it, so repeated calls with the same baseUrl string
     * return the same instance.
     */
    public final Retrofit getRetrofit(String baseUrl) {
        synchronized (this) {
            Retrofit retrofit = retrofits.get(baseUrl);
            if (retrofit == null) {
                Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
                builder.callbackExecutor(executor);
                retrofit = builder.build();
                retrofits.put(baseUrl, retrofit);
            }
            return retrofit;
        }
    }

}
