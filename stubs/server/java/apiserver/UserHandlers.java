package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static apiserver.Json.obj;

/**
 * Who I am and whom I follow: user info and profile edits, following users, the follow and
 * collect lists, the user centre feed, phone binding and the push switch.
 */
final class UserHandlers {

    private UserHandlers() {
    }

    static void register(ApiServer s, final Store store, final Views v) {
        // NewUserResult.data = NewUser of the logged-in user; isNewUser 1 once, for the sign-in that registered it
        s.route("/wapi/ldapp/user/info", r -> {
            Store.User u = r.requireUser();
            int isNewUser = u.isNew ? 1 : 0;
            u.isNew = false;
            return Json.top("data", v.user(r, u), "isNewUser", isNewUser);
        });

        // login state, phone binding and unread messages of the caller
        s.route("/wapi/ldapp/user/status", r -> {
            Store.User u = r.requireUser();
            return obj("uid", u.uid, "isBindPhone", u.phone == null ? 0 : 1,
                    "unreadNum", MessageHandlers.unread(store, u.uid, 0));
        });

        // ModifyUserResult.data = NewUser: nickname, intro and a new portrait when a picture is sent
        s.route("/2/v1/user/modify", r -> {
            Store.User u = r.requireUser();
            String nick = r.str("nickName");
            if (nick != null) {
                nick = nick.trim();
                if (nick.isEmpty() || nick.length() > 20) {
                    throw ApiError.bad("昵称长度需为1到20个字");
                }
                for (Store.User other : store.users.values()) {
                    if (other != u && nick.equals(other.nickName)) {
                        throw ApiError.bad("该昵称已被使用");
                    }
                }
            }
            String intro = r.str("shortIntro");
            if (intro != null && intro.length() > 60) {
                throw ApiError.bad("简介不能超过60个字");
            }
            if (nick != null) {
                u.nickName = nick;
            }
            if (intro != null) {
                u.intro = intro;
            }
            // the app sends its portrait with neither a file name nor a media type, so that part
            // arrives as a plain field of the file field's name: its bytes are the picture
            if (!r.parts("image_file[]").isEmpty()) {
                u.portrait = store.keepPicture("portrait-" + u.uid, r.parts("image_file[]").get(0));
            }
            return v.user(r, u);
        });

        // follow or unfollow a user; the followed user gets a message
        s.route("/v1/user/follow", r -> followUser(store, r, true));
        s.route("/v1/user/unfollow", r -> followUser(store, r, false));

        // UserFollowUserList.data: {userList, slipupAnchor, slipdownAnchor, isFinal} of a user (me by default)
        s.route("/2/v1/user/followlist/user", r -> {
            String uid = ownerOf(store, r);
            Map<String, Long> follows = Store.targets(store.userFollows, uid);
            return legacyUserPage(r, v, Paging.of(byNewest(follows), follows::get,
                    "fo" + uid, r.str("location_anchor", null), 20));
        });
        s.route("/2/v1/user/fanslist", r -> {
            String uid = ownerOf(store, r);
            List<String> fans = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> e : store.userFollows.entrySet()) {
                if (e.getValue().containsKey(uid)) {
                    fans.add(e.getKey());
                }
            }
            fans.sort(Comparator.comparing((String f) -> store.userFollows.get(f).get(uid)).reversed());
            return legacyUserPage(r, v, Paging.of(fans, f -> store.userFollows.get(f).get(uid),
                    "fa" + uid, r.str("location_anchor", null), 20));
        });

        // FollowUserData: {anchor, userList} of the users I follow
        s.route("/wapi/ldapp/followed-people", r -> {
            Store.User u = r.requireUser();
            Map<String, Long> follows = Store.targets(store.userFollows, u.uid);
            Paging<String> page = Paging.of(byNewest(follows), follows::get, "fp", r.str("anchor", null), r.limit("limit", 20));
            return obj("anchor", page.anchor, "isFinal", page.isFinal ? 1 : 0, "userList", v.users(r, page.items));
        });

        // TopicCircleData / FollowTopicData: the topics I follow, with what is new in each since I followed it
        s.route("/wapi/ldapp/followed-topic", r -> {
            Store.User u = r.requireUser();
            Map<String, Long> follows = Store.targets(store.topicFollows, u.uid);
            Paging<String> page = Paging.of(byNewest(follows), follows::get, "ft", r.str("anchor", null), r.limit("limit", 20));
            List<Object> topics = new ArrayList<>();
            for (String id : page.items) {
                Store.Topic t = store.topics.get(id);
                if (t != null) {
                    Map<String, Object> o = v.topic(r, t);
                    o.put("unreadNum", FeedHandlers.topicContent(store, id, follows.get(id)).size());
                    topics.add(o);
                }
            }
            return obj("anchor", page.anchor, "isFinal", page.isFinal ? 1 : 0, "topics", topics, "topicLists", topics);
        });

