/*
 * Resolves the install's channel label and remembers the one seen at first activation. getChannel
 * tries, in order, a static cache, the saved ldchannel value, the Walle channel reader and a
 * META-INF entry in the APK, then falls back to the given default. getRawChannel and
 * saveRawChannel keep a separate raw_channel value that defaults to the current channel.
 */
package com.ralrorex.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    /**
     * Once set, even to a default, every later getChannel call returns it whatever default is
     * passed.
     */
    private static String ldChannel;
    private static String rawChannel;

    /**
     * 获取包的渠道号
     */
    public static String getRawChannel(Context context) {
        if (!TextUtils.isEmpty(rawChannel)) {
            return rawChannel;
        }
        String defaultChannel = getDefaultChannel(context);
        // Nothing is written here, so without a prior saveRawChannel the raw channel equals the
        // current one.
        rawChannel = DraftStore.getString(context.getApplicationContext(), "raw_channel", defaultChannel);

        Logger.logError("read:channel mRawChannel=" + rawChannel);
        return rawChannel;
    }

    /**
     * 记录激活包的渠道号
     */
    public static void saveRawChannel(Context context) {
        String defaultChannel;

        String rawChannel = DraftStore.getString(context.getApplicationContext(), "raw_channel", null);
        // Only the first call finds no saved value, so the first run's channel is kept and later
        // channel changes do not replace it.
        if (rawChannel == null) {
            defaultChannel = getDefaultChannel(context);
            // Sets both the local variable and the static cache.
            rawChannel = ChannelUtil.rawChannel = defaultChannel;
            Logger.logError("write:channel mRawChannel=" + rawChannel);
            DraftStore.putString(context, "raw_channel", rawChannel);
        }
    }

    /**
     * 获取渠道号
     */
    public static String getDefaultChannel(Context context) {
        return getChannel(context, "1001");
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(ldChannel)) {
            return ldChannel;
        } else {
            ldChannel = DraftStore.getString(context, "ldchannel", "");
        }
        if (!TextUtils.isEmpty(ldChannel)) {
            return ldChannel;
        } else {
        	ldChannel = com.meituan.android.walle.WalleChannelReader.getChannel(context.getApplicationContext());
        }
        if (!TextUtils.isEmpty(ldChannel)) {
            return ldChannel;
        } else {
            ldChannel = readChannelFromApk(context, "ldchannel");
        }
        // Only a value read from the APK entry is saved back; a Walle result returns earlier and
        // is held only in memory.
        if (!TextUtils.isEmpty(ldChannel)) {
            /*设置了渠道号*/
            DraftStore.putString(context, "ldchannel", ldChannel);
            return ldChannel;
        } else {
            ldChannel = defaultChannel;
            return defaultChannel;
        }
    }

    private static String readChannelFromApk(Context context, String prefix) {

        String path = context.getApplicationInfo().sourceDir;
        ZipFile apkZip = null;
        String channel = "";

        prefix = "META-INF/" + prefix;
        try {
            apkZip = new ZipFile(path);
            Enumeration<? extends ZipEntry> enumeration = apkZip.entries();

            while (enumeration.hasMoreElements()) {

                ZipEntry entry = enumeration.nextElement();
                String entryName = entry.getName();

                if (entryName.startsWith(prefix)) {
                    channel =  entryName;
                    break;
                }
            }
        } catch (IOException ioe) {
            // Read errors are only printed, which leaves channel empty, so the method returns an
            // empty string.
            ioe.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        // Example: an entry META-INF/ldchannel_abc_1 splits into three parts, and the text after
        // the first underscore, abc_1, is returned. With no match or no underscore the split
        // yields one part and an empty string comes back.
        String[] strings = channel.split("_");
        if (strings != null && strings.length >= 2) {
            channel = channel.substring(strings[0].length() + 1);
            return channel;
        }
        return "";
    }
}
