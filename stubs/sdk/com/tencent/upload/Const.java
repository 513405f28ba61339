// Stand-in for the Tencent cloud upload SDK (not served): constants.
package com.tencent.upload;

public class Const {
    public enum FileType {
        Photo, Video, File
    }
}
