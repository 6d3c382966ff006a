/*
 * Deletes a regular file; directories and missing paths return false and are left untouched.
 */
package com.common.util;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
