package apiserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the server knows, kept in memory while it runs and filled from the seed file at
 * start. Every id comes from one counter, so a larger id is always a newer item; list anchors are
 * ids. Callers hold the store's lock (the dispatcher runs one call at a time).
 */
final class Store {

    // ---- entities (field names are also the seed file's keys) ----

    static final class User {
        String uid;
        String nickName;
        String portrait;
        String intro;
        int verifyType;
        String verifyMsg;
        String phone;
        /** Login keys that map to this user, e.g. "qq:10001", "wx:openid", "sg:sgid". */
        List<String> logins = new ArrayList<>();
        String ldkey;
        int receivePush = 1;
        String clientId;
        int ago;
        long created;
        /** Registered by a sign-in whose user info has not been asked for yet. */
        boolean isNew;
    }

    static final class Topic {
        String id;
        String name;
        String icon;
        String desc;
        /** The area (first-level topic) this topic belongs to; null for an area itself. */
        String parent;
        /** Shown as a home channel to users who follow no topic. */
        boolean home;
        int ago;
        long created;
    }

    static final class Video {
        String url;
        String cover;
        int duration;
        int plays;
    }

    static final class Question {
        long id;
        String author;
        String title;
        String content;
        List<String> pics = new ArrayList<>();
        List<String> topics = new ArrayList<>();
        /** 0 normal, 1 text vote, 2 photo vote (the type the publish form sends). */
        int type;
        /** Vote options (text or picture url), indexed from 1 in the replies. */
        List<String> options = new ArrayList<>();
        int pv;
        boolean deleted;
        int ago;
        long created;
    }

    static final class Answer {
        long id;
        long question;
        String author;
        String content;
        List<String> pics = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        boolean recommended;
        int viewpoint;
        boolean deleted;
        int ago;
        long created;
    }

    static final class Article {
        long id;
        String author;
        String title;
        String content;
        List<String> pics = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<String> topics = new ArrayList<>();
        /** 0 rich article, 1 text, 2 web page, 11 video, 12 picture set. */
        int openType = 1;
        String srcUrl;
        String srcName;
        int pv;
        boolean deleted;
        int ago;
        long created;
    }

    static final class Comment {
        long id;
        /** "answer", "article" or "question" (vote opinions). */
        String on;
        long target;
        String author;
        String content;
        /** The comment this one replies to, 0 for none. */
        long refer;
        boolean deleted;
        int ago;
        long created;
    }

    static final class Message {
        long id;
        String owner;
        /** Who caused it, newest first (a praise message gathers everyone who praised the same item). */
        List<String> users = new ArrayList<>();
        /** The app's message type, e.g. 10001 comment on my answer, 10047 praise of my answer, 27 answer recommended. */
        int type;
        /** The list it shows in: 1 reminders, 2 praise, 3 official. */
        int classify;
        /** Events gathered since the message was last read. */
        int count = 1;
        long question;
        long answer;
        long article;
        long comment;
        /** For a reply: my comment that was replied to. */
        long repliedTo;
        String text;
        boolean read;
        boolean deleted;
        int ago;
        long created;
    }

    static final class Config {
        /** Links and names /v1/app/getconfig hands out. */
        Map<String, String> app = new LinkedHashMap<>();
        /** The newest version for /v1/app/upgrade: version, url, changeLog, force. */
        Map<String, Object> upgrade = new LinkedHashMap<>();
        /** Static pages served under /pages/{name}: name -> [title, text]. */
        Map<String, List<String>> pages = new LinkedHashMap<>();
    }

