/*
 * Creates a directory together with any missing parents, and returns it whether or not mkdirs
 * succeeded.
 */
package com.valbevan.tenma.utils;

import java.io.File;

public class FileUtil {

    /**
     * 创建目录，包括上级目录
     */
    public static File createSDDir(String dirName) {
        File dir = new File(dirName);
        dir.mkdirs();
        return dir;
    }
}
