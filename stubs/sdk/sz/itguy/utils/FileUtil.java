// Stand-in for the WXLikeVideo recorder library (sz.itguy, not served): file helpers.
package sz.itguy.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
