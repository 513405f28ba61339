/*
 * File-system helpers: the recursive size of a file or folder in mebibytes, and extraction of a
 * bare file name from a path.
 */
package com.evrovan.groupwenwen.util;

import java.io.File;

public class FileUtils {

    public static final String TAG = FileUtils.class.getSimpleName();

    public static double getSizeInMb(File root) {
        double sizeInMb = 0;
        if (root.exists()) {
            // Directories sum their children recursively; a null listing from listFiles, as for an
            // unreadable folder, adds 0.
            if (root.isDirectory()) {
                File files[] = root.listFiles();
                if (null != files) {
                    for (File f : files) {
                        sizeInMb += getSizeInMb(f);
                    }
                }
            } else {
                // Bytes are divided by 1024 twice; for example, 5242880 bytes gives 5.0.
                sizeInMb = root.length() / 1024d / 1024d;
            }
        } else {
            // A missing path is reported on standard output and counts as 0.
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }

        return sizeInMb;
    }

    public static String getFileNameWithoutExtension(String path) {
        String fileNameWithOutExt = null;
        if (null != path && path.length() > 0) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf("/");
            // For /x/photo.jpg, slash is 2 and dot is 8, giving photo. A path with no dot, or with
            // a dot only in a folder name, gives the fixed name compress_pic; null or empty input
            // gives null.
            if ((dot > -1) && (dot < (path.length())) && (slash < dot)) {
                fileNameWithOutExt = path.substring(slash + 1, dot);
            } else {
                fileNameWithOutExt = "compress_pic";
            }
        }
        return fileNameWithOutExt;
    }
}
