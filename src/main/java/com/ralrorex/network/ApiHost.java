/*
 * Maps relative API paths to full URLs. Callers register a path as root, legacy, v2 or v4 in
 * static collections. resolveUrl then joins baseUrl, an optional "/2" for legacy paths, a version
 * segment and the path. All of this state is static and shared, so a registration made anywhere
 * applies to every later call.
 */
package com.ralrorex.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiHost {

    private static String baseUrl;


    /**
     * Keyed by version label. addVersionPath is the only writer, and it only ever stores the "v2"
     * and "v4" keys.
     */
    private static Map<String, List<String>> versionedPaths = new HashMap<>();

    private static final List<String> legacyPaths = new ArrayList<>();


    private static final List<String> rootPaths = new ArrayList<>();

    /**
     * Must run before resolveUrl or ApiClient.init; until then baseUrl is null. The system
     * property wenwen.api.base points the app at another server.
     */
    public static void initBaseUrl() {


        baseUrl = System.getProperty("wenwen.api.base", "https://api.example");

    }


    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Repeated registrations are ignored, so each path appears once in the list.
     */
    public static void addRootPath(String path) {
        if (!rootPaths.contains(path)) {
            rootPaths.add(path);
        }
    }

    public static void addLegacyPath(String path) {
        if (!legacyPaths.contains(path)) {
            legacyPaths.add(path);
        }
    }

    public static boolean isRootPath(String path) {
        return rootPaths.contains(path);
    }

    public static void addV2Path(String path) {
        String version = "v2";
        addVersionPath(path, version);
    }

    public static void addV4Path(String path) {
        String version = "v4";
        addVersionPath(path, version);
    }

    /**
     * Creates the version's list on first use. When the list already existed, the put afterwards
     * stores the same list again.
     */
    private static void addVersionPath(String path, String version) {
        List<String> versionList;
        if (versionedPaths.get(version) == null) {
            versionList = new ArrayList<>();
        } else {
            versionList = versionedPaths.get(version);
        }
        if (!versionList.contains(path)) {
            versionList.add(path);
        }
        versionedPaths.put(version, versionList);
    }

    public static String resolveUrl(String partUrl) {
        String result;

        String headUrl = baseUrl;
        if (rootPaths.contains(partUrl)) {
            result = headUrl + partUrl;
        } else {
            if (legacyPaths.contains(partUrl)) {
                headUrl = headUrl + "/2";
            }

            if (versionedPaths.containsKey("v2")) {
                List<String> v2List = versionedPaths.get("v2");
                if (v2List != null && v2List.size() > 0 && v2List.contains(partUrl)) {
                    return headUrl + "/v2" + partUrl;
                }
            }

            if (versionedPaths.containsKey("v3")) {
                List<String> v2List = versionedPaths.get("v3");
                if (v2List != null && v2List.size() > 0 && v2List.contains(partUrl)) {
                    return headUrl + "/v3" + partUrl;
                }
            }

            if (versionedPaths.containsKey("v4")) {
                List<String> v4List = versionedPaths.get("v4");
                if (v4List != null && v4List.size() > 0 && v4List.contains(partUrl)) {
                    return headUrl + "/v4" + partUrl;
                }
            }

            result = headUrl + "/v1" + partUrl;
        }

        return result;
    }


}