        // FollowQuestionData: {anchor, questionList} of the questions I follow
        s.route("/wapi/ldapp/followed-question", r -> {
            Store.User u = r.requireUser();
            Paging<Store.Question> page = followedQuestions(store, u, -1, r.str("anchor", null), r.limit("limit", 20));
            return obj("anchor", page.anchor, "isFinal", page.isFinal ? 1 : 0, "questionList", questions(r, v, page.items));
        });

        // FollowQuestionInfoListData.data: the legacy lists of followed questions, votes and PK questions
        s.route("/2/v1/user/followlist/question", r -> legacyQuestionPage(r, v, followedQuestions(store, r.requireUser(), 0,
                r.str("location_anchor", null), r.limit("limit", 20))));
        s.route("/2/v1/user/followlist/vote", r -> legacyQuestionPage(r, v, followedQuestions(store, r.requireUser(), 1,
                r.str("location_anchor", null), r.limit("limit", 20))));
        s.route("/2/v1/user/followlist/pkquestion", r -> legacyQuestionPage(r, v, followedQuestions(store, r.requireUser(), 3,
                r.str("location_anchor", null), r.limit("limit", 20))));

        // CollectData: {anchor, collectList[{type, answerInfo, questionInfo, articleInfo}]} of my collection
        s.route("/wapi/ldapp/collect-feedlist", r -> {
            Store.User u = r.requireUser();
            Map<String, Long> collects = Store.targets(store.collects, u.uid);
            Paging<String> page = Paging.of(byNewest(collects), collects::get, "co", r.str("anchor", null), r.limit("limit", 10));
            List<Object> list = new ArrayList<>();
            for (String key : page.items) {
                Object item = collectItem(store, v, r, key);
                if (item != null) {
                    list.add(item);
                }
            }
            return obj("anchor", page.anchor, "isFinal", page.isFinal ? 1 : 0, "collectList", list);
        });

        // FavoriteAnswerInfoListData.data / CollectArticleResult.data: the legacy collect lists
        s.route("/2/v1/user/collectlist/answer", r -> {
            Paging<String> page = collected(store, r, "answer");
            List<Object> list = new ArrayList<>();
            for (String key : page.items) {
                Store.Answer a = store.answers.get(Long.parseLong(key.substring(key.indexOf(':') + 1)));
                list.add(obj("answerInfo", v.answer(r, a), "questionInfo", v.question(r, store.questions.get(a.question))));
            }
            return obj("answerList", list, "slipupAnchor", page.anchor, "slipdownAnchor", page.topAnchor, "isFinal", page.isFinal ? 1 : 0);
        });
        s.route("/2/v1/user/collectlist/article", r -> {
            Paging<String> page = collected(store, r, "article");
            List<Object> list = new ArrayList<>();
            for (String key : page.items) {
                list.add(v.article(r, store.articles.get(Long.parseLong(key.substring(key.indexOf(':') + 1)))));
            }
            return obj("articleList", list, "slipupAnchor", page.anchor, "slipdownAnchor", page.topAnchor, "isFinal", page.isFinal ? 1 : 0);
        });

        // UserCenterData: {userInfo, anchor, dataList} — the user's own articles, questions, answers and comments, newest first
        s.route("/wapi/ldapp/usercenter-feedlist", r -> {
            Store.User u = store.user(r.str("uid", r.uid()));
            Paging<Object[]> page = Paging.of(activities(store, u.uid), a -> (Long) a[0], "uc" + u.uid,
                    r.str("anchor", null), r.limit("limit", 10));
            List<Object> list = new ArrayList<>();
            for (Object[] a : page.items) {
                list.add(activityItem(store, v, r, a));
            }
            return obj("userInfo", v.user(r, u), "anchor", page.anchor,
                    "isFinal", page.isFinal ? 1 : 0, "dataList", list);
        });

