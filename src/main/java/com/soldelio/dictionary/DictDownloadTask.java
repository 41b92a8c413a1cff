/*
 * Downloads one dictionary package described by a PatchDictModel into a given folder, on whatever
 * thread calls run. It then either applies binary patches to existing files or checks the MD5 of a
 * full archive, unpacks it and renames the unpacked files. Finally it reports the outcome to an
 * optional listener. run drives the steps in order: name checks (staysInDir), a folder pre-check
 * (prepareDeltaBase), a resumable HTTP download into a .part file, then either unzipPatch plus
 * applyPatches or an MD5 check, unzipPatch and combineFiles. The path is chosen by dictModel.l,
 * which run reads only after prepareDeltaBase, which may call dictModel.a(false). Every exit from
 * run, including early returns and exceptions, passes through the finally block, which closes
 * resources and calls exactly one listener method.
 */
package com.soldelio.dictionary;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.skywds.android.bsdiffpatch.JniApi;
import com.soldelio.debug.SLog;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DictDownloadTask implements Runnable {
    private static final String TAG = DictDownloadTask.class.getSimpleName();

    /**
     * Folder for all downloaded, unpacked and patched files, and the base against which staysInDir
     * resolves every model name.
     */
    private final File dir;
    private Context context;
    PatchDictModel dictModel;
    private onDownloadFinishListener listener;

    public DictDownloadTask(Context cont, File dictdir, PatchDictModel model, onDownloadFinishListener listener) {
        this.context = cont;
        this.dictModel = model;
        this.listener = listener;
        this.dir = dictdir;

        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Both callbacks run on the thread executing run, from its finally block; on success lan
     * receives dictModel.b and md5 receives dictModel.h.
     */
    public interface onDownloadFinishListener {
        void onDownloadSucceed(String lan, String md5);
        void onDownloadFailed(String lan);
    }

    @Override
    public void run()
    {
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        boolean result = false;
        File file = null;
        try
        {
            // Rejects the whole task when any semicolon-separated name in these fields would
            // resolve outside dir, such as '../x'; returning here still reaches finally, so the
            // listener gets onDownloadFailed.
            if (!staysInDir(dictModel.o) || !staysInDir(dictModel.n)
                    || !staysInDir(dictModel.m) || !staysInDir(dictModel.q)
                    || !staysInDir(dictModel.f) || !staysInDir(dictModel.g)
                    || !staysInDir(dictModel.p))
            {
                SLog.error(TAG, "file name outside the dictionary folder, download fail.");
                return;
            }

            // A false result ends the task before any network access; finally then reports failure
            // because result is still false and file is still null.
            if (!prepareDeltaBase(dir)) return;

            // Example with made-up values: b 'en' and h 'abc' give PatchDictModel.a + 'en/abc/',
            // followed by j + '/' + n when dictModel.l is set, or by o otherwise.
            String downurl = PatchDictModel.a + dictModel.b + "/" + dictModel.h + "/";
            if (dictModel.l)
            {
                downurl += dictModel.j + "/" + dictModel.n;
            }
            else
            {
                downurl += dictModel.o;
            }

            String fileName = "";
            SLog.debug(TAG, "get the download url.");
            // The local name follows the same choice as the URL tail, so the .part file and the
            // final file carry the requested remote file's name.
            fileName = dictModel.o;
            if (dictModel.l)
                fileName = dictModel.n;

            // Bytes left in a .part file by an earlier failed attempt are kept, and their count
            // becomes the resume offset.
            file = new File(this.dir, fileName + ".part");
            long range = file.length();

            // Percent-encodes characters outside the listed set, such as spaces, while leaving URL
            // delimiters and existing %XX escapes unchanged.
            String url = Uri.encode(downurl, "@#&=*+-_.,:!?()/~'%");
            URL tURL = new URL(url);
            conn = (HttpURLConnection)tURL.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(false);
            // Example: a 4096-byte .part file sends 'Range: bytes=4096-' to ask only for the
            // remaining bytes.
            if (range > 0) {
                conn.addRequestProperty("Range", "bytes=" + range + "-");
            }
            conn.connect();
            // A server that ignores Range answers with the whole file instead of 206, so the
            // offset drops to zero and the download restarts from the beginning.
            if (range > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                range = 0;
            }

            // setLength(range) truncates the .part file to the accepted offset, which is zero on a
            // restart, before writing resumes at that position.
            raf = new RandomAccessFile(file, "rw");
            raf.setLength(range);
            raf.seek(range);
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);

            // 8k for buffer per time.
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream; each chunk is written at the current file
            // position.
            while ((read = bis.read(buffer)) > 0) {
                raf.write(buffer, 0, read);
            }

            // Any existing file or folder with the final name is removed first so the finished
            // .part file can take that name.
            File targetfile = new File(this.dir, fileName);
            if (targetfile.exists())
            {
                FileUtils.deleteRecursively(targetfile);
            }
            file.renameTo(targetfile);

            SLog.debug(TAG, "download file succeed: " + fileName);

            String DictoryPath = dir.getAbsolutePath() + File.separator;
            // Used only on the dictModel.l path, where the downloaded archive is named by n.
            String ZipDictoryPath = DictoryPath + dictModel.n;
            if (dictModel.l)
            {
                // Both steps must succeed; applyPatches is skipped when unzipPatch fails.
                boolean extractRet = unzipPatch(DictoryPath, ZipDictoryPath);
                extractRet = extractRet && applyPatches(DictoryPath);
                result = extractRet;
            }
            else
            {
                String fp = DictoryPath + dictModel.o;
                boolean extractRet = false;
                // The same value h that forms part of the URL path serves here as the expected MD5
                // of the downloaded file.
                String md5 = FileUtils.getFileMd5(DictoryPath + dictModel.o);
                if (md5.equals(dictModel.h))
                {
                    extractRet = true;
                }
                else
                {
                    // On a mismatch the downloaded file is removed, so a later attempt starts
                    // fresh.
                    File filetmp = new File(DictoryPath + dictModel.o);
                    if (filetmp.exists())
                    {
                        filetmp.delete();
                    }
                    extractRet = false;
                }

                // combineFiles runs only after a successful unzip.
                if (extractRet)
                    extractRet = unzipPatch(DictoryPath, fp) && combineFiles(DictoryPath);
                else
                    SLog.error(TAG, "md5 not match with expected, download fail.");

                result = extractRet;
            }

            if (result)
            {
                // Records the id b once; a duplicate is skipped, and nothing is recorded while the
                // shared list is null.
                if (null != DictConstants.c && !DictConstants.c.contains(dictModel.b))
                {
                    DictConstants.c.add(dictModel.b);
                }
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Runs on every path, so the connection and streams are closed before the listener
            // hears the outcome.
            if (null != conn)
            {
                try
                {
                    conn.disconnect();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            if (null != bis)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (null != is)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (null != raf)
            {
                try
                {
                    raf.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // result stays false unless one whole download-and-install path completed, so any
            // exception or early return reports failure.
            if (result) {
                if (null != listener)
                {
                    listener.onDownloadSucceed(dictModel.b, dictModel.h);
                }
            }
            else {
                // Deleting the .part file means the next attempt starts without a resume offset.
                if (null != file && file.exists())
                {
                    file.delete();
                }
                if (null != listener)
                {
                    listener.onDownloadFailed(dictModel.b);
                }
            }
        }
    }

    /**
     * Returns true for null; otherwise it splits on ';' and accepts each name only if its
     * canonical path equals dir or lies beneath it. Example: with dir /d, 'a/b' gives /d/a/b and
     * passes, while '../e' gives /e and fails. Adding File.separator to the prefix stops a sibling
     * such as /d2 from matching /d.
     */
    private boolean staysInDir(String names) throws IOException
    {
        if (null == names)
            return true;

        String base = dir.getCanonicalPath();
        for (String name : names.split(";"))
        {
            String path = new File(dir, name).getCanonicalPath();
            if (!path.equals(base) && !path.startsWith(base + File.separator))
                return false;
        }
        return true;
    }

    /**
     * Returns false, which ends run, when a LatestFileFilter match exists in dir or when a q-named
     * file already exists; otherwise it returns true.
     */
    private boolean prepareDeltaBase(File dir)
    {
        File[] childFile = dir.listFiles(new LatestFileFilter(this));
        if (childFile.length > 0)
        {
            //a .latest file of this dictionary is still there, skip this download.
            return false;
        }
        else
        {
            //check the base files needed by the delta update.
            if (dictModel.l)
            {
                SLog.debug(TAG, "support delta update, check the base file.");
                // m, q and, when present, k are read as parallel lists: entry i of m pairs with
                // entry i of q and of k, so q and k need at least as many entries as m.
                String[] NewFileName = dictModel.m.split(";");
                String[] BaseFileName = dictModel.q.split(";");
                String[] IfCreateEmpty = null;
                if (!TextUtils.isEmpty(dictModel.k))
                    IfCreateEmpty = dictModel.k.split(";");

                int index = 0;
                for (String nameTmp : NewFileName)
                {
                    // An existing q-named file for index i stops this task. On success,
                    // applyPatches leaves those files in place, so a repeated run stops here.
                    File filetmp = new File(dir + File.separator + BaseFileName[index]);
                    if (filetmp.exists())
                    {
                        //the output of the last update still exists.
                        SLog.debug(TAG, "last update still exits, quit.");
                        return false;
                    }
                    filetmp = new File(dir + File.separator + nameTmp);

                    try
                    {
                        // Boolean.parseBoolean accepts only 'true', ignoring case. Example: k
                        // 'true;false' creates an empty file for the first m name if it is absent,
                        // and requires the second one to exist already.
                        if (null != IfCreateEmpty && Boolean.parseBoolean(IfCreateEmpty[index]))
                        {
                            if (!filetmp.exists())
                            {
                                SLog.debug(TAG, "found new file, create empty as base.");
                                filetmp.createNewFile();
                            }
                        }
                        else
                        {
                            if (!filetmp.exists())
                            {
                                SLog.debug(TAG, "doesn't find the base file, set deltaupdate to false.");
                                // A missing required file calls dictModel.a(false) and ends the
                                // scan; run reads dictModel.l only after this method returns.
                                dictModel.a(false);
                                break;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        // If createNewFile threw, the same fallback applies when the file still
                        // does not exist.
                        if (!filetmp.exists())
                        {
                            SLog.debug(TAG, "doesn't find the base file, set deltaupdate to false.");
                            dictModel.a(false);
                            break;
                        }
                    }
                    index++;
                }
            }
            return true;
        }
    }

    /**
     * Returns true without doing anything unless dictModel.s is set; after a successful unzip, the
     * archive at ZipDictoryPath is deleted.
     */
    private boolean unzipPatch(String DictoryPath, String ZipDictoryPath)
    {
        boolean extractRet = true;
        if (dictModel.s)
        {
            String postfix = "";
            // '.latest' is passed to ZipUtils.unzip only on the full-download path, where
            // dictModel.l is not set.
            if (!dictModel.l)
                postfix = ".latest";

            extractRet = ZipUtils.unzip(ZipDictoryPath, DictoryPath, false, null, postfix);
            if (!extractRet)
            {
                SLog.error(TAG, "unzip file failed.");
                return false;
            }

            FileUtils.deleteRecursively(new File(ZipDictoryPath));
        }
        return extractRet;
    }

    /**
     * Renames each entry of g to the entry of p at the same index inside DictoryPath, replacing
     * existing targets. Example: g 'a.tmp;b.tmp' and p 'a.bin;b.bin' move a.tmp to a.bin, then
     * b.tmp to b.bin. A null g, or lists that are equal, mean there is nothing to move.
     */
    private boolean combineFiles(String DictoryPath)
    {
        String str1 = dictModel.g;
        String str2 = dictModel.p;

        if (null == str1 || str1.equals(str2))
        {
            return true;
        }
        
        // move each unpacked file to its target name
        String[] tmpFrom = str1.split(";");
        String[] tmpTo = str2.split(";");
        for (int i = 0; i < tmpFrom.length; i++)
        {
            String strTmp = DictoryPath + tmpFrom[i];
            String str = DictoryPath + tmpTo[i];
            try
            {
                File fileTmp = new File(strTmp);
                File fileTo = new File(str);
                // A missing source returns false at once; renames already done for earlier indexes
                // stay in place.
                if (fileTmp.exists())
                {
                    if (fileTo.exists())
                    {
                        FileUtils.deleteRecursively(fileTo);
                    }
                    fileTmp.renameTo(fileTo);
                }
                else
                    return false;
            }
            catch (Exception ex)
            {
                SLog.d(TAG, "Error occurred when combine files.");
                return false;
            }
        }

        return true;
    }

    /**
     * For each index i, it patches with the m, q and f entries at i, then requires the MD5 of the
     * q-named file to equal entry i of the model's i field; the first failure ends the loop.
     */
    private boolean applyPatches(String DictoryPath)
    {
        String[] PatchNames = dictModel.m.split(";");
        String[] Fileout = dictModel.f.split(";");
        String[] BaseNames = dictModel.q.split(";");
        String[] FileMD5 = dictModel.i.split(";");
        String[] TempNames = TextUtils.isEmpty(dictModel.k) ? null : dictModel.k.split(";");

        boolean errorinterrupt = false;
        boolean retrun = true;

        for (int i = 0; i < PatchNames.length; i++)
        {
            String patchfile = DictoryPath + PatchNames[i];
            String outfile = DictoryPath + BaseNames[i];
            String Targetfile = DictoryPath + Fileout[i];

            try
            {
                File fileout = new File(Targetfile);
                File filepatch = new File(patchfile);
                if (fileout.exists() && filepatch.exists())
                {
                    // bspatch runs only when both the f-named and the m-named files exist; a
                    // nonzero return ends the loop before the MD5 check.
                    int ret = JniApi.bspatch(patchfile, outfile, Targetfile);
                    if (0 != ret)
                    {
                        retrun = false;
                        errorinterrupt = true;
                    }
                }
            }
            catch (Exception ex)
            {
                SLog.d(TAG, "Error occurred when combine files.");
                retrun = false;
            }

            if (errorinterrupt)
                break;

            // The MD5 check also runs when bspatch was skipped, so a q-named file that is already
            // present must match too.
            String md5 = FileUtils.getFileMd5(outfile);
            if (!md5.equals(FileMD5[i]))
            {
                SLog.debug(TAG, "md5 not match with defined, delete the generated file..");
                SLog.debug(TAG, "combined md5:" + md5);
                SLog.debug(TAG, "expected md5:" + FileMD5[i]);
                retrun = false;
                break;
            }
        }

        // On full success the f-named files are deleted. On failure the q-named and f-named files,
        // and their .latest copies, are removed, so prepareDeltaBase finds no q-named leftovers
        // next time.
        if (retrun)
        {
            SLog.debug(TAG, "all action succeed, delete old file and change the update file name to target.");
            String[] TargetFileNames = dictModel.f.split(";");
            for (int i = 0; i < TargetFileNames.length; i++)
            {
                String partfile = DictoryPath + TargetFileNames[i];
                File filetmp = new File(partfile);

                FileUtils.deleteRecursively(filetmp);
            }
        }
        else
        {
            SLog.debug(TAG, "not all action succeed, remove patch file and target file");
            String[] patchfilenames = dictModel.q.split(";");
            String[] targetfilenames = dictModel.f.split(";");
            // The loop runs over q's length and indexes f with the same counter, so both lists
            // need the same number of entries.
            for (int i = 0; i < patchfilenames.length; i++)
            {
                String partfile = DictoryPath + patchfilenames[i];
                File filetmp = new File(partfile);
                FileUtils.deleteRecursively(filetmp);

                partfile = DictoryPath + targetfilenames[i];
                filetmp = new File(partfile);
                FileUtils.deleteRecursively(filetmp);

                partfile = DictoryPath + targetfilenames[i] + ".latest";
                filetmp = new File(partfile);
                FileUtils.deleteRecursively(filetmp);
            }
        }
        return retrun;
    }
}
