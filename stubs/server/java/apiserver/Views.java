package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.Json.obj;

/**
 * Turns store items into the objects the app's models parse (com.ralrorex.model.*: NewUser,
 * NewTagInfo, Topic, NewQuestion, NewAnswer, NewArticle, NewComment, NewVideo, Thumbnail,
 * TopicDataItem). The "is current user ..." flags and counts are computed for the asking user.
 * A topic carries the keys of every topic model (NewTagInfo/TopicChild: tag_id, tag_name, icon;
 * pretty.Topic: id, name, avatar; the legacy Category: cid, cname), since the app parses the same
 * server topic into each.
 * Times are in seconds. Links that start with "/" are served by this server.
 */
final class Views {

    /** Normal content; 3 is deleted, 6 a recommended answer (the app's status values). */
    static final int NORMAL = 1;
    static final int DELETED = 3;
    static final int RECOMMENDED = 6;

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    static String url(Request r, String link) {
        return link != null && link.startsWith("/") ? r.base + link : link;
    }

    /** Rich text with its server picture links made absolute. */
    static String rich(Request r, String html) {
        return html == null ? null : html.replace("src=\"/", "src=\"" + r.base + "/");
    }

    static long seconds(long millis) {
        return millis / 1000;
    }

    /** Relative time as the app words it: 刚刚, n分钟前, n小时前, n天前. */
    String timeDes(long millis) {
        long diff = (store.now() - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        return diff / 86400 + "天前";
    }

    // ---- users ----

    /** NewUser with the counts shown on profile pages; ldkey and msgSetting only for oneself. */
    Map<String, Object> user(Request r, Store.User u) {
        if (u == null) {
            return null;
        }
        boolean self = u.uid.equals(r.uid());
        Map<String, Object> o = obj(
                "uid", u.uid,
                "nickName", u.nickName,
                "portraitUrl", url(r, u.portrait),
                "verifyType", u.verifyType,
                "verifyMsg", u.verifyMsg == null ? "" : u.verifyMsg,
                "shortIntro", u.intro == null ? "" : u.intro,
                "isBindPhone", u.phone == null ? 0 : 1,
                "isCurUserFollow", Store.follows(store.userFollows, r.uid(), u.uid) ? 1 : 0,
                "allAnswerNum", countAnswers(u.uid),
                "followUserNum", Store.targets(store.userFollows, u.uid).size(),
                "userFollowNum", Store.countHolders(store.userFollows, u.uid),
                "followTagNum", Store.targets(store.topicFollows, u.uid).size(),
                "recvPraiseNum", receivedPraises(u.uid),
                "recAnswerNum", countRecommended(u.uid),
                "signinRank", -1,
                "signinNum", 0,
                "todayQuestionNum", today(u.uid, 0),
                "todayVoteNum", today(u.uid, 1),
                "todayArticleNum", today(u.uid, 2));
        List<Object> expert = expertTopics(r, u.uid);
        o.put("expertTagNum", expert.size());
        o.put("expertTagList", expert);
        if (self) {
            o.put("ldkey", u.ldkey);
            o.put("msgSetting", obj("receive_push", u.receivePush));
        }
        return o;
    }

    /** A user with only what lists show (also the legacy SimpleUser). */
    Map<String, Object> userBrief(Request r, Store.User u) {
        if (u == null) {
            return null;
        }
        return obj("uid", u.uid, "nickName", u.nickName, "portraitUrl", url(r, u.portrait),
                "verifyType", u.verifyType, "shortIntro", u.intro == null ? "" : u.intro,
                "isCurUserFollow", Store.follows(store.userFollows, r.uid(), u.uid) ? 1 : 0);
    }

    Map<String, Object> userBrief(Request r, String uid) {
        return userBrief(r, store.users.get(uid));
    }

    List<Object> users(Request r, List<String> uids) {
        List<Object> list = new ArrayList<>();
        for (String uid : uids) {
            Store.User u = store.users.get(uid);
            if (u != null) {
                list.add(user(r, u));
            }
        }
        return list;
    }

    /** What the user published today: 0 questions, 1 votes, 2 articles. */
    private int today(String uid, int kind) {
        long start = store.now() - store.now() % 86400000L;
        int n = 0;
        if (kind == 2) {
            for (Store.Article a : store.articles.values()) {
                if (!a.deleted && uid.equals(a.author) && a.created >= start) {
                    n++;
                }
            }
            return n;
        }
        for (Store.Question q : store.questions.values()) {
            if (!q.deleted && uid.equals(q.author) && q.created >= start && (q.type == 0) == (kind == 0)) {
                n++;
            }
        }
        return n;
    }

    /** Topics where the user is among the three best contributors (NewTagInfo). */
    private List<Object> expertTopics(Request r, String uid) {
        List<Object> list = new ArrayList<>();
        for (Store.Topic t : store.topics.values()) {
            if (t.parent == null) {
                continue;
            }
            List<String[]> ranking = FeedHandlers.ranking(store, t.id);
            for (int i = 0; i < Math.min(3, ranking.size()); i++) {
                if (ranking.get(i)[0].equals(uid)) {
                    list.add(obj("tag_id", t.id, "tag_name", t.name, "icon", url(r, t.icon), "level", 2));
                }
            }
        }
        return list;
    }

    private int countAnswers(String uid) {
        int n = 0;
        for (Store.Answer a : store.answers.values()) {
            if (!a.deleted && uid.equals(a.author)) {
                n++;
            }
        }
        return n;
    }

    private int countRecommended(String uid) {
        int n = 0;
        for (Store.Answer a : store.answers.values()) {
            if (!a.deleted && a.recommended && uid.equals(a.author)) {
                n++;
            }
        }
        return n;
    }

    private int receivedPraises(String uid) {
        int n = 0;
        for (Store.Answer a : store.answers.values()) {
            if (uid.equals(a.author)) {
                n += store.praiseCount("answer", a.id);
            }
        }
        for (Store.Article a : store.articles.values()) {
            if (uid.equals(a.author)) {
                n += store.praiseCount("article", a.id);
            }
        }
        for (Store.Comment c : store.comments.values()) {
            if (uid.equals(c.author)) {
                n += store.praiseCount("comment", c.id);
            }
        }
        return n;
    }

    // ---- topics ----

    /** Content filed under the topic (or under any topic of the area). */
    int contentNum(String topicId) {
        int n = 0;
        for (Store.Question q : store.questions.values()) {
            if (!q.deleted && store.inTopic(q.topics, topicId)) {
                n += 1 + store.answersOf(q.id).size();
            }
        }
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && store.inTopic(a.topics, topicId)) {
                n++;
            }
        }
        return n;
    }

    /** Time of the newest content in the topic (or when the topic was made). */
    long lastUpdate(String topicId) {
        long last = store.topics.containsKey(topicId) ? store.topics.get(topicId).created : 0;
        for (Store.Answer a : store.answers.values()) {
            Store.Question q = store.questions.get(a.question);
            if (!a.deleted && q != null && store.inTopic(q.topics, topicId)) {
                last = Math.max(last, a.created);
            }
        }
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && store.inTopic(a.topics, topicId)) {
                last = Math.max(last, a.created);
            }
        }
        return last;
    }

    List<Store.Topic> childrenOf(String topicId) {
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : store.topics.values()) {
            if (topicId.equals(t.parent)) {
                list.add(t);
            }
        }
        return list;
    }

    Map<String, Object> topic(Request r, Store.Topic t) {
        if (t == null) {
            return null;
        }
        boolean followed = Store.follows(store.topicFollows, r.uid(), t.id);
        int followers = Store.countHolders(store.topicFollows, t.id);
        Map<String, Object> o = obj(
                "tag_id", t.id,
                "tag_name", t.name,
                "icon", url(r, t.icon),
                "desc", t.desc,
                "level", t.parent == null ? 1 : 2,
                "isCurUserFollow", followed ? 1 : 0,
                "followedNum", followers,
                "contentNum", contentNum(t.id),
                "childNum", childrenOf(t.id).size(),
                "shareUrl", r.base + "/share/topic/" + t.id,
                "sharePic", url(r, t.icon),
                "updateTime", seconds(lastUpdate(t.id)),
                "cid", t.id,
                "cname", t.name,
                "id", t.id,
                "name", t.name,
                "avatar", url(r, t.icon),
                "intro", t.desc,
                "followed", followed ? 1 : 0,
                "followCount", followers,
                "type", t.parent == null ? 0 : 1,
                "sysPushStatus", 1,
                "curPushStatus", r.uid() != null && store.topicPush.containsKey(r.uid())
                        && store.topicPush.get(r.uid()).contains(t.id) ? 1 : 0);
        if (t.parent != null && store.topics.containsKey(t.parent)) {
            Store.Topic area = store.topics.get(t.parent);
            o.put("rootTagInfo", obj("tag_id", area.id, "tag_name", area.name, "icon", url(r, area.icon), "level", 1,
                    "childNum", childrenOf(area.id).size()));
        }
        return o;
    }

    List<Object> topics(Request r, List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            if (store.topics.containsKey(id)) {
                list.add(topic(r, store.topics.get(id)));
            }
        }
        return list;
    }

    // ---- pictures and videos ----

    List<Object> pics(Request r, List<String> pics) {
        List<Object> list = new ArrayList<>();
        for (String p : pics) {
            list.add(url(r, p));
        }
        return list;
    }

    /** Thumbnail objects for a picture list: an upload with its own size, a seed square 64x64. */
    List<Object> thumbnails(Request r, List<String> pics) {
        List<Object> list = new ArrayList<>();
        for (String p : pics) {
            String link = url(r, p);
            int[] size = store.uploadSizes.getOrDefault(p, Images.SEED_SIZE);
            list.add(obj("thumbnailUrl", link, "originUrl", link,
                    "type", link.toLowerCase().endsWith(".gif") ? "gif" : "jpg", "width", size[0], "height", size[1]));
        }
        return list;
    }

    /** NewVideo (domain.Video has the same keys plus title and articleId). */
    Map<String, Object> video(Request r, Store.Video v, long articleId, String title, String source) {
        String cover = url(r, v.cover);
        return obj("videoUrl", url(r, store.videoLink(v.url)), "videoDuration", v.duration, "videoPic", cover,
                "playNum", v.plays, "state", 1, "origin", source,
                "yuntuVideoPic", obj("thumbnailUrl", cover, "originUrl", cover, "type", "jpg", "width", 64, "height", 64),
                "title", title, "articleId", articleId == 0 ? null : String.valueOf(articleId));
    }

    List<Object> videos(Request r, List<Store.Video> videos, long articleId, String title, String source) {
        List<Object> list = new ArrayList<>();
        for (Store.Video v : videos) {
            list.add(video(r, v, articleId, title, source));
        }
        return list;
    }

    // ---- questions and answers ----

    Map<String, Object> question(Request r, Store.Question q) {
        List<Store.Answer> answers = store.answersOf(q.id);
        int recommended = 0;
        List<String> answerers = new ArrayList<>();
        boolean answered = false;
        for (Store.Answer a : answers) {
            if (a.recommended) {
                recommended++;
            }
            if (!answerers.contains(a.author)) {
                answerers.add(a.author);
            }
            answered |= a.author.equals(r.uid());
        }
        Map<String, Object> o = obj(
                "id", q.id,
                "type", q.type == 0 ? 1 : 3,
                "title", q.title,
                "simpleContent", q.content == null ? "" : q.content,
                "authorInfo", userBrief(r, q.author),
                "authorId", q.author,
                "createTime", seconds(q.created),
                "timeDes", timeDes(q.created),
                "status", q.deleted ? DELETED : NORMAL,
                "allAnswerNum", answers.size(),
                "normalAnswerNum", answers.size() - recommended,
                "recAnswerNum", recommended,
                "commentNum", store.commentsOn("question", q.id).size(),
                "pvNum", q.pv,
                "shareUrl", r.base + "/share/question/" + q.id,
                "sharePic", sharePic(r, q.pics, q.author),
                "userList", users(r, answerers.subList(0, Math.min(3, answerers.size()))),
                "allUserNum", answerers.size(),
                "tagList", topics(r, q.topics),
                "pics", pics(r, q.pics),
                "yuntuPics", thumbnails(r, q.pics),
                "isCurUserFollow", Store.follows(store.questionFollows, r.uid(), q.id) ? 1 : 0,
                "isCurUserAnswer", answered ? 1 : 0);
        if (!q.topics.isEmpty() && store.topics.containsKey(q.topics.get(0))) {
            Store.Topic t = store.topics.get(q.topics.get(0));
            o.put("rootTagInfo", topic(r, t.parent != null && store.topics.containsKey(t.parent) ? store.topics.get(t.parent) : t));
        }
        if (q.type != 0) {
            voteFields(r, q, o);
        }
        return o;
    }

    /**
     * Vote questions (the app's question type 3, voteType 1 text or 2 pictures): options by
     * number, the count per option and what the asking user chose.
     */
    private void voteFields(Request r, Store.Question q, Map<String, Object> o) {
        Map<String, Object> viewpoints = new LinkedHashMap<>();
        Map<String, Object> stat = new LinkedHashMap<>();
        Map<String, List<Integer>> votes = store.votes.get(q.id);
        int voters = votes == null ? 0 : votes.size();
        for (int i = 0; i < q.options.size(); i++) {
            viewpoints.put(String.valueOf(i + 1), url(r, q.options.get(i)));
            int n = 0;
            if (votes != null) {
                for (List<Integer> chosen : votes.values()) {
                    if (chosen.contains(i + 1)) {
                        n++;
                    }
                }
            }
            stat.put(String.valueOf(i + 1), n);
        }
        List<Integer> mine = votes == null || r.uid() == null ? null : votes.get(r.uid());
        o.put("viewpoints", viewpoints);
        o.put("voteStat", stat);
        o.put("voteNum", voters);
        // who took part in a vote are its voters (the vote view's percentages are of them)
        o.put("allUserNum", voters);
        o.put("voteType", q.type);
        o.put("isCurUserVote", mine == null ? 0 : 1);
        o.put("curUserVote", mine == null ? new ArrayList<Integer>() : mine);
    }

    Map<String, Object> answer(Request r, Store.Answer a) {
        String plain = plainText(a.content);
        return obj(
                "id", a.id,
                "questionId", a.question,
                "simpleContent", plain.length() > 120 ? plain.substring(0, 120) : plain,
                "richContent", rich(r, a.content),
                "authorInfo", userBrief(r, a.author),
                "createTime", seconds(a.created),
                "timeDes", timeDes(a.created),
                "status", a.deleted ? DELETED : a.recommended ? RECOMMENDED : NORMAL,
                "commentNum", store.commentsOn("answer", a.id).size(),
                "praisedNum", store.praiseCount("answer", a.id),
                "isCurUserPraise", store.praised(r.uid(), "answer", a.id) ? 1 : 0,
                "isCurUserCollect", store.collected(r.uid(), "answer", a.id) ? 1 : 0,
                "hasVideo", a.videos.isEmpty() ? 0 : 1,
                "videos", videos(r, a.videos, 0, null, null),
                "pics", pics(r, a.pics),
                "yuntuPics", thumbnails(r, a.pics),
                "viewpoint", a.viewpoint,
                "shareUrl", r.base + "/share/answer/" + a.id,
                "sharePic", sharePic(r, a.pics, a.author));
    }

    // ---- articles ----

    Map<String, Object> article(Request r, Store.Article a) {
        String plain = plainText(a.content);
        List<Object> readers = new ArrayList<>();
        for (Store.Comment c : store.commentsOn("article", a.id)) {
            if (readers.size() < 3 && store.users.containsKey(c.author)) {
                readers.add(userBrief(r, c.author));
            }
        }
        List<Object> topicList = topics(r, a.topics);
        return obj(
                "id", a.id,
                "title", a.title,
                "simpleContent", plain.length() > 120 ? plain.substring(0, 120) : plain,
                "richContent", rich(r, a.content),
                "authorInfo", userBrief(r, a.author),
                "authorId", a.author,
                "createTime", seconds(a.created),
                "timeDes", timeDes(a.created),
                "tagList", topicList,
                "topicList", topicList,
                "hasVideo", a.videos.isEmpty() ? 0 : 1,
                "videos", videos(r, a.videos, a.id, a.title, source(a)),
                "pics", pics(r, a.pics),
                "yuntuPics", thumbnails(r, a.pics),
                "firstPic", a.pics.isEmpty() ? null : url(r, a.pics.get(0)),
                "pvNum", a.pv,
                "commentNum", store.commentsOn("article", a.id).size(),
                "hotCommentNum", hotComments("article", a.id).size(),
                "praisedNum", store.praiseCount("article", a.id),
                "status", a.deleted ? DELETED : NORMAL,
                "isCurUserCollect", store.collected(r.uid(), "article", a.id) ? 1 : 0,
                "isCurUserPraise", store.praised(r.uid(), "article", a.id) ? 1 : 0,
                "shareUrl", r.base + "/share/article/" + a.id,
                "sharePic", sharePic(r, a.pics, a.author),
                "srcUrl", a.srcUrl == null ? r.base + "/share/article/" + a.id : url(r, a.srcUrl),
                "srcName", source(a),
                "openType", a.openType,
                "userList", readers,
                "userNum", readers.size());
    }

    /** Where an article comes from: the source it names, else its author. */
    String source(Store.Article a) {
        Store.User author = store.users.get(a.author);
        return a.srcName != null || author == null ? a.srcName : author.nickName;
    }

    /** The picture a shared item shows: its first picture, else its author's portrait. */
    private String sharePic(Request r, List<String> pics, String author) {
        Store.User u = store.users.get(author);
        return url(r, !pics.isEmpty() ? pics.get(0) : u == null ? null : u.portrait);
    }

    // ---- comments ----

    /** NewComment (domain.ReferComment has the same keys). */
    Map<String, Object> comment(Request r, Store.Comment c) {
        Store.Comment refer = c.refer == 0 ? null : store.comments.get(c.refer);
        return obj(
                "id", c.id,
                "content", c.content,
                "authorInfo", userBrief(r, c.author),
                "timestamp", seconds(c.created),
                "isCurUserPraise", store.praised(r.uid(), "comment", c.id) ? 1 : 0,
                "praisedNum", store.praiseCount("comment", c.id),
                "referCommentUinfo", refer == null ? null : userBrief(r, refer.author),
                "referCommentContent", refer == null ? null : refer.deleted ? "该评论已删除" : refer.content);
    }

    List<Object> comments(Request r, List<Store.Comment> comments) {
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : comments) {
            list.add(comment(r, c));
        }
        return list;
    }

    /** Comments with at least one praise, most praised first. */
    List<Store.Comment> hotComments(String on, long target) {
        List<Store.Comment> hot = new ArrayList<>();
        for (Store.Comment c : store.commentsOn(on, target)) {
            if (store.praiseCount("comment", c.id) > 0) {
                hot.add(c);
            }
        }
        hot.sort((x, y) -> store.praiseCount("comment", y.id) != store.praiseCount("comment", x.id)
                ? store.praiseCount("comment", y.id) - store.praiseCount("comment", x.id) : Long.compare(y.id, x.id));
        return hot;
    }

    /** Newest first. */
    List<Store.Comment> newComments(String on, long target) {
        List<Store.Comment> list = store.commentsOn(on, target);
        list.sort((x, y) -> Long.compare(y.id, x.id));
        return list;
    }

    // ---- feed items ----

    /** TopicDataItem of type "answer": the question with one of its answers. */
    Map<String, Object> answerItem(Request r, Store.Answer a) {
        Store.Question q = store.questions.get(a.question);
        return obj("type", "answer", "questionInfo", question(r, q), "answerInfo", answer(r, a),
                "timestamp", seconds(a.created));
    }

    /** TopicDataItem of type "article". */
    Map<String, Object> articleItem(Request r, Store.Article a) {
        return obj("type", "article", "articleInfo", article(r, a), "timestamp", seconds(a.created));
    }

    /** A feed entry for a store id: an answer or an article. */
    Map<String, Object> feedItem(Request r, long id) {
        if (store.answers.containsKey(id)) {
            return answerItem(r, store.answers.get(id));
        }
        return articleItem(r, store.articles.get(id));
    }

    static String plainText(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
