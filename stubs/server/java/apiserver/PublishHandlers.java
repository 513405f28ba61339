package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static apiserver.Json.obj;

/**
 * Publishing (multipart forms): posts/articles, questions, votes, answers and feedback, new or
 * edited. Uploaded files are not kept; each becomes a server picture named after the upload, and
 * the local picture links in the content are pointed at those pictures in order.
 */
final class PublishHandlers {

    private static final Pattern IMG_SRC = Pattern.compile("(<img[^>]*src=\")([^\"]*)(\")");

    private PublishHandlers() {
    }

    static void register(ApiServer s, final Store store, final Views v) {
        // PublishResult.data: the new or edited article
        s.route("/submit/ldapp/article/publish", r -> v.article(r, saveArticle(store, r, null)));
        s.route("/submit/ldapp/article/modify", r -> {
            Store.Article a = store.article(r.id("id"));
            requireAuthor(r, a.author);
            Store.requireLive(a.deleted, "文章");
            return v.article(r, saveArticle(store, r, a));
        });

        // PublishResult.data / CommentPkResponse.data: the new or edited answer
        s.route("/submit/ldapp/answer/publish", r -> v.answer(r, saveAnswer(store, r, null)));
        s.route("/submit/ldapp/answer/modify", r -> {
            Store.Answer a = store.answer(r.id("id"));
            requireAuthor(r, a.author);
            Store.requireLive(a.deleted, "回答");
            return v.answer(r, saveAnswer(store, r, a));
        });

        // a question, new or edited (question_id)
        s.route("/v1/question/createnormal", r -> v.question(r, saveQuestion(store, r, null, false)));
        s.route("/v1/question/modify", r -> v.question(r, saveQuestion(store, r, ownQuestion(store, r), false)));

        // a vote: type 1 with option texts (viewpoints, a JSON array), type 2 with option pictures (opt_images[])
        s.route("/v1/question/createvote", r -> v.question(r, saveQuestion(store, r, null, true)));
        s.route("/v1/question/modifyvote", r -> v.question(r, saveQuestion(store, r, ownQuestion(store, r), true)));

        // feedback with optional pictures: kept with the sender and the names of the files
        s.route("/v1/app/feedback", r -> {
            String content = r.str("content", "").trim();
            if (content.isEmpty()) {
                throw ApiError.bad("请输入反馈内容");
            }
            List<String> names = new ArrayList<>();
            for (String[] f : r.files) {
                names.add(f[1]);
            }
            store.feedbacks.add(obj("uid", r.uid(), "content", content, "files", names, "time", store.now() / 1000));
            return String.valueOf(store.feedbacks.size());
        });
    }

    private static void requireAuthor(Request r, String author) throws ApiError {
        if (!r.requireUser().uid.equals(author)) {
            throw ApiError.bad("只能修改自己发布的内容");
        }
    }

    private static Store.Question ownQuestion(Store store, Request r) throws ApiError {
        Store.Question q = store.question(r.id("question_id"));
        requireAuthor(r, q.author);
        Store.requireLive(q.deleted, "问题");
        return q;
    }

    private static Store.Article saveArticle(Store store, Request r, Store.Article a) throws ApiError {
        Store.User u = r.requireUser();
        String title = r.str("title", "").trim();
        String content = r.str("content", "").trim();
        List<Store.Video> videos = videos(r);
        List<String> topics = topics(store, r, "topic_ids", "tag_ids");
        boolean isNew = a == null;
        if (isNew) {
            a = new Store.Article();
            a.id = store.nextId();
            a.author = u.uid;
            a.created = store.now();
        }
        List<String> pics = pictures(store, r, "image_file", "image_file[]", "video_images[]");
        content = pointPictures(content, pics);
        if (Views.plainText(content).isEmpty() && pics.isEmpty() && videos.isEmpty() && a.pics.isEmpty()) {
            throw ApiError.bad("请输入内容");
        }
        if (title.length() > 50) {
            throw ApiError.bad("标题不能超过50个字");
        }
        a.title = title;
        a.content = content;
        if (isNew || !pics.isEmpty()) {
            a.pics = pics;
        }
        if (isNew || !videos.isEmpty()) {
            a.videos = videos;
        }
        if (isNew || !topics.isEmpty()) {
            a.topics = topics;
        }
        a.openType = !a.videos.isEmpty() ? 11 : Views.plainText(content).isEmpty() && !a.pics.isEmpty() ? 12 : 1;
        store.articles.put(a.id, a);
        return a;
    }