        // TopicGuideResponse.data: topics of the chosen areas to pick from at sign-up, most followed first
        s.route("/wapi/ldapp/user/recommend-topic", r -> {
            String ids = r.str("topicIds", "");
            List<Store.Topic> picks = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if (t.parent != null && (ids.isEmpty() || ("," + ids + ",").contains("," + t.parent + ","))) {
                    picks.add(t);
                }
            }
            picks.sort(Comparator.comparingInt((Store.Topic t) -> Store.countHolders(store.topicFollows, t.id)).reversed());
            List<Object> topics = new ArrayList<>();
            for (Store.Topic t : picks) {
                topics.add(v.topic(r, t));
            }
            return topics;
        });

        // MobileMsgResult {code, msg}: 0 sent, -3 number already bound, -2 daily limit, -1 bad number
        s.route("/login/app/send-sms", r -> {
            String phone = r.str("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return Json.top("code", -1, "msg", "手机号码格式不正确");
            }
            for (Store.User other : store.users.values()) {
                if (phone.equals(other.phone) && other != r.user) {
                    return Json.top("code", -3, "msg", "此手机号码已经绑定");
                }
            }
            int sent = store.counters.merge("sms:" + phone + ":" + (store.now() / 86400000L), 1, Integer::sum);
            if (sent > 5) {
                return Json.top("code", -2, "msg", "今日发送次数已达上限");
            }
            String code = String.format("%04d", new Random().nextInt(10000));
            store.smsCodes.put(phone, code);
            System.out.println("[api server] SMS code for " + phone + ": " + code);
            return Json.top("code", 0, "msg", "验证码已发送");
        });

        // BindMobileResult {code, msg}: 0 bound, -2 number bound elsewhere, -3 no user, -4 user has another number, -5 wrong code
        s.route("/login/app/bind-phone", r -> {
            if (r.user == null) {
                return Json.top("code", -3, "msg", "用户不存在");
            }
            String phone = r.str("phone", "");
            for (Store.User other : store.users.values()) {
                if (phone.equals(other.phone) && other != r.user) {
                    return Json.top("code", -2, "msg", "此手机号码已经绑定");
                }
            }
            if (r.user.phone != null && !r.user.phone.equals(phone)) {
                return Json.top("code", -4, "msg", "用户已经绑定另外的手机号");
            }
            String code = store.smsCodes.get(phone);
            if (code == null || !code.equals(r.str("sms_code"))) {
                return Json.top("code", -5, "msg", "请输入正确的验证码");
            }
            store.smsCodes.remove(phone);
            r.user.phone = phone;
            return Json.top("code", 0, "msg", "绑定成功");
        });

        // the user's push switch: 1 on, anything else off; a guest's switch stays on the device
        s.route("/submit/ldapp/user/push", r -> {
            int status = "1".equals(r.str("status")) ? 1 : 0;
            if (r.user != null) {
                r.user.receivePush = status;
            }
            return String.valueOf(status);
        });
    }

    private static Object followUser(Store store, Request r, boolean follow) throws ApiError {
        Store.User me = r.requireUser();
        Store.User other = store.user(r.str("uid"));
        if (other == me) {
            throw ApiError.bad("不能关注自己");
        }
        if (follow) {
            if (!Store.follows(store.userFollows, me.uid, other.uid)) {
                Store.follow(store.userFollows, me.uid, other.uid, store.nextId());
                MessageHandlers.notify(store, other.uid, me.uid, MessageHandlers.FOLLOW, 0, 0, 0, 0);
            }
        } else {
            Store.unfollow(store.userFollows, me.uid, other.uid);
        }
        return obj("isCurUserFollow", follow ? 1 : 0, "userFollowNum", Store.countHolders(store.userFollows, other.uid));
    }

    /** The uid sent, or the caller's own (login required then). */
    private static String ownerOf(Store store, Request r) throws ApiError {
        String uid = r.str("uid", null);
        return uid == null ? r.requireUser().uid : store.user(uid).uid;
    }

    /** Keys of a relation, the most recently added first. */
    static <K> List<K> byNewest(Map<K, Long> relation) {
        List<K> keys = new ArrayList<>(relation.keySet());
        keys.sort((a, b) -> Long.compare(relation.get(b), relation.get(a)));
        return keys;
    }

    private static Object legacyUserPage(Request r, Views v, Paging<String> page) {
        return obj("userList", v.users(r, page.items), "slipupAnchor", page.anchor,
                "slipdownAnchor", page.topAnchor, "isFinal", page.isFinal ? 1 : 0);
    }

    private static Object legacyQuestionPage(Request r, Views v, Paging<Store.Question> page) {
        return obj("questionList", questions(r, v, page.items), "slipupAnchor", page.anchor,
                "slipdownAnchor", page.topAnchor, "isFinal", page.isFinal ? 1 : 0);
    }

    private static List<Object> questions(Request r, Views v, List<Store.Question> items) {
        List<Object> list = new ArrayList<>();
        for (Store.Question q : items) {
            list.add(v.question(r, q));
        }
        return list;
    }

    /**
     * Questions the user follows, most recently followed first. kind -1 takes all, 0 normal
     * questions, 1 votes (both vote types), 3 PK questions (none are kept, so an empty list).
     */
    private static Paging<Store.Question> followedQuestions(Store store, Store.User u, int kind, String anchor, int limit) {
        Map<Long, Long> follows = Store.targets(store.questionFollows, u.uid);
        List<Store.Question> list = new ArrayList<>();
        for (Long id : byNewest(follows)) {
            Store.Question q = store.questions.get(id);
            if (q != null && !q.deleted && (kind == -1 || (kind == 0 && q.type == 0) || (kind == 1 && q.type != 0))) {
                list.add(q);
            }
        }
        return Paging.of(list, q -> follows.get(q.id), "fq", anchor, limit);
    }

    private static Paging<String> collected(Store store, Request r, String kind) throws ApiError {
        Store.User u = r.requireUser();
        Map<String, Long> collects = Store.targets(store.collects, u.uid);
        List<String> keys = new ArrayList<>();
        for (String key : byNewest(collects)) {
            if (key.startsWith(kind + ":") && live(store, key)) {
                keys.add(key);
            }
        }
        return Paging.of(keys, collects::get, "c" + kind, r.str("location_anchor", null), r.limit("limit", 20));
    }

    private static boolean live(Store store, String key) {
        long id = Long.parseLong(key.substring(key.indexOf(':') + 1));
        if (key.startsWith("answer:")) {
            return store.answers.containsKey(id) && !store.answers.get(id).deleted;
        } else if (key.startsWith("article:")) {
            return store.articles.containsKey(id) && !store.articles.get(id).deleted;
        }
        return store.questions.containsKey(id) && !store.questions.get(id).deleted;
    }

    /** Collect: {type, answerInfo, questionInfo, articleInfo}. */
    private static Object collectItem(Store store, Views v, Request r, String key) {
        if (!live(store, key)) {
            return null;
        }
        long id = Long.parseLong(key.substring(key.indexOf(':') + 1));
        if (key.startsWith("answer:")) {
            Store.Answer a = store.answers.get(id);
            return obj("type", "answer", "answerInfo", v.answer(r, a), "questionInfo", v.question(r, store.questions.get(a.question)));
        } else if (key.startsWith("article:")) {
            return obj("type", "article", "articleInfo", v.article(r, store.articles.get(id)));
        }
        return obj("type", "question", "questionInfo", v.question(r, store.questions.get(id)));
    }

    /** Everything a user did, newest first: {id, type, item}. */
    private static List<Object[]> activities(Store store, String uid) {
        List<Object[]> list = new ArrayList<>();
        for (Store.Article a : store.articles.values()) {
            if (uid.equals(a.author) && !a.deleted) {
                list.add(new Object[]{a.id, "article", a});
            }
        }
        for (Store.Question q : store.questions.values()) {
            if (uid.equals(q.author) && !q.deleted) {
                list.add(new Object[]{q.id, "question", q});
            }
        }
        for (Store.Answer a : store.answers.values()) {
            if (uid.equals(a.author) && !a.deleted) {
                list.add(new Object[]{a.id, "answer", a});
            }
        }
        for (Store.Comment c : store.comments.values()) {
            if (uid.equals(c.author) && !c.deleted && !"question".equals(c.on)) {
                String type = "article".equals(c.on) ? (c.refer == 0 ? "comment" : "replyComment")
                        : (c.refer == 0 ? "commentAnswer" : "replyAnswerComment");
                list.add(new Object[]{c.id, type, c});
            }
        }
        list.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        return list;
    }

    /** UserCenterListData: {type, articleInfo, questionInfo, answerInfo, commentInfo}. */
    private static Object activityItem(Store store, Views v, Request r, Object[] activity) {
        String type = (String) activity[1];
        Map<String, Object> item = obj("type", type);
        Store.Article article = null;
        Store.Question question = null;
        Store.Answer answer = null;
        Store.Comment comment = null;
        if (activity[2] instanceof Store.Article) {
            article = (Store.Article) activity[2];
        } else if (activity[2] instanceof Store.Question) {
            question = (Store.Question) activity[2];
        } else if (activity[2] instanceof Store.Answer) {
            answer = (Store.Answer) activity[2];
        } else {
            comment = (Store.Comment) activity[2];
            if ("article".equals(comment.on)) {
                article = store.articles.get(comment.target);
            } else {
                answer = store.answers.get(comment.target);
            }
        }
        if (answer != null) {
            question = store.questions.get(answer.question);
        }
        item.put("articleInfo", article == null ? null : v.article(r, article));
        item.put("questionInfo", question == null ? null : v.question(r, question));
        item.put("answerInfo", answer == null ? null : v.answer(r, answer));
        item.put("commentInfo", comment == null ? null : v.comment(r, comment));
        return item;
    }
}
