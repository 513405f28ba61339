package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

import static apiserver.Json.obj;

/**
 * Questions, answers, articles and their comments: the detail pages with their comment pages,
 * commenting, praising, collecting, following a question, reports, votes and deletes, in both
 * the current (/wapi, /submit) and the legacy (/v1, /v2, /2/v1) forms.
 */
final class DetailHandlers {

    private DetailHandlers() {
    }

    static void register(ApiServer s, final Store store, final Views v) {
        // QuestionDetailData: the question and the first page of its answers (recommended first)
        s.route("/wapi/ldapp/question/info", r -> {
            Store.Question q = store.question(r.id("question_id"));
            q.pv++;
            List<Store.Answer> ordered = orderedAnswers(store, q.id);
            String focus = r.str("answer_id", null);
            boolean focusDeleted = false;
            if (focus != null) {
                Store.Answer a = store.answer(Long.parseLong(focus));
                focusDeleted = a.deleted;
                if (!a.deleted && ordered.remove(a)) {
                    ordered.add(0, a);
                }
            }
            Paging<Store.Answer> page = Paging.of(ordered, a -> a.id, "q" + q.id, null, r.limit("limit", 10));
            return obj("questionInfo", v.question(r, q), "answerList", answers(r, v, page.items),
                    "anchor", page.anchor, "isFinal", page.isFinal ? 1 : 0, "isAnswerDeleted", focusDeleted ? 1 : 0);
        });

        // QuestionDetailData: the next answers after the anchor ("q<question>_<answer>")
        s.route("/wapi/ldapp/answer/more", r -> {
            String anchor = r.required("anchor");
            Store.Question q = store.question(targetOf(anchor, "q"));
            Paging<Store.Answer> page = Paging.of(orderedAnswers(store, q.id), a -> a.id, "q" + q.id, anchor, r.limit("limit", 10));
            return obj("questionInfo", v.question(r, q), "answerList", answers(r, v, page.items),
                    "anchor", page.anchor, "isFinal", page.isFinal ? 1 : 0);
        });

        // AnswerDetailData: the answer, its question and the first comments (newest first)
        s.route("/wapi/ldapp/answer/info", r -> {
            Store.Answer a = store.answer(r.id("answer_id"));
            List<Store.Comment> comments = v.newComments("answer", a.id);
            boolean focusDeleted = focus(store, r, comments);
            Paging<Store.Comment> page = Paging.of(comments, c -> c.id, "a" + a.id, null, r.limit("limit", 10));
            return obj("questionInfo", v.question(r, store.questions.get(a.question)), "answerInfo", v.answer(r, a),
                    "commentList", v.comments(r, page.items), "anchor", page.anchor,
                    "isFinal", page.isFinal ? 1 : 0, "isCommentDeleted", focusDeleted ? 1 : 0);
        });

        // CommentListData: the next comments of an answer after the anchor ("a<answer>_<comment>")
        s.route("/wapi/ldapp/comment/more", r -> {
            String anchor = r.required("anchor");
            Store.Answer a = store.answer(targetOf(anchor, "a"));
            return commentPage(r, v, v.newComments("answer", a.id), "a" + a.id, anchor, r.limit("limit", 10));
        });

        // ArticleData / ReferDetailData (same keys): the article with its hot and new comments
        s.route("/wapi/ldapp/article/info", r -> {
            Store.Article a = store.article(r.id("article_id"));
            a.pv++;
            List<Store.Comment> all = v.newComments("article", a.id);
            boolean focusDeleted = focus(store, r, all);
            int limit = r.limit("limit", 10);
            Map<String, Object> hot = commentPage(r, v, v.hotComments("article", a.id), "ha" + a.id, null, r.limit("hotlimit", Math.min(limit, 5)));
            Map<String, Object> fresh = commentPage(r, v, all, "na" + a.id, null, r.limit("newlimit", limit));
            return obj("articleInfo", v.article(r, a), "subHotData", hot, "subNewData", fresh,
                    "recommendVideoList", recommendedVideos(store, v, r, a), "isCommentDeleted", focusDeleted ? 1 : 0);
        });

        // CommentListData / ReferCommentListData: more hot or new comments of an article ("ha<id>_.." / "na<id>_..")
        s.route("/wapi/ldapp/hotcomment/more", r -> {
            String anchor = r.required("anchor");
            Store.Article a = store.article(targetOf(anchor, "ha"));
            return commentPage(r, v, v.hotComments("article", a.id), "ha" + a.id, anchor, r.limit("limit", 5));
        });
        s.route("/wapi/ldapp/newcomment/more", r -> {
            String anchor = r.required("anchor");
            Store.Article a = store.article(targetOf(anchor, "na"));
            return commentPage(r, v, v.newComments("article", a.id), "na" + a.id, anchor, r.limit("limit", 10));
        });

        // CommentArticleResponse.data = NewComment: a comment on an answer (type 2) or an article (type 4)
        s.route("/submit/ldapp/addcomment", r -> {
            String on = "2".equals(r.str("type")) ? "answer" : "article";
            Store.Comment c = addComment(store, r, on, r.id("thread_id"), r.str("content"), r.str("refer_comment_id", null));
            return v.comment(r, c);
        });

        // follow (type 5) or unfollow (type 6) a question
        s.route("/submit/ldapp/question/follow", r -> followQuestion(store, r, r.id("targetId"), !"6".equals(r.str("type"))));

        // report an answer; repeated reports of the same answer by one user count once
        s.route("/submit/ldapp/answer/report", r -> report(store, r, "answer", r.id("answer_id")));

        // collect (type 1) or uncollect (type 2) an answer (targetType 1), article (2) or question (3)
        s.route("/submit/ldapp/collect", r -> {
            String kind = "1".equals(r.str("targetType")) ? "answer" : "2".equals(r.str("targetType")) ? "article" : "question";
            return collect(store, r, kind, r.id("targetId"), !"2".equals(r.str("type")));
        });

        // praise an article, answer or comment (once per user)
        s.route("/submit/ldapp/article/praise", r -> praise(store, r, "article", r.id("article_id")));
        s.route("/submit/ldapp/answer/praise", r -> praise(store, r, "answer", r.id("answer_id")));
        s.route("/submit/ldapp/comment/praise", r -> praise(store, r, "comment", r.id("comment_id")));

        // ---- legacy detail page (DetailActivity and its adapters) ----

        s.route("/v2/question/follow", r -> followQuestion(store, r, r.id("question_id"), true));
        s.route("/v2/question/unfollow", r -> followQuestion(store, r, r.id("question_id"), false));
        s.route("/v2/answer/praise", r -> praise(store, r, "answer", r.id("answer_id")));
        s.route("/2/v1/comment/praise", r -> praise(store, r, "comment", r.id("comment_id")));
        s.route("/v1/answer/report", r -> report(store, r, "answer", r.id("answer_id")));
        s.route("/v1/article/collect", r -> collect(store, r, "article", r.id("article_id"), true));
        s.route("/v1/article/uncollect", r -> collect(store, r, "article", r.id("article_id"), false));
        s.route("/v1/answer/collect", r -> collect(store, r, "answer", r.id("answer_id"), true));
        s.route("/v1/answer/uncollect", r -> collect(store, r, "answer", r.id("answer_id"), false));

        // ArticleCommentList.data: {commentList, isCommentListFinal, slipupAnchor} of hot comments, legacy Comment shape
        s.route("/2/v1/article/commentlist/hot", r -> {
            Store.Article a = store.article(r.id("article_id"));
            Paging<Store.Comment> page = Paging.of(v.hotComments("article", a.id), c -> c.id, "lh" + a.id,
                    r.str("location_anchor", null), r.limit("limit", 5));
            List<Object> list = new ArrayList<>();
            for (Store.Comment c : page.items) {
                list.add(legacyComment(store, v, r, c));
            }
            return obj("commentList", list, "isCommentListFinal", page.isFinal ? 1 : 0,
                    "slipupAnchor", page.anchor, "slipdownAnchor", page.topAnchor);
        });

        // CommentAnswerResponse.data: a comment on an article (legacy Comment shape)
        s.route("/v1/article/addcomment", r -> legacyComment(store, v, r,
                addComment(store, r, "article", r.id("article_id"), r.str("content"), r.str("refer_comment_id", null))));

        // CommentAnswerResponse.data: a comment on a vote question (legacy Comment shape)
        s.route("/v2/question/commentvote", r -> legacyComment(store, v, r,
                addComment(store, r, "question", r.id("question_id"), r.str("content"), r.str("refer_comment_id", null))));

        // DeleteDetailResponse: only the author deletes a question or an article
        s.route("/v1/question/delete", r -> {
            Store.Question q = store.question(r.id("question_id"));
            requireAuthor(r, q.author);
            q.deleted = true;
            return String.valueOf(q.id);
        });
        s.route("/v1/article/delete", r -> {
            Store.Article a = store.article(r.id("article_id"));
            requireAuthor(r, a.author);
            a.deleted = true;
            return String.valueOf(a.id);
        });

        // VoterListData.data: per option of a vote question, its text, how many chose it and who
        s.route("/2/v1/question/voterlist", r -> {
            Store.Question q = store.question(r.id("question_id"));
            if (q.type == 0) {
                throw ApiError.bad("该问题不是投票");
            }
            int limit = r.limit("limit", 100);
            Map<String, List<Integer>> votes = store.votes.containsKey(q.id) ? store.votes.get(q.id) : new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < q.options.size(); i++) {
                List<Object> voters = new ArrayList<>();
                int total = 0;
                for (Map.Entry<String, List<Integer>> e : votes.entrySet()) {
                    if (e.getValue().contains(i + 1)) {
                        total++;
                        if (voters.size() < limit && store.users.containsKey(e.getKey())) {
                            voters.add(v.userBrief(r, e.getKey()));
                        }
                    }
                }
                list.add(obj("viewpoint", Views.url(r, q.options.get(i)), "voter_total", total, "voters", voters));
            }
            return list;
        });

