/*
 * Writes the contents of a source directory into a zip file at the path given to the constructor.
 * zip walks the directory's top-level entries, recursing into subdirectories through zipDirectory
 * and copying each regular file through zipFile. Entry names are therefore relative to the source
 * directory and do not include its own name. All entries share one ZipOutputStream, which zip
 * closes at the end, and any I/O failure is rethrown as a RuntimeException.
 */
package com.soldelio.ui.skinui.custom;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {

    /**
     * ZIP文件
     */
    private File file;

    /**
     * Only records the path; zip creates or overwrites the file.
     */
    public ZipCompressor(String zipFileName){
        file = new File(zipFileName);
    }

    /**
     * 压缩
     */
    public final void zip(String srcPathName){
        // 根据源文件夹生成其file
        File srcdir = new File(srcPathName);
        // A missing source throws before the output file is opened, so an existing zip at the
        // target path is not truncated.
        if(!srcdir.exists()){
            throw new RuntimeException(srcPathName + "不存在！");
        }
        try{
            // 构建FileOutputStream对象，获取输出流
            FileOutputStream out = new FileOutputStream(file);
            CheckedOutputStream cos = new CheckedOutputStream(out,new CRC32());
            ZipOutputStream zos = new ZipOutputStream(cos);
            try {

            // 逐个压缩源文件夹下的文件和文件夹
            for(File f : srcdir.listFiles()){
                // If the source is a plain file, listFiles returns null, and the loop's
                // NullPointerException is wrapped by the catch below.
                if (f.isDirectory()){
                    zipDirectory(f, zos, "");
                }else{
                    zipFile(f, zos, "");
                }
            }

            } finally {
                // Closing the ZipOutputStream finishes the archive and also closes the checked and
                // file streams beneath it.
                zos.close();
            }
        }catch(Exception e){
            // Failures from writing or closing surface as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * 压缩文件夹里的文件，递归调用
     */
    private void zipDirectory(File dir, ZipOutputStream zos, String base) {
        if (!dir.exists())
            return;
        // Returns null for an unreadable directory, in which case the loop throws.
        File[] files = dir.listFiles(); // 得到dir下的文件或文件夹
        for (int i = 0; i < files.length; i++) {
            // 文件或文件夹
            File file = files[i];
            // Prefix for this directory's children; with base "" and directory "img", file a.png
            // becomes "img/a.png", and a nested folder gets "img/icons/". An empty directory adds
            // no entry.
            String name = base + dir.getName() + "/";
            // 如果是目录则递归压缩，否则压缩单个文件
            if (file.isDirectory()) {
                // Prints each path to standard output.
                System.out.println("压缩：" + name + file.getName());
                zipDirectory(file, zos, name);
            } else {
                System.out.println("压缩：" + name + file.getName());
                zipFile(file, zos, name);
            }
        }
    }

    /**
     * 压缩单个文件
     */
    private static void zipFile(File file, ZipOutputStream zos, String base) {
        // A file that no longer exists is skipped without error.
        if (!file.exists()) {
            return;
        }

        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
                    file));
            try {
            ZipEntry entry = new ZipEntry(base + file.getName());

            // Starting a new entry also closes the previous one, so no explicit closeEntry is
            // needed between files.
            zos.putNextEntry(entry);
            int count;
            byte data[] = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1.
            while ((count = bis.read(data, 0, 8192)) != -1) {
                zos.write(data, 0, count);
            }
            } finally {
                // Only the input stream is closed here; the output stream stays open for the next
                // entry.
                bis.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
