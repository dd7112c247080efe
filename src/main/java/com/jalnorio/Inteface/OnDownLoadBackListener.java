/*
 * Callback that hands its implementer a list of FileInfo entries.
 */
package com.jalnorio.Inteface;

import com.jalnorio.Model.FileInfo;

import java.util.ArrayList;

public interface OnDownLoadBackListener {

    void onDownloadSize(ArrayList<FileInfo> FileInfoList);
}