    /** The seed file's layout. */
    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Answer> answers = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        /** [follower, followee] */
        List<List<String>> userFollows = new ArrayList<>();
        /** [uid, topicId] */
        List<List<String>> topicFollows = new ArrayList<>();
        /** [uid, questionId] */
        List<List<String>> questionFollows = new ArrayList<>();
        /** [uid, kind, id] with kind answer, article or comment */
        List<List<String>> praises = new ArrayList<>();
        /** [uid, kind, id] with kind answer, article or question */
        List<List<String>> collects = new ArrayList<>();
        /** [uid, questionId, option number] */
        List<List<String>> votes = new ArrayList<>();
        Config config = new Config();
    }

    // ---- state ----

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> logins = new HashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Question> questions = new LinkedHashMap<>();
    final Map<Long, Answer> answers = new LinkedHashMap<>();
    final Map<Long, Article> articles = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();
    Config config = new Config();

    /** follower uid -> followee uid -> id of the follow (its time order) */
    final Map<String, Map<String, Long>> userFollows = new HashMap<>();
    final Map<String, Map<String, Long>> topicFollows = new HashMap<>();
    final Map<String, Map<Long, Long>> questionFollows = new HashMap<>();
    /** uid -> "kind:id" -> id of the collect */
    final Map<String, Map<String, Long>> collects = new HashMap<>();
    /** "uid|kind|id" */
    final Set<String> praises = new HashSet<>();
    /** uid -> topics whose updates are pushed to the user */
    final Map<String, Set<String>> topicPush = new HashMap<>();
    /** question id -> uid -> chosen option numbers */
    final Map<Long, Map<String, List<Integer>>> votes = new HashMap<>();
    /** topic id -> uid -> {day of the last sign-in (days since 1970), days signed in a row} */
    final Map<String, Map<String, long[]>> signIns = new HashMap<>();
    /** phone -> code sent and not yet used */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Login tickets (QQ a2, WeChat access_token, sgid) that have expired. */
    final Set<String> expiredTickets = new HashSet<>();
    /**
     * The sign the links to videos served here (/media/...) carry; a link with another sign is
     * refused, as an expired CDN link is.
     */
    String videoSign = UUID.randomUUID().toString().replace("-", "");
    final Map<String, Long> shares = new HashMap<>();
    /** Uploaded pictures: the link each is served at (/img/...) -> the bytes sent. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Each upload's width and height, read once when it is kept. */
    final Map<String, int[]> uploadSizes = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    final List<String> statistics = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Map<String, Integer> pings = new LinkedHashMap<>();
    /** Counts by key: logins and logouts reported, client ids, SMS sent per phone and day. */
    final Map<String, Integer> counters = new LinkedHashMap<>();

    private long lastId;
    private long startTime = System.currentTimeMillis();

    long nextId() {
        return ++lastId;
    }

    long now() {
        return System.currentTimeMillis();
    }

    /** Keeps an uploaded picture; the link it is served at, named by the kind of picture it is. */
    String keepPicture(String name, byte[] bytes) {
        String link = "/img/" + name + "-" + nextId() + "." + Images.extension(bytes);
        uploads.put(link, bytes);
        uploadSizes.put(link, Images.size(bytes));
        return link;
    }

    /** A video link as handed out: the files served here carry the current sign. */
    String videoLink(String url) {
        return url != null && url.startsWith("/media/") ? url + "?sign=" + videoSign : url;
    }

    /** Whether a /media/ request names a stored video with the current sign. */
    boolean videoLinkValid(String path, String sign) {
        List<Video> videos = new ArrayList<>();
        for (Article a : articles.values()) {
            videos.addAll(a.videos);
        }
        for (Answer a : answers.values()) {
            videos.addAll(a.videos);
        }
        for (Video v : videos) {
            if (path.equals(v.url)) {
                return videoSign.equals(sign);
            }
        }
        return false;
    }

    // ---- loading ----

    static Store load(Path seedFile) throws IOException {
        Store store = new Store();
        if (seedFile != null) {
            try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
                store.fill(new Gson().fromJson(reader, Seed.class));
            }
        }
        return store;
    }

    private long time(int minutesAgo) {
        return startTime - minutesAgo * 60000L;
    }

    private void fill(Seed seed) {
        for (User u : seed.users) {
            u.created = time(u.ago);
            users.put(u.uid, u);
            for (String key : u.logins) {
                logins.put(key, u);
            }
            bump(u.uid);
        }
        for (Topic t : seed.topics) {
            t.created = time(t.ago);
            topics.put(t.id, t);
            bump(t.id);
        }
        for (Question q : seed.questions) {
            q.created = time(q.ago);
            questions.put(q.id, q);
            bump(String.valueOf(q.id));
        }
        for (Answer a : seed.answers) {
            a.created = time(a.ago);
            answers.put(a.id, a);
            bump(String.valueOf(a.id));
        }
        for (Article a : seed.articles) {
            a.created = time(a.ago);
            articles.put(a.id, a);
            bump(String.valueOf(a.id));
        }
        for (Comment c : seed.comments) {
            c.created = time(c.ago);
            comments.put(c.id, c);
            bump(String.valueOf(c.id));
        }
        for (Message m : seed.messages) {
            m.created = time(m.ago);
            messages.put(m.id, m);
            bump(String.valueOf(m.id));
        }
        for (List<String> f : seed.userFollows) {
            follow(userFollows, f.get(0), f.get(1), nextId());
        }
        for (List<String> f : seed.topicFollows) {
            follow(topicFollows, f.get(0), f.get(1), nextId());
        }
        for (List<String> f : seed.questionFollows) {
            follow(questionFollows, f.get(0), Long.parseLong(f.get(1)), nextId());
        }
        for (List<String> p : seed.praises) {
            praises.add(p.get(0) + "|" + p.get(1) + "|" + p.get(2));
        }
        for (List<String> c : seed.collects) {
            follow(collects, c.get(0), c.get(1) + ":" + c.get(2), nextId());
        }
        for (List<String> vote : seed.votes) {
            votes.computeIfAbsent(Long.parseLong(vote.get(1)), k -> new LinkedHashMap<>())
                    .computeIfAbsent(vote.get(0), k -> new ArrayList<>()).add(Integer.parseInt(vote.get(2)));
        }
        if (seed.config != null) {
            config = seed.config;
        }
    }

    private void bump(String id) {
        try {
            lastId = Math.max(lastId, Long.parseLong(id));
        } catch (NumberFormatException ignore) {
            // ids that are not numbers do not take part in the counter
        }
    }

    // ---- relations ----

    static <K> void follow(Map<String, Map<K, Long>> relation, String owner, K target, long id) {
        Map<K, Long> targets = relation.get(owner);
        if (targets == null) {
            targets = new LinkedHashMap<>();
            relation.put(owner, targets);
        }
        if (!targets.containsKey(target)) {
            targets.put(target, id);
        }
    }

    static <K> void unfollow(Map<String, Map<K, Long>> relation, String owner, K target) {
        Map<K, Long> targets = relation.get(owner);
        if (targets != null) {
            targets.remove(target);
        }
    }

    static <K> boolean follows(Map<String, Map<K, Long>> relation, String owner, K target) {
        if (owner == null) {
            return false;
        }
        Map<K, Long> targets = relation.get(owner);
        return targets != null && targets.containsKey(target);
    }

    static <K> Map<K, Long> targets(Map<String, Map<K, Long>> relation, String owner) {
        Map<K, Long> targets = owner == null ? null : relation.get(owner);
        return targets == null ? Collections.<K, Long>emptyMap() : targets;
    }

    /** How many owners hold target, e.g. the fans of a user or the followers of a topic. */
    static <K> int countHolders(Map<String, Map<K, Long>> relation, K target) {
        int n = 0;
        for (Map<K, Long> targets : relation.values()) {
            if (targets.containsKey(target)) {
                n++;
            }
        }
        return n;
    }

    boolean praised(String uid, String kind, long id) {
        return uid != null && praises.contains(uid + "|" + kind + "|" + id);
    }

    int praiseCount(String kind, long id) {
        String suffix = "|" + kind + "|" + id;
        int n = 0;
        for (String p : praises) {
            if (p.endsWith(suffix)) {
                n++;
            }
        }
        return n;
    }

    boolean collected(String uid, String kind, long id) {
        return follows(collects, uid, kind + ":" + id);
    }

    // ---- lookups: an id the store never had is the app's error; deleted items are still found ----

    User user(String uid) throws ApiError {
        User u = uid == null ? null : users.get(uid);
        if (u == null) {
            throw ApiError.notFound("用户");
        }
        return u;
    }

    Topic topic(String id) throws ApiError {
        Topic t = id == null ? null : topics.get(id);
        if (t == null) {
            throw ApiError.notFound("话题");
        }
        return t;
    }

    Question question(long id) throws ApiError {
        Question q = questions.get(id);
        if (q == null) {
            throw ApiError.notFound("问题");
        }
        return q;
    }

    Answer answer(long id) throws ApiError {
        Answer a = answers.get(id);
        if (a == null || !questions.containsKey(a.question)) {
            throw ApiError.notFound("回答");
        }
        return a;
    }

    Article article(long id) throws ApiError {
        Article a = articles.get(id);
        if (a == null) {
            throw ApiError.notFound("文章");
        }
        return a;
    }

    Comment comment(long id) throws ApiError {
        Comment c = comments.get(id);
        if (c == null) {
            throw ApiError.notFound("评论");
        }
        return c;
    }

    /** Acting on deleted content (praise, comment, collect ...) is refused. */
    static void requireLive(boolean deleted, String what) throws ApiError {
        if (deleted) {
            throw ApiError.bad(what + "已删除");
        }
    }

    // ---- derived lists ----

    List<Answer> answersOf(long questionId) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : answers.values()) {
            if (a.question == questionId && !a.deleted) {
                list.add(a);
            }
        }
        return list;
    }

    List<Comment> commentsOn(String on, long target) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.on.equals(on) && c.target == target && !c.deleted) {
                list.add(c);
            }
        }
        return list;
    }

    /** The topic and the area above it: content tagged with a topic also belongs to its area. */
    boolean inTopic(List<String> itemTopics, String topicId) {
        for (String id : itemTopics) {
            Topic t = topics.get(id);
            if (id.equals(topicId) || (t != null && topicId.equals(t.parent))) {
                return true;
            }
        }
        return false;
    }

    /** Registers a new user for a login key seen for the first time. */
    User register(String loginKey, String nickName) {
        User u = new User();
        u.uid = String.valueOf(nextId());
        u.nickName = nickName;
        u.portrait = "/img/user" + u.uid + ".png";
        u.intro = "";
        u.created = now();
        u.isNew = true;
        u.logins.add(loginKey);
        users.put(u.uid, u);
        logins.put(loginKey, u);
        return u;
    }
}
