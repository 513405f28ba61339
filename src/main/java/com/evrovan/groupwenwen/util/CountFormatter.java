/*
 * Formats counts for display with the 万 (ten-thousand) unit, and copies one stream into another in
 * buffered chunks.
 */
package com.evrovan.groupwenwen.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CountFormatter {

    public static String format(int count) {
        String formattedCount = "";

        // Only counts strictly above 10000 are abbreviated, truncated to one decimal. 12345 gives
        // 1, then 2345 / 1000 = 2, so "1.2万"; 20000 gives "2万"; 10000 itself stays "10000".
        if (count > 10000) {
            int tempInt = 0;
            tempInt = count / 10000;
            formattedCount += tempInt;
            tempInt = (count % 10000) / 1000;
            if (tempInt > 0) {
                formattedCount += ("." + tempInt + "万");
            } else {
                formattedCount += "万";
            }

        } else {
            formattedCount += count;
        }
        return formattedCount;
    }

    /**
     * Reads 4096-byte chunks until end of stream, then closes both streams, so callers must not
     * reuse them.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        input = new BufferedInputStream(input);
        output = new BufferedOutputStream(output);

        byte[] data = new byte[4096];
        int count;
        while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
        }

        input.close();

        output.flush();
        output.close();
    }
}
