/*
 * Sums the byte size of a directory tree, formats a byte count with one decimal and a B/K/M/G
 * unit, and deletes a directory tree depth-first.
 */
package com.valbevan.tenma.utils;

import java.io.File;
import java.text.DecimalFormat;

public class GetFileSizeUtil {

    /**
     * 文件夹大小，包括各级子目录
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        File[] files = f.listFiles();
        // listFiles returns null for a plain file or an unlistable path, so that path's own length
        // is returned.
        if (files == null) {
            return f.length();
        }
        for (File file : files) {
            size += file.isDirectory() ? getFileSize(file) : file.length();
        }
        return size;
    }

    /**
     * 转换文件大小，保留一位小数
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.0");
        // The thresholds are 1024, 1024² and 1024³; for example, 1536 bytes gives 1.5K and 1023
        // gives 1023.0B.
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "M";
        } else {
            return df.format((double) fileS / 1073741824) + "G";
        }
    }

    /**
     * 删除目录及其中的文件
     */
    public static boolean deleteDirectory(String filePath) {
        File dir = new File(filePath);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Contents are removed first because File.delete only removes empty
                    // directories. The returned result reflects only the top directory's own
                    // delete.
                    deleteDirectory(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}
