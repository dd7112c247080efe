// Stand-in for shuyu waveview's FileUtils: file helpers the app calls.
package com.shuyu.waveview;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    /** 删除文件；路径为空或文件不存在时什么也不做 */
    public static void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) return;
        File file = new File(filePath);
        if (file.isFile()) file.delete();
    }
}
