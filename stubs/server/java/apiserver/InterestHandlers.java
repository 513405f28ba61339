package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.Json.obj;

/**
 * The older interest pages (a topic as an "interest"/"category"): its page with entry buttons,
 * today's sign-ins and top items, its content lists, following, daily sign-in, child topics,
 * experts and the fame and sign-in rankings.
 */
final class InterestHandlers {

    /**
     * Entry buttons of an interest page (InterestModule.type, named as the app's icons and events
     * name them): 1 best content, 2 most read, 3 questions waiting for my answer, 4 child topics,
     * 5 ranking.
     */
    private static final String[] MODULES = {"", "精华社", "都在看", "等你答", "小兴趣", "荣誉榜"};

    private InterestHandlers() {
    }

    static void register(ApiServer s, final Store store, final Views v) {
        // TopicResult.data = TopicDetail: {tagInfo, buttonList, signinList, topList, dataList, slipupAnchor}
        s.route("/2/v1/tag/info", r -> {
            Store.Topic t = store.topic(r.required("tag_id"));
            Paging<Long> page = Paging.of(listOf(store, t.id), id -> id, "ti" + t.id, null, r.limit("limit", 20));
            List<Object> buttons = new ArrayList<>();
            for (int type = 1; type < MODULES.length; type++) {
                if (type != 4 || !v.childrenOf(t.id).isEmpty()) {
                    buttons.add(obj("type", type, "name", MODULES[type], "icon", r.base + "/img/module" + type + ".png"));
                }
            }
            List<Object> signers = new ArrayList<>();
            for (String uid : signedToday(store, t.id)) {
                signers.add(obj("uid", uid, "portraitUrl", Views.url(r, store.users.get(uid).portrait)));
            }
            return obj("tagInfo", tagInfo(store, v, r, t), "buttonList", buttons, "signinList", signers,
                    "topList", topList(store, v, r, t.id), "dataList", FeedHandlers.items(r, v, page.items),
                    "slipupAnchor", page.anchor);
        });

        // TopicResult.data: {dataList, slipupAnchor} — the next page of an interest
        s.route("/2/v1/tag/datalist", r -> {
            Store.Topic t = store.topic(r.required("tag_id"));
            Paging<Long> page = Paging.of(listOf(store, t.id), id -> id, "ti" + t.id,
                    r.str("location_anchor", null), r.limit("limit", 20));
            return obj("dataList", FeedHandlers.items(r, v, page.items), "slipupAnchor", page.anchor);
        });

        // TopicResult.data: one module's list (list_type as the MODULES types 1-3), everywhere or in one interest
        s.route("/v1/app/recblocklist", r -> moduleList(store, v, r, null));
        s.route("/2/v1/tag/contentlist", r -> moduleList(store, v, r, store.topic(r.required("tag_id")).id));

        // InterestSquareData.data: the areas as tabs (topTagList) and the first page of the first area's interests
        s.route("/2/v1/tag/square", r -> {
            List<Object> areas = new ArrayList<>();
            String first = null;
            for (Store.Topic t : store.topics.values()) {
                if (t.parent == null) {
                    areas.add(v.topic(r, t));
                    first = first == null ? t.id : first;
                }
            }
            return obj("topTagList", areas,
                    "firstChildList", first == null ? new ArrayList<>() : FeedHandlers.squarePage(store, v, r, first, 0, 10));
        });

        // TopicChildResult.data: an area's interests from position start, most followed first
        s.route("/2/v1/tag/square/childlist", r -> FeedHandlers.squarePage(store, v, r,
                store.topic(r.required("tag_id")).id, Math.max(0, r.integer("start", 0)), 10));

        // follow or unfollow an interest (same follows as topics)
        s.route("/v1/category/follow", r -> {
            Store.User u = r.requireUser();
            Store.Topic t = store.topic(r.required("category_id"));
            Store.follow(store.topicFollows, u.uid, t.id, store.nextId());
            return String.valueOf(Store.countHolders(store.topicFollows, t.id));
        });
        s.route("/v1/category/unfollow", r -> {
            Store.User u = r.requireUser();
            Store.Topic t = store.topic(r.required("category_id"));
            Store.unfollow(store.topicFollows, u.uid, t.id);
            return String.valueOf(Store.countHolders(store.topicFollows, t.id));
        });

        // SiginCategoryResponse.data: {continuous_sign_days}; once a day, for followers of the interest
        s.route("/v1/category/signin", r -> {
            Store.User u = r.requireUser();
            Store.Topic t = store.topic(r.required("category_id"));
            if (!Store.follows(store.topicFollows, u.uid, t.id)) {
                throw ApiError.bad("关注后才能签到");
            }
            long today = store.now() / 86400000L;
            long[] sign = store.signIns.computeIfAbsent(t.id, k -> new LinkedHashMap<>()).get(u.uid);
            if (sign != null && sign[0] == today) {
                throw ApiError.bad("今天已经签到过了");
            }
            long days = sign != null && sign[0] == today - 1 ? sign[1] + 1 : 1;
            store.signIns.get(t.id).put(u.uid, new long[]{today, days});
            return obj("continuous_sign_days", days);
        });

        // TagInfoResult.data: {tagInfo, adminList, expertList, fameRank, childTagList}
        s.route("/2/v1/tag/detailinfo", r -> {
            Store.Topic t = store.topic(r.required("tag_id"));
            List<Object> admins = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (u.verifyType > 0) {
                    admins.add(v.user(r, u));
                }
            }
            List<Object> rank = fame(store, v, r, t.id, false);
            return obj("tagInfo", tagInfo(store, v, r, t), "adminList", admins,
                    "expertList", rank.subList(0, Math.min(3, rank.size())), "fameRank", rank.subList(0, Math.min(5, rank.size())),
                    "childTagList", children(store, v, r, t.id, false));
        });

