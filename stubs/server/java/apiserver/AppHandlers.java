package apiserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.Json.obj;

/**
 * App-level calls: configuration, upgrade check, push client id, statistics and pings, login
 * reports, share counts and the upload signature.
 */
final class AppHandlers {

    private AppHandlers() {
    }

    static void register(ApiServer s, final Store store) {
        // AppConfigInfo.data = AppConfigData: the links the app shows (search-image page, terms, privacy)
        s.route("/v1/app/getconfig", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : store.config.app.entrySet()) {
                data.put(e.getKey(), Views.url(r, e.getValue()));
            }
            return data;
        });

        // UpgradeInfo.data = UpgradeData: the newest version known to the server; the app compares
        s.route("/v1/app/upgrade", r -> {
            Map<String, Object> u = store.config.upgrade;
            boolean force = Boolean.TRUE.equals(u.get("force"));
            return obj("version", u.get("version"),
                    "url", u.get("url") == null ? null : Views.url(r, String.valueOf(u.get("url"))),
                    "changeLog", u.get("changeLog"),
                    "force", force);
        });

        // the push client id of the user (an empty id switches pushes off for that user)
        s.route("/v1/app/upclientid", r -> {
            String clientId = r.str("clientid", "");
            if (r.user != null) {
                r.user.clientId = clientId;
            }
            store.counters.merge("clientid:" + (r.user == null ? "guest" : r.user.uid), 1, Integer::sum);
            return clientId;
        });

        // statistics batches from PerformanceManager, PerformanceHelper and VideoMonitor: kept and counted
        s.route("/v1/app/upstatis", r -> {
            String statis = r.str("statis");
            if (statis == null) {
                throw ApiError.bad("缺少参数 statis");
            }
            store.statistics.add(statis);
            return obj("count", store.statistics.size());
        });

        // page and action pings (StatisticReporter): counted per channel
        s.route("/pr/pingd/", r -> {
            String ch = r.str("ch", "unknown");
            store.pings.merge(ch, 1, Integer::sum);
            return obj("ch", ch, "count", store.pings.get(ch));
        });

        // who logged in from where (origin 2 = Android), and logouts
        s.route("/submit/ldapp/userinfo/report", r -> {
            Store.User u = r.requireUser();
            String key = "login:" + u.uid + ":" + r.str("origin", "0");
            store.counters.merge(key, 1, Integer::sum);
            return String.valueOf(store.counters.get(key));
        });
        s.route("/submit/ldapp/loginout/report", r -> {
            Store.User u = r.requireUser();
            String key = "logout:" + u.uid + ":" + r.str("origin", "0");
            store.counters.merge(key, 1, Integer::sum);
            u.clientId = null;
            return String.valueOf(store.counters.get(key));
        });

        // a share of some content to a destination (1 QQ, 2 Qzone, 3 WeChat, 4 Moments): counted
        s.route("/v1/app/share", r -> {
            String key = r.str("target_type", "0") + ":" + r.required("target_id") + ":" + r.str("dest", "0");
            store.shares.merge(key, 1L, Long::sum);
            return obj("count", store.shares.get(key));
        });

        // VideoSignModel.data = VideoSignData: a signature for the video upload, for logged-in users
        s.route("/v1/app/cdnauth", r -> {
            Store.User u = r.requireUser();
            long expires = store.now() / 1000 + 3600;
            String bucket = store.config.app.containsKey("video_bucket") ? store.config.app.get("video_bucket") : "videos";
            return obj("sign", sha1(u.uid + ":" + bucket + ":" + expires), "bucket", bucket, "expires", expires);
        });

        // a video was played: counts a play on the article's first video
        s.route("/v1/article/playvideo", r -> {
            Store.Article a = store.article(r.id("article_id"));
            if (a.videos.isEmpty()) {
                throw ApiError.bad("该文章没有视频");
            }
            a.videos.get(0).plays++;
            return String.valueOf(a.videos.get(0).plays);
        });

        s.route("/sns/oauth2/access_token", AppHandlers::weixinToken);

        // CommonResponse.data: a fresh playable address for the video of an article
        s.route("/wapi/ldapp/video/update-url", r -> {
            long id = r.id("aid");
            List<Store.Video> videos = store.articles.containsKey(id) ? store.article(id).videos
                    : store.answer(id).videos;
            if (videos.isEmpty()) {
                throw ApiError.bad("没有可播放的视频");
            }
            return Views.url(r, store.videoLink(videos.get(0).url));
        });
    }

    /**
     * The WeChat code-for-token exchange (oauth2/access_token) the login screen calls with the
     * code the WeChat sign-in hands it: a code gives the same openid every time.
     */
    static Object weixinToken(Request r) {
        String code = r.str("code", null);
        if (code == null || !"authorization_code".equals(r.str("grant_type"))) {
            return Json.top("errcode", 40029, "errmsg", "invalid code");
        }
        String openid = "o" + sha1(r.str("appid", "") + ":" + code).substring(0, 27);
        return Json.top("access_token", sha1("access:" + openid + ":" + System.nanoTime()),
                "expires_in", 7200,
                "refresh_token", sha1("refresh:" + openid),
                "openid", openid,
                "scope", "snsapi_userinfo",
                "unionid", "u" + openid.substring(1));
    }

    static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
