package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call as the app sends it: the path, every parameter (query string, url-encoded form and
 * multipart fields all land in one map), the names of uploaded files, the bytes of each multipart
 * part, the cookie values and the user the cookie names (null for a guest).
 */
final class Request {

    final String method;
    final String path;
    /** "http://host:port" as the app addressed the server; used to build links back to it. */
    final String base;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Uploaded files: field name and file name of each part that carried a file. */
    final List<String[]> files = new ArrayList<>();
    /** The bytes of each multipart part by field name, in upload order (files and fields alike). */
    final Map<String, List<byte[]>> parts = new LinkedHashMap<>();
    final Map<String, String> cookies = new LinkedHashMap<>();
    Store.User user;

    Request(String method, String path, String base) {
        this.method = method;
        this.path = path;
        this.base = base;
    }

    static Request read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        Request request = new Request(exchange.getRequestMethod(),
                exchange.getRequestURI().getRawPath(), "http://" + host);
        request.parseForm(exchange.getRequestURI().getRawQuery());
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                request.parseCookie(header);
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && type != null) {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                request.parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                request.parseMultipart(body, type);
            }
        }
        return request;
    }

    // ---- parameters ----

    String str(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The value, or def when the parameter is missing, empty or the text "null". */
    String str(String name, String def) {
        String value = str(name);
        return value == null || value.isEmpty() || "null".equals(value) ? def : value;
    }

    int integer(String name, int def) {
        String value = str(name, null);
        if (value == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A number the call cannot do without; a missing or malformed one is the app's error. */
    long id(String name) throws ApiError {
        String value = str(name, null);
        if (value == null) {
            throw ApiError.bad("缺少参数 " + name);
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数错误 " + name);
        }
    }

    String required(String name) throws ApiError {
        String value = str(name, null);
        if (value == null) {
            throw ApiError.bad("缺少参数 " + name);
        }
        return value;
    }

    /** A page size: the sent limit, or def when none was sent or it is not positive; at most 50. */
    int limit(String name, int def) {
        int limit = integer(name, def);
        return limit <= 0 ? def : Math.min(limit, 50);
    }

    Store.User requireUser() throws ApiError {
        if (user == null) {
            throw ApiError.needLogin();
        }
        return user;
    }

    String uid() {
        return user == null ? null : user.uid;
    }

    /** The bytes of the parts sent under the field (none: empty). */
    List<byte[]> parts(String field) {
        List<byte[]> sent = parts.get(field);
        return sent == null ? new ArrayList<byte[]>() : sent;
    }

    // ---- parsing ----

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<>();
            params.put(name, values);
        }
        values.add(value);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(name), decode(value));
        }
    }

    private void parseCookie(String header) {
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
    }

    /** Splits a multipart body on its boundary; parts with a filename are files, others fields. */
    private void parseMultipart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            boolean isFile = fileName != null || headers.toLowerCase().contains("content-type: file")
                    || headers.toLowerCase().contains("content-type: image") || headers.toLowerCase().contains("content-type: video");
            if (name != null) {
                parts.computeIfAbsent(name, k -> new ArrayList<>()).add(Arrays.copyOfRange(body, contentStart, contentEnd));
                if (isFile) {
                    files.add(new String[]{name, fileName == null ? "" : fileName,
                            String.valueOf(contentEnd - contentStart)});
                } else {
                    add(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = key + "=\"";
        int at = headers.indexOf("; " + marker);
        if (at < 0) {
            at = headers.indexOf(";" + marker);
            if (at < 0) {
                return null;
            }
            at += 1;
        } else {
            at += 2;
        }
        int from = at + marker.length();
        int end = headers.indexOf('"', from);
        return end < 0 ? null : headers.substring(from, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