        // The legacy page's own loads: the item with the first page of its list (opened at
        // locate_id when given), then pages of that list by location_anchor and slip_direction.

        // NormalQuestionData / PKData: a question (or PK) with its answers (viewpoints)
        s.route("/2/v1/question/detail", r -> questionDetail(store, v, r, "questionInfo"));
        s.route("/2/v1/pk/detail", r -> questionDetail(store, v, r, "pkInfo"));
        s.route("/2/v1/question/answerlist", r -> answerPage(store, v, r));
        s.route("/2/v1/pk/answerlist", r -> answerPage(store, v, r));

        // ArticleInfoData: the article and its comments, newest first (legacy Comment shape)
        s.route("/2/v1/article/detail", r -> {
            Store.Article a = store.article(r.id("article_id"));
            a.pv++;
            Map<String, Object> data = legacyComments(store, v, r, v.newComments("article", a.id), "la" + a.id);
            data.put("articleInfo", v.article(r, a));
            return data;
        });
        // ArticleCommentListData
        s.route("/2/v1/article/commentlist", r -> legacyComments(store, v, r,
                v.newComments("article", store.article(r.id("article_id")).id), "la" + r.id("article_id")));

        // VoteData: a vote question and the opinions left on it
        s.route("/2/v1/vote/detail", r -> {
            Store.Question q = store.question(r.id("question_id"));
            q.pv++;
            Map<String, Object> data = legacyComments(store, v, r, v.newComments("question", q.id), "lv" + q.id);
            data.put("voteInfo", v.question(r, q));
            return data;
        });
        s.route("/2/v1/vote/commentlist", r -> legacyComments(store, v, r,
                v.newComments("question", store.question(r.id("question_id")).id), "lv" + r.id("question_id")));
    }

    private static Map<String, Object> questionDetail(Store store, Views v, Request r, String infoKey) throws ApiError {
        Store.Question q = store.question(r.id("question_id"));
        q.pv++;
        Map<String, Object> data = answerPage(store, v, r);
        Map<String, Object> info = v.question(r, q);
        // the sides answers took (viewpoint 1 or 2), counted for the PK bar
        Map<String, Integer> pkStat = new LinkedHashMap<>();
        for (Store.Answer a : store.answersOf(q.id)) {
            if (a.viewpoint > 0) {
                pkStat.merge(String.valueOf(a.viewpoint), 1, Integer::sum);
            }
        }
        info.put("pkStat", pkStat);
        data.put(infoKey, info);
        return data;
    }

    private static Map<String, Object> answerPage(Store store, Views v, Request r) throws ApiError {
        Store.Question q = store.question(r.id("question_id"));
        Paging<Store.Answer> page = legacyPage(orderedAnswers(store, q.id), a -> a.id, "lq" + q.id, r);
        return obj("answerList", answers(r, v, page.items), "slipupAnchor", page.anchor,
                "slipdownAnchor", page.topAnchor, "isAnswerListFinal", page.isFinal ? 1 : 0,
                "isAnswerDeleted", located(page, r) ? 0 : 1);
    }

    private static Map<String, Object> legacyComments(Store store, Views v, Request r, List<Store.Comment> comments, String prefix) {
        Paging<Store.Comment> page = legacyPage(comments, c -> c.id, prefix, r);
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : page.items) {
            list.add(legacyComment(store, v, r, c));
        }
        return obj("commentList", list, "slipupAnchor", page.anchor, "slipdownAnchor", page.topAnchor,
                "isCommentListFinal", page.isFinal ? 1 : 0, "isCommentDeleted", located(page, r) ? 0 : 1);
    }

    /**
     * A legacy list page: slip_direction 2 gives the items just above location_anchor, otherwise
     * the page below it; a first page (no anchor) starts at locate_id when that item is listed.
     */
    private static <T> Paging<T> legacyPage(List<T> ordered, ToLongFunction<T> id, String prefix, Request r) {
        String anchor = r.str("location_anchor", null);
        int limit = r.limit("limit", 10);
        if ("2".equals(r.str("slip_direction", "1"))) {
            return Paging.newer(ordered, id, prefix, anchor, limit);
        }
        String locate = r.str("locate_id", null);
        if (anchor == null && locate != null) {
            for (int i = 0; i < ordered.size(); i++) {
                if (String.valueOf(id.applyAsLong(ordered.get(i))).equals(locate)) {
                    return Paging.of(ordered.subList(i, ordered.size()), id, prefix, null, limit);
                }
            }
        }
        return Paging.of(ordered, id, prefix, anchor, limit);
    }

    /** False when a first page was asked to open at locate_id and that item is not listed (deleted). */
    private static boolean located(Paging<?> page, Request r) {
        String locate = r.str("locate_id", null);
        return locate == null || r.str("location_anchor", null) != null || page.topAnchor.endsWith("_" + locate);
    }

    // ---- shared actions ----

    static Store.Comment addComment(Store store, Request r, String on, long target, String content, String referId) throws ApiError {
        Store.User u = r.requireUser();
        content = content == null ? "" : content.trim();
        if (content.isEmpty()) {
            throw ApiError.bad("评论内容不能为空");
        }
        if (content.length() > 1000) {
            throw ApiError.bad("评论不能超过1000字");
        }
        String owner;
        long question = 0;
        long answer = 0;
        long article = 0;
        if ("answer".equals(on)) {
            Store.Answer a = store.answer(target);
            Store.requireLive(a.deleted, "回答");
            owner = a.author;
            answer = a.id;
            question = a.question;
        } else if ("article".equals(on)) {
            Store.Article a = store.article(target);
            Store.requireLive(a.deleted, "文章");
            owner = a.author;
            article = a.id;
        } else {
            Store.Question q = store.question(target);
            Store.requireLive(q.deleted, "问题");
            owner = q.author;
            question = q.id;
        }
        Store.Comment refer = null;
        if (referId != null) {
            refer = store.comment(Long.parseLong(referId));
            if (!refer.on.equals(on) || refer.target != target) {
                throw ApiError.bad("回复的评论不属于该内容");
            }
        }
        Store.Comment c = new Store.Comment();
        c.id = store.nextId();
        c.on = on;
        c.target = target;
        c.author = u.uid;
        c.content = content;
        c.refer = refer == null ? 0 : refer.id;
        c.created = store.now();
        store.comments.put(c.id, c);
        MessageHandlers.notify(store, owner, u.uid, MessageHandlers.COMMENT, question, answer, article, c.id);
        if (refer != null && !refer.author.equals(owner)) {
            MessageHandlers.notify(store, refer.author, u.uid, MessageHandlers.REPLY, question, answer, article, c.id);
        }
        return c;
    }

    static Object praise(Store store, Request r, String kind, long id) throws ApiError {
        Store.User u = r.requireUser();
        String owner;
        long question = 0;
        long answer = 0;
        long article = 0;
        long comment = 0;
        if ("answer".equals(kind)) {
            Store.Answer a = store.answer(id);
            Store.requireLive(a.deleted, "回答");
            owner = a.author;
            answer = a.id;
            question = a.question;
        } else if ("article".equals(kind)) {
            Store.Article a = store.article(id);
            Store.requireLive(a.deleted, "文章");
            owner = a.author;
            article = a.id;
        } else {
            Store.Comment c = store.comment(id);
            Store.requireLive(c.deleted, "评论");
            owner = c.author;
            comment = c.id;
            answer = "answer".equals(c.on) ? c.target : 0;
            article = "article".equals(c.on) ? c.target : 0;
        }
        if (!store.praises.add(u.uid + "|" + kind + "|" + id)) {
            throw ApiError.bad("你已经赞过了");
        }
        MessageHandlers.notify(store, owner, u.uid, MessageHandlers.PRAISE, question, answer, article, comment);
        return String.valueOf(store.praiseCount(kind, id));
    }

    static Object collect(Store store, Request r, String kind, long id, boolean on) throws ApiError {
        Store.User u = r.requireUser();
        boolean deleted = "answer".equals(kind) ? store.answer(id).deleted
                : "article".equals(kind) ? store.article(id).deleted : store.question(id).deleted;
        if (on) {
            Store.requireLive(deleted, "内容");
            Store.follow(store.collects, u.uid, kind + ":" + id, store.nextId());
        } else {
            Store.unfollow(store.collects, u.uid, kind + ":" + id);
        }
        return String.valueOf(on ? 1 : 0);
    }

    static Object followQuestion(Store store, Request r, long id, boolean follow) throws ApiError {
        Store.User u = r.requireUser();
        Store.Question q = store.question(id);
        if (follow) {
            Store.requireLive(q.deleted, "问题");
            Store.follow(store.questionFollows, u.uid, q.id, store.nextId());
        } else {
            Store.unfollow(store.questionFollows, u.uid, q.id);
        }
        return String.valueOf(follow ? 1 : 0);
    }

    private static Object report(Store store, Request r, String kind, long id) throws ApiError {
        Store.User u = r.requireUser();
        store.answer(id);
        String key = u.uid + "|" + kind + "|" + id;
        if (!store.reports.contains(key)) {
            store.reports.add(key);
        }
        return "举报成功";
    }

    private static void requireAuthor(Request r, String author) throws ApiError {
        if (!r.requireUser().uid.equals(author)) {
            throw ApiError.bad("只能删除自己发布的内容");
        }
    }

    // ---- helpers ----

    /** Answers of a question: recommended ones first, then the rest, each newest first. */
    private static List<Store.Answer> orderedAnswers(Store store, long questionId) {
        List<Store.Answer> list = store.answersOf(questionId);
        list.sort((x, y) -> x.recommended != y.recommended ? (x.recommended ? -1 : 1) : Long.compare(y.id, x.id));
        return list;
    }

    private static List<Object> answers(Request r, Views v, List<Store.Answer> items) {
        List<Object> list = new ArrayList<>();
        for (Store.Answer a : items) {
            list.add(v.answer(r, a));
        }
        return list;
    }

    /**
     * A comment to show first (comment_id): moved to the top of the list. Returns true when it
     * was deleted.
     */
    private static boolean focus(Store store, Request r, List<Store.Comment> comments) throws ApiError {
        String focus = r.str("comment_id", null);
        if (focus == null) {
            return false;
        }
        Store.Comment c = store.comment(Long.parseLong(focus));
        if (c.deleted) {
            return true;
        }
        if (comments.remove(c)) {
            comments.add(0, c);
        }
        return false;
    }

    /** The target id inside an anchor of the given prefix, e.g. "q12_345" gives 12. */
    private static long targetOf(String anchor, String prefix) throws ApiError {
        String head = Paging.prefixOf(anchor);
        if (head == null || !head.startsWith(prefix)) {
            throw ApiError.bad("参数错误 anchor");
        }
        try {
            return Long.parseLong(head.substring(prefix.length()));
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数错误 anchor");
        }
    }

    /** CommentListData / ReferCommentListData: {anchor, commentList, isFinal}. */
    private static Map<String, Object> commentPage(Request r, Views v, List<Store.Comment> comments, String prefix,
                                                   String anchor, int limit) {
        Paging<Store.Comment> page = Paging.of(comments, c -> c.id, prefix, anchor, limit);
        return obj("anchor", page.anchor, "commentList", v.comments(r, page.items), "isFinal", page.isFinal ? 1 : 0);
    }

    /** Other videos to watch after a video article: the newest video articles. */
    private static List<Object> recommendedVideos(Store store, Views v, Request r, Store.Article current) {
        List<Object> list = new ArrayList<>();
        if (current.videos.isEmpty()) {
            return list;
        }
        List<Store.Article> articles = new ArrayList<>(store.articles.values());
        articles.sort((x, y) -> Long.compare(y.id, x.id));
        for (Store.Article a : articles) {
            if (a != current && !a.deleted && !a.videos.isEmpty() && list.size() < 5) {
                list.add(v.video(r, a.videos.get(0), a.id, a.title, v.source(a)));
            }
        }
        return list;
    }

    /** The legacy Comment: string counts and times, SimpleUser authors, referCommentContent as an object. */
    static Map<String, Object> legacyComment(Store store, Views v, Request r, Store.Comment c) {
        Store.Comment refer = c.refer == 0 ? null : store.comments.get(c.refer);
        String praised = String.valueOf(store.praiseCount("comment", c.id));
        return obj("id", String.valueOf(c.id),
                "content", c.content,
                "authorUid", c.author,
                "timestamp", String.valueOf(Views.seconds(c.created)),
                "praiseNum", praised,
                "praisedNum", praised,
                "isCurUserPraise", store.praised(r.uid(), "comment", c.id) ? 1 : 0,
                "referId", String.valueOf(c.target),
                "authorInfo", v.userBrief(r, c.author),
                "referCommentId", refer == null ? null : String.valueOf(refer.id),
                "referCommentUid", refer == null ? null : refer.author,
                "referCommentUinfo", refer == null ? null : v.userBrief(r, refer.author),
                "referCommentContent", refer == null ? null : obj("content", refer.deleted ? "该评论已删除" : refer.content));
    }
}
