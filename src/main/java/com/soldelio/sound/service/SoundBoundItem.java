/*
 * Downloads one sound bundle's content, writes its position data and per-code ogg files under the
 * bundle's directory, and reports progress and the finished bundle through the base class's result
 * LiveData. loadFromDb creates or reloads the SoundBundle, shouldFetch decides whether to
 * download, createCall requests content by the bundle's name, and saveCallResult stores the
 * response. The current bundle is read back from the last value held by the result LiveData, so
 * methods that need it depend on an earlier post having been delivered. onClick, stop and repost
 * re-post that bundle to play, stop or refresh it.
 */
package com.soldelio.sound.service;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.protobuf.ByteString;
import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.debug.SLog;
import com.soldelio.network.NetworkBoundResource;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.sound.SoundPersistentRepository;
import com.soldelio.sound.viewmodel.SoundSelectionModel;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class SoundBoundItem extends NetworkBoundResource
{
    private static final String logTag = "SoundItemView";
    /**
     * Set only in loadFromDb's branch that builds a new bundle; createCall and saveCallResult read
     * its name, and saveCallResult records the stored position info on it.
     */
    private SoundBundle bundle;

    @Override
    @WorkerThread
    public final void saveCallResult(@Nullable Object response)
    {
        // The response must be a SoundBundleContent or null; any other type throws
        // ClassCastException here.
        SoundPersistentRepository.SoundBundleContent item =
                (SoundPersistentRepository.SoundBundleContent) response;
        if (item == null)
        {
            if (SLog.isEnabled()) { SLog.d(logTag, "saveCallResult, skip with null content."); }
            return;
        }

        SoundPersistentRepository.PositionInfo position = item.getPosition();
        // The ogg files are keyed by sound code; each is stored as "<code>.ogg".
        Map<String, ByteString> oggFiles = new java.util.HashMap<>();
        if (item.positionMap != null) {
            for (Map.Entry<Integer, ByteString> e : item.positionMap.entrySet()) {
                oggFiles.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        oggFiles = Collections.unmodifiableMap(oggFiles);

        // Nothing is written unless there is position info and at least one ogg entry.
        if (position == null || oggFiles == null || oggFiles.isEmpty())
        {
            if (SLog.isEnabled()) { SLog.d(logTag, "saveCallResult, skip with empty position info or ogg files."); }
            return;
        }

        String bundleName = bundle.name;
        try
        {
            // Progress runs 40 before the position file, 45 after it, then rises per ogg file,
            // then 85 and 90.
            postState(40);
            {
                SoundStorage ss = SoundStorage.getInstance();

                // save position information
                try (FileOutputStream pos = new FileOutputStream(
                        ss.getPositionFile(bundleName)))
                {
                    position.writeTo(pos);
                }
            }
            postState(45);

            // save ogg files and post state
            int progress = 45;
            // Integer division shares 40 points across the files: 3 files give 13 each, so
            // progress goes 58, 71, 84, then jumps to 85. With more than 40 files the share is 0
            // and progress stays at 45 until the 85 post.
            int patch = 40/oggFiles.size();
            for (Map.Entry<String, ByteString> ogg : oggFiles.entrySet())
            {
                File bundleDir = FileUtils.getDir(SoundStorage.getBundlesDir(SoundStorage.getInstance().rootPath), bundleName);
                String path = FileUtils.joinPath(
                        new String[]{
                                bundleDir.getAbsolutePath(),
                                ogg.getKey() + ".ogg"
                        });
                // Rejects keys whose resolved path leaves the bundle directory, such as ones
                // containing "..". The IOException lands in the catch below, which removes the
                // whole bundle directory.
                if (!isInsideDir(bundleDir, new File(path)))
                    throw new IOException("invalid sound file name: " + ogg.getKey());
                try (FileOutputStream fos = new FileOutputStream(path))
                {
                    ogg.getValue().writeTo(fos);
                }
                progress += patch;
                postState(progress);
            }
            postState(85);

            // record bundle in memory
            this.bundle.setPositionInfo(position);
            // Marked saved only after every file has been written, so a failed write never leaves
            // the bundle flagged as saved.
            this.bundle.saved = true;
            postState(90);

            // continue to play
            postBundle(this.bundle, true);
        }
        catch (Exception e)
        {
            // Any failure while writing removes the bundle's whole directory so no partial set of
            // files is kept. If that removal throws, deleteSavedContentDir only logs it.
            e.printStackTrace();
            SLog.d(logTag, "saveCallResult, exception occur " + e.getMessage());

            // delete all files in dir
            SoundStorage ss = SoundStorage.getInstance();
            try
            {
                FileUtils.deleteRecursively(new File(SoundStorage.getBundlesDir(ss.rootPath), bundleName));
            }
            catch (Exception ee)
            {
                deleteSavedContentDir(bundleName, ee);
            }
        }
    }

    @Override
    @MainThread
    public final boolean shouldFetch(Object data)
    {
        SoundBundle sb = (SoundBundle) data;
        // Downloads only when the bundle's info is known and it is flagged as needing content.
        return sb.status == SoundBundle.Status.INFO_LOADED && sb.needDownload;
    }

    @WorkerThread
    public SoundBoundItem(String bundleName, boolean play, String keyboardName, boolean hasEnLayout)
    {
        super(bundleName, play, keyboardName, hasEnLayout);
    }

    @WorkerThread
    @Override
    public final LiveData<SoundBundle> loadFromDb(Object... args)
    {
        MutableLiveData<SoundBundle> data = new MutableLiveData<>();
        SoundBundle sb = getCurrentBundle();
        if (sb == null)
        {
            // Arguments follow the constructor's order: bundle name, a boolean, keyboard name,
            // then hasEnLayout.
            if (args.length != 4)
                throw new IllegalArgumentException("SoundBoundItem should load with" +
                        " 4 parameters: " + args);
            String bundleName = (String) args[0];
            boolean bundleEmotic = (boolean) args[1];
            String keyboardName = (String) args[2];
            boolean hasEnLayout = (boolean) args[3];

            sb = new SoundBundle(
                    bundleName,
                    bundleEmotic,
                    keyboardName,
                    hasEnLayout
            );

            // post to UI
            StatefulResource<SoundBundle> state = StatefulResource.loadingWithData(sb);
            // Posting a loading state that carries the bundle lets getCurrentBundle find it once
            // the post is delivered.
            getResult().postValue(state);
            data.postValue(sb);

            // record bundle in memory
            this.bundle = sb;
        }
        else
        {
            // a bundle with known info loads its stored data before being sent out
            if (sb.status == SoundBundle.Status.INFO_LOADED)
            {
                // Reads stored data for the bundle; if that moves it to DATA_LOADED it is posted
                // as success to play, otherwise it goes out through the returned LiveData.
                SoundStorage.getInstance().loadBundle(sb);

                if (sb.status == SoundBundle.Status.DATA_LOADED)
                    postBundle(sb, true);
                else
                    data.postValue(sb);
            }
        }
        return data;
    }

    @MainThread
    @Override
    public final LiveData<Response<SoundPersistentRepository.SoundBundleContent>> createCall()
    {
        // Depends on the bundle field set by loadFromDb.
        return ProtoApiUtil.getSoundItem(
                SoundPersistentRepository.SoundBundleContent.parser(),
                bundle.name
        );
    }

    @MainThread @Override
    public final void onFetchFailed() 
    {
        if (SLog.isEnabled()) { SLog.d(logTag, "onFetchFailed with"); }
    }

    @MainThread
    public final void onClick()
    {
        SoundBundle sb = getCurrentBundle();
        if (sb == null)
        {
            if (SLog.isEnabled()) { SLog.warn(logTag, "onClick with null");}
            return;
        }
        // A downloaded bundle plays at once; one with only info restarts the load flow from its
        // own fields; any other status is ignored.
        if (sb.status == SoundBundle.Status.DATA_LOADED)
        {
            postBundle(sb, true);
        }
        else if (sb.status == SoundBundle.Status.INFO_LOADED)
        {
            start(
                    sb.name,
                    sb.play,
                    sb.keyboardName,
                    sb.hasEnLayout
            );
        }
    }

    @MainThread
    public final void stop()
    {
        // A null current bundle is ignored by postBundle.
        postBundle(getCurrentBundle(), false);
    }

    @AnyThread
    private void postBundle(SoundBundle sb, boolean play)
    {
        if (sb == null)
            return;

        // Changes the play flag on the shared bundle object itself, not on a copy.
        sb.play = play;
        // A bundle posted to play was tapped (or finished downloading after a tap): it becomes
        // the key sound in use.
        if (play && sb.status == SoundBundle.Status.DATA_LOADED) {
            SoundSelectionModel.selectBundle(sb);
        }
        result.postValue( StatefulResource.success(sb) );
    }

    /**
     * The posted state carries only the progress number.
     */
    private void postState(int state)
    {
        StatefulResource<SoundBundle> ret = StatefulResource.loading(state);
        getResult().postValue(ret);
    }

    @MainThread
    public final void repost()
    {
        result.postValue( StatefulResource.success(getCurrentBundle()) );
    }

    private static boolean isInsideDir(File dir, File file) throws IOException
    {
        // The trailing separator keeps a sibling such as "/sounds/ab/x" from matching the base
        // "/sounds/a".
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Logs only; the failed directory is left in place.
     */
    private static void deleteSavedContentDir(String bundleName, Exception e)
    {
        String msg = "deleteSavedContentDir "
                + bundleName + ", exception "
                + e.getMessage();
        if (SLog.isEnabled()) { SLog.d(SoundStorage.TAG, msg); }
    }

    @AnyThread
    public final SoundBundle getCurrentBundle()
    {
        // Returns null when there is no result LiveData or it holds no value yet.
        MutableLiveData<StatefulResource<SoundBundle>> liveData = getResult();
        if (liveData == null)
            return null;

        StatefulResource<SoundBundle> value = liveData.getValue();
        SoundBundle bundle = null;
        if (value != null)
        {
            bundle = value.data;
        }

        return bundle;
    }

    /**
     * Null when no bundle has been posted yet.
     */
    public final String getBundleName()
    {
        SoundBundle sb = getCurrentBundle();
        return (sb == null) ? null : sb.name;
    }
}