        // ChildListResult.data: {childList, followList} — child topics, and those I follow
        s.route("/2/v1/tag/childlist", r -> {
            Store.Topic t = store.topic(r.required("tag_id"));
            return obj("childList", children(store, v, r, t.id, false), "followList", children(store, v, r, t.id, true));
        });

        // RecChildResult.data: child topics (of one interest, or all) I do not follow yet, most followed first
        s.route("/2/v1/tag/recchildlist", r -> {
            String id = r.str("tag_id", null);
            List<Store.Topic> list = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if (t.parent != null && (id == null || id.equals(t.parent)) && !Store.follows(store.topicFollows, r.uid(), t.id)) {
                    list.add(t);
                }
            }
            list.sort(Comparator.comparingInt((Store.Topic t) -> Store.countHolders(store.topicFollows, t.id)).reversed());
            List<Object> out = new ArrayList<>();
            for (Store.Topic t : list) {
                out.add(v.topic(r, t));
            }
            return out;
        });

        // ExpertList.data: the interest's best contributors
        s.route("/2/v1/tag/expertlist", r -> fame(store, v, r, store.topic(r.required("tag_id")).id, false));

        // AppUserRank.data: {rankList, curUserRank} — contributors of an interest (or all), type 0 = this week only
        s.route("/2/v1/app/famerank", r -> {
            String id = r.str("tag_id", null);
            if (id != null) {
                store.topic(id);
            }
            List<Object> rank = fame(store, v, r, id, r.integer("type", -1) == 0);
            Object me = null;
            for (Object o : rank) {
                if (r.uid() != null && r.uid().equals(((Map<?, ?>) o).get("uid"))) {
                    me = o;
                }
            }
            if (me == null && r.user != null) {
                Map<String, Object> self = v.user(r, r.user);
                self.put("signinRank", -1);
                me = self;
            }
            return obj("rankList", rank, "curUserRank", me);
        });

        // AppUserRank.data: {rankList, curSign} — who signed in most days in a row
        s.route("/2/v1/tag/signinlist", r -> {
            Store.Topic t = store.topic(r.required("tag_id"));
            Map<String, long[]> signs = store.signIns.containsKey(t.id) ? store.signIns.get(t.id) : new LinkedHashMap<>();
            List<String> uids = new ArrayList<>(signs.keySet());
            uids.sort((a, b) -> Long.compare(signs.get(b)[1], signs.get(a)[1]));
            List<Object> rank = new ArrayList<>();
            Object me = null;
            for (int i = 0; i < uids.size(); i++) {
                Map<String, Object> u = v.user(r, store.users.get(uids.get(i)));
                u.put("signinRank", i + 1);
                u.put("signinNum", signs.get(uids.get(i))[1]);
                rank.add(u);
                if (uids.get(i).equals(r.uid())) {
                    me = u;
                }
            }
            if (me == null && r.user != null) {
                Map<String, Object> self = v.user(r, r.user);
                self.put("signinRank", -1);
                me = self;
            }
            return obj("rankList", rank, "curSign", me);
        });
    }

    /** NewTagInfo with today's sign-in state of the asking user. */
    private static Map<String, Object> tagInfo(Store store, Views v, Request r, Store.Topic t) {
        Map<String, Object> o = v.topic(r, t);
        long[] sign = r.uid() == null || !store.signIns.containsKey(t.id) ? null : store.signIns.get(t.id).get(r.uid());
        long today = store.now() / 86400000L;
        o.put("isSign", sign != null && sign[0] == today ? 1 : 0);
        o.put("continuous_sign_days", sign == null || sign[0] < today - 1 ? 0 : sign[1]);
        List<Object> experts = fame(store, v, r, t.id, false);
        // the page has five expert slots
        o.put("expertList", experts.subList(0, Math.min(5, experts.size())));
        // other levels show their description, opening the topic's page
        if (t.parent != null) {
            o.put("baikeDesc", t.desc);
            o.put("baikeUrl", r.base + "/share/topic/" + t.id);
        }
        return o;
    }

    private static List<String> signedToday(Store store, String topicId) {
        List<String> list = new ArrayList<>();
        long today = store.now() / 86400000L;
        if (store.signIns.containsKey(topicId)) {
            for (Map.Entry<String, long[]> e : store.signIns.get(topicId).entrySet()) {
                if (e.getValue()[0] == today && store.users.containsKey(e.getKey())) {
                    list.add(0, e.getKey());
                }
            }
        }
        return list;
    }

    /** Content of an interest (all when topicId is null), newest first. */
    private static List<Long> listOf(Store store, String topicId) {
        return FeedHandlers.content(store, topics -> topicId == null || store.inTopic(topics, topicId));
    }

    private static Object moduleList(Store store, Views v, Request r, String topicId) {
        int listType = r.integer("list_type", r.integer("type", 1));
        Paging<Long> page = Paging.of(moduleIds(store, r, topicId, listType), id -> id, "m" + listType + (topicId == null ? "" : "t" + topicId),
                r.str("location_anchor", null), r.limit("limit", 20));
        List<Object> items = new ArrayList<>();
        for (Long id : page.items) {
            items.add(store.questions.containsKey(id)
                    ? obj("type", "question", "questionInfo", v.question(r, store.questions.get(id)))
                    : v.feedItem(r, id));
        }
        return obj("dataList", items, "slipupAnchor", page.anchor);
    }

    /**
     * A module's items: 1 recommended answers and praised articles, newest first; 2 all content,
     * most read first; 3 questions the asking user has not answered, fewest answers first.
     */
    private static List<Long> moduleIds(Store store, Request r, String topicId, int listType) {
        List<Long> ids = new ArrayList<>();
        if (listType == 3) {
            for (Store.Question q : store.questions.values()) {
                if (!q.deleted && (topicId == null || store.inTopic(q.topics, topicId))
                        && store.answersOf(q.id).stream().noneMatch(a -> a.author.equals(r.uid()))) {
                    ids.add(q.id);
                }
            }
            ids.sort(Comparator.comparingInt((Long id) -> store.answersOf(id).size()).thenComparing(Comparator.reverseOrder()));
            return ids;
        }
        for (Long id : listOf(store, topicId)) {
            boolean isAnswer = store.answers.containsKey(id);
            if (listType != 1 || (isAnswer ? store.answers.get(id).recommended : praises(store, id) > 0)) {
                ids.add(id);
            }
        }
        if (listType == 2) {
            ids.sort(Comparator.comparingInt((Long id) -> store.answers.containsKey(id)
                    ? store.questions.get(store.answers.get(id).question).pv : store.articles.get(id).pv).reversed());
        }
        return ids;
    }

    /** TopicTopItem: the two most praised answers or articles of the interest (at least two praises). */
    private static List<Object> topList(Store store, Views v, Request r, String topicId) {
        List<Long> ids = listOf(store, topicId);
        ids.removeIf(id -> praises(store, id) < 2);
        ids.sort((a, b) -> praises(store, b) - praises(store, a));
        List<Object> list = new ArrayList<>();
        for (Long id : ids.subList(0, Math.min(2, ids.size()))) {
            Map<String, Object> item = v.feedItem(r, id);
            String author = store.answers.containsKey(id) ? store.answers.get(id).author : store.articles.get(id).author;
            item.put("isOfficial", store.users.containsKey(author) && store.users.get(author).verifyType > 0 ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private static int praises(Store store, long id) {
        return store.praiseCount(store.answers.containsKey(id) ? "answer" : "article", id);
    }

    private static List<Object> children(Store store, Views v, Request r, String topicId, boolean followedOnly) {
        List<Object> list = new ArrayList<>();
        for (Store.Topic t : v.childrenOf(topicId)) {
            if (!followedOnly || Store.follows(store.topicFollows, r.uid(), t.id)) {
                list.add(v.topic(r, t));
            }
        }
        return list;
    }

    /** Contributors ranked (NewUser with signinRank = place), in one interest or everywhere, optionally this week only. */
    private static List<Object> fame(Store store, Views v, Request r, String topicId, boolean weekOnly) {
        Map<String, int[]> scores = new LinkedHashMap<>();
        long since = weekOnly ? store.now() - 7 * 86400000L : 0;
        for (Long id : listOf(store, topicId)) {
            boolean isAnswer = store.answers.containsKey(id);
            String author = isAnswer ? store.answers.get(id).author : store.articles.get(id).author;
            long created = isAnswer ? store.answers.get(id).created : store.articles.get(id).created;
            if (created >= since && store.users.containsKey(author)) {
                int[] score = scores.computeIfAbsent(author, k -> new int[2]);
                score[0]++;
                score[1] += praises(store, id);
            }
        }
        List<String> uids = new ArrayList<>(scores.keySet());
        uids.sort((a, b) -> scores.get(b)[1] != scores.get(a)[1] ? scores.get(b)[1] - scores.get(a)[1] : scores.get(b)[0] - scores.get(a)[0]);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < uids.size(); i++) {
            Map<String, Object> u = v.user(r, store.users.get(uids.get(i)));
            u.put("signinRank", i + 1);
            u.put("recvPraiseNum", scores.get(uids.get(i))[1]);
            list.add(u);
        }
        return list;
    }
}
