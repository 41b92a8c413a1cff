/*
 * Turns a sticker image file into a white-backed PNG and hands it to the app runtime for posting
 * to a target package. sendSticker splits the path into folder and file parts and replaces spaces
 * in the sticker folder name, renaming that folder on disk. It then looks for a cached copy under
 * the app's files/images folder. With no cache, or when forced, it draws the image onto white,
 * writes the PNG and sends it; if drawing or writing fails it sends the path as passed in instead.
 * All sending goes through sendImageMessage, which packs the path into a Bundle message.
 */
package com.soldelio.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Toast;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Send sticker.
 */

public class StickerSender {
    private static StickerSender instance = null;

    /**
     * Created lazily on first call; the class has no instance fields and every sending method is
     * static.
     */
    public static StickerSender getInstance() {
        if(null == instance)
            instance = new StickerSender();
        return instance;
    }

    /** Name the keyboard uses for sendSticker. */
    public static void sendShareSticker(Context context, String packageName, String strImagePth, boolean bForce) {
        sendSticker(context, packageName, strImagePth, bForce);
    }

    /**
     * Does nothing when the path or package is null. When bForce is set, the white-background copy
     * is redrawn and rewritten even if a cached one exists.
     */
    public static void sendSticker(Context context , String packageName , String strImagePth , boolean bForce){
        if(null==strImagePth)
            return;
        if(null==packageName)
            return;

        final String strOriginalPath = strImagePth;
        // Example: "/a/cat/my pack/smile.png" gives source "smile.png", imageP "/a/cat/my pack/",
        // sticker path "/a/cat/my pack", name "my pack" and category path "/a/cat".
        String strImageSource = strImagePth.substring(strImagePth.lastIndexOf("/")+1);
        
        String strImageP = strImagePth.substring(0 , strImagePth.lastIndexOf("/")+1);
        String strStickerPath = strImagePth.substring(0 , strImagePth.lastIndexOf("/"));
        String strStickerName = strStickerPath.substring(strStickerPath.lastIndexOf("/") + 1);
        strStickerName = strStickerName.replace("/" , "");

        // The path needs at least two "/" characters; with fewer, a substring end of -1 throws
        // StringIndexOutOfBoundsException before anything is sent.
        String strStickerCatPath = strStickerPath.substring(0, strStickerPath.lastIndexOf("/"));

        if(SLog.isLoggable())
            SLog.debug("StickerSender", "stickerName = "+strStickerName + " imageP = " + strImageP+" imageName = "+strImageSource);

        // Needs a "." in the path, otherwise lastIndexOf gives -1 and substring throws. For
        // "smile.png", imageType is ".png" and imageWhiteBG becomes "/a/cat/my
        // pack/smile_whitebg.png", though that value is replaced by the cache path further down.
        String imageType = strImagePth.substring(strImagePth.lastIndexOf("."));
        String imageWhiteBG = strImageP + strImageSource.substring(0 , strImageSource.lastIndexOf(".")) + "_whitebg" + imageType;

        File itemFolder = new File(strStickerCatPath,strStickerName);

        // A name "my pack" becomes "my_pack". The folder is renamed only when no folder of the new
        // name exists, and the image path is rebuilt as "/a/cat/my_pack/smile.png" either way.
        if(strStickerName.contains(" ")){
            strStickerName = strStickerName.replace(" " , "_");
            File fileWitoutSpace = new File(strStickerCatPath, strStickerName);
            if(!fileWitoutSpace.exists()) {
                itemFolder.renameTo(fileWitoutSpace);
            }

            strImagePth = strStickerCatPath+File.separator+strStickerName+File.separator+strImageSource;
        }
        else if(strStickerName.contains("_")) {
            strStickerName = strStickerName.replace(" ", "_");
            strImagePth = strStickerCatPath+File.separator+strStickerName+File.separator+strImageSource;
        }

        // Cached white-background copies live under files/images in app-private storage.
        File imageFolder = new File(context.getFilesDir(), "images");
        imageFolder.mkdirs();
        imageFolder.setWritable(true);


        File fileImageSource = new File(strImagePth);
        // The cache file mirrors the image's full path under the cache folder, so same-named
        // images from different stickers keep separate cached copies.
        File fileWhiteBG = new File(imageFolder, fileImageSource.getPath());
        // Creates the mirrored folders so the PNG can be written there.
        fileWhiteBG.getParentFile().mkdirs();
        imageWhiteBG = fileWhiteBG.getAbsolutePath();

        if(SLog.isLoggable())
            SLog.debug("StickerSender" ,"imageType:"+imageType+" imageWhiteBG:"+imageWhiteBG);

        if(SLog.isLoggable())
            SLog.debug("StickerSender" ,"mImagePath:"+strImagePth);

        File fileWhiteBG1 = new File(imageWhiteBG);
        // A cached copy is used unless bForce is set.
        if(bForce||!fileWhiteBG1.exists()) {
            if(SLog.isLoggable())
                SLog.debug("StickerSender" , "fileWhiteBG.exists() false");
            try{
                // decodeFile returns null on failure, so the getWidth call below throws; that
                // lands in the outer catch, which sends the original.
                Bitmap bmSrc = BitmapFactory.decodeFile(strImagePth);
                if(SLog.isLoggable())
                    SLog.debug("StickerSender" , "drawBg4Bitmap ");

                // Draw the sticker over a white background and save it as PNG.
                final Paint paint = new Paint();
                paint.setColor(Color.WHITE);

                // Same size and config as the source. The white rectangle fills it first and the
                // sticker is drawn on top, so transparent pixels end up white.
                Bitmap bitmapWhiteBg = Bitmap.createBitmap(bmSrc.getWidth()  , bmSrc.getHeight(), bmSrc.getConfig());
                Canvas c = new Canvas(bitmapWhiteBg);
                c.drawRect(0,0, bmSrc.getWidth(), bmSrc.getHeight(), paint);
                c.drawBitmap(bmSrc, 0, 0, paint);

                File file = new File(imageWhiteBG);

                if(SLog.isLoggable())
                    SLog.debug("StickerSender" ,"saveMyBitmap "+imageWhiteBG);

                FileOutputStream fOut = null;
                boolean bSaved = false;
                try {
                    // A failure to create the file is ignored here; it surfaces when the stream is
                    // opened.
                    file.createNewFile();
                } catch (IOException e1) {
                }

                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // PNG is lossless, so the quality value of 100 has no effect. bSaved stays
                    // false if compress throws.
                    bSaved = bitmapWhiteBg.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    fOut.flush();
                } catch (IOException e) {
                    bSaved = false;
                    e.printStackTrace();
                }

                try {
                    fOut.close();
                } catch (IOException e) {
                    bSaved = false;
                    e.printStackTrace();
                } finally {
                    // Runs once close has been tried, even if close threw; the cached path is
                    // sent only if it was written completely, otherwise the original is sent.
                    if (bSaved) {
                        sendImageMessage(packageName, imageWhiteBG);
                    } else {
                        // A partial or empty cache file is removed so that the next call redraws
                        // it instead of reusing it.
                        FileUtils.deleteFile(file);
                        sendImageMessage(packageName, new File(strOriginalPath).getAbsolutePath());
                    }
                }
            }catch (Exception e) {
                // Fall back to sending the original image.
                sendImageMessage(packageName, new File(strOriginalPath).getAbsolutePath());
            }

        }else{
            try{
                // On a cache hit the file is decoded only to confirm that it is a valid image
                // before its path is sent.
                Bitmap bitmap = BitmapFactory.decodeFile(fileWhiteBG1.getAbsolutePath());
                // Throws if the cached file can't be decoded.
                bitmap.getWidth();
                if(SLog.isLoggable())
                    SLog.debug("StickerSender" , "fileWhiteBG.exists() true");
                sendImageMessage(packageName, fileWhiteBG1.getAbsolutePath());
            }catch (Exception e) {
                // The broken cache file is deleted, so a retry takes the redraw path.
                Toast.makeText(context, "send failed, please try again.", Toast.LENGTH_SHORT).show();
                FileUtils.deleteFile(fileWhiteBG1);
            }
        }
    }
    /**
     * Every message carries the file name as description, the target package, the absolute path
     * and the MIME type image/png, and is posted to the app runtime under MSG_POST_IMAGE.
     */
    private static void sendImageMessage(final String packageName, final String filePath) {
        Bundle bundle = new Bundle();
        File file = new File(filePath);
        bundle.putString("desc", file.getName());
        bundle.putString("pkg", packageName);
        bundle.putString("file", filePath);
        bundle.putString("meta", "image/png");

        AppRuntime.getInstance().sendMessage(R.id.MSG_POST_IMAGE, bundle);
    }


}