    private static Store.Answer saveAnswer(Store store, Request r, Store.Answer a) throws ApiError {
        Store.User u = r.requireUser();
        String content = r.str("content", "").trim();
        List<Store.Video> videos = videos(r);
        boolean isNew = a == null;
        if (isNew) {
            String qid = r.str("qid", r.str("question_id", null));
            if (qid == null) {
                throw ApiError.bad("缺少参数 qid");
            }
            Store.Question q;
            try {
                q = store.question(Long.parseLong(qid));
            } catch (NumberFormatException e) {
                throw ApiError.bad("参数错误 qid");
            }
            Store.requireLive(q.deleted, "问题");
            for (Store.Answer other : store.answersOf(q.id)) {
                if (other.author.equals(u.uid)) {
                    throw ApiError.bad("你已经回答过这个问题了");
                }
            }
            a = new Store.Answer();
            a.id = store.nextId();
            a.question = q.id;
            a.author = u.uid;
            a.created = store.now();
            a.viewpoint = r.integer("viewpoint", 0);
        }
        List<String> pics = pictures(store, r, "image_file", "image_file[]", "video_images[]");
        content = pointPictures(content, pics);
        if (Views.plainText(content).length() < 2 && pics.isEmpty() && videos.isEmpty()) {
            throw ApiError.bad("内容描述不能少于2个字噢");
        }
        if (Views.plainText(content).length() > 2000) {
            throw ApiError.bad("内容超字数啦！");
        }
        a.content = content;
        if (isNew || !pics.isEmpty()) {
            a.pics = pics;
        }
        if (isNew || !videos.isEmpty()) {
            a.videos = videos;
        }
        if (isNew) {
            store.answers.put(a.id, a);
            MessageHandlers.notify(store, store.questions.get(a.question).author, u.uid, MessageHandlers.ANSWER,
                    a.question, a.id, 0, 0);
        }
        return a;
    }

    private static Store.Question saveQuestion(Store store, Request r, Store.Question q, boolean vote) throws ApiError {
        Store.User u = r.requireUser();
        String title = r.str("title", "").trim();
        if (title.length() < 4) {
            throw ApiError.bad("问题描述不能少于4个字");
        }
        if (title.length() > 100) {
            throw ApiError.bad("问题不能超过100个字");
        }
        List<String> topics = topics(store, r, "category_id", "tag_ids");
        List<String> options = new ArrayList<>();
        int type = 0;
        if (vote) {
            type = "2".equals(r.str("type")) ? 2 : 1;
            if (type == 1) {
                for (JsonElement e : parseArray(r.str("viewpoints", "[]"))) {
                    if (!e.getAsString().trim().isEmpty()) {
                        options.add(e.getAsString().trim());
                    }
                }
            } else {
                options = pictures(store, r, "opt_images[]");
            }
            if (options.size() < 2 && (q == null || q.options.size() < 2)) {
                throw ApiError.bad("投票最少2个选项哦");
            }
        }
        boolean isNew = q == null;
        if (isNew) {
            q = new Store.Question();
            q.id = store.nextId();
            q.author = u.uid;
            q.created = store.now();
        }
        q.title = title;
        q.type = type;
        if (isNew || !options.isEmpty()) {
            q.options = options;
        }
        if (isNew || !topics.isEmpty()) {
            q.topics = topics;
        }
        if (type != 2) {
            List<String> pics = pictures(store, r, "image_file", "image_file[]");
            if (isNew || !pics.isEmpty()) {
                q.pics = pics;
            }
        }
        store.questions.put(q.id, q);
        if (isNew) {
            Store.follow(store.questionFollows, u.uid, q.id, store.nextId());
        }
        return q;
    }

    /** Topic ids from comma lists in the named parameters; an unknown id is the app's error. */
    private static List<String> topics(Store store, Request r, String... names) throws ApiError {
        List<String> ids = new ArrayList<>();
        for (String name : names) {
            for (String id : r.str(name, "").split(",")) {
                id = id.trim();
                if (!id.isEmpty() && !ids.contains(id)) {
                    store.topic(id);
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * The uploaded pictures of the named fields, kept and served here, in upload order. Questions,
     * votes and feedback send their files with neither a file name nor a media type, so those
     * parts arrive as plain fields of the file field's name: their bytes are the pictures too.
     */
    private static List<String> pictures(Store store, Request r, String... fields) {
        List<String> pics = new ArrayList<>();
        for (String field : fields) {
            for (byte[] picture : r.parts(field)) {
                pics.add(store.keepPicture("upload", picture));
            }
        }
        return pics;
    }

    /** Points the i-th picture link of the content at the i-th uploaded picture. */
    static String pointPictures(String content, List<String> pics) {
        Matcher m = IMG_SRC.matcher(content);
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (m.find()) {
            String src = i < pics.size() ? pics.get(i) : m.group(2);
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + src + m.group(3)));
            i++;
        }
        m.appendTail(out);
        return out.toString();
    }

    /** videos=[{"url","duration","image_url"}] as the publish form sends them. */
    private static List<Store.Video> videos(Request r) throws ApiError {
        List<Store.Video> videos = new ArrayList<>();
        for (JsonElement e : parseArray(r.str("videos", "[]"))) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("url") || o.get("url").getAsString().isEmpty()) {
                throw ApiError.bad("视频地址为空");
            }
            Store.Video video = new Store.Video();
            video.url = o.get("url").getAsString();
            video.duration = o.has("duration") ? (int) o.get("duration").getAsDouble() : 0;
            video.cover = o.has("image_url") ? o.get("image_url").getAsString() : "/img/cover-" + Math.abs(video.url.hashCode()) + ".png";
            videos.add(video);
        }
        return videos;
    }

    private static JsonArray parseArray(String json) throws ApiError {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonArray()) {
                throw ApiError.bad("参数格式错误");
            }
            return e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiError.bad("参数格式错误");
        }
    }
}
