// Stand-in for the app's backend server: communityservice (news, exposures, comments, likes, banners) and the chat (/im/*).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.m;
import static stubserver.StubServer.nz;
import static stubserver.StubServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import stubserver.State.Article;
import stubserver.State.Comment;
import stubserver.State.Exposure;
import stubserver.State.Message;
import stubserver.State.User;
import stubserver.StubServer.Req;

final class CommunityApi {
    /** Replies embedded (the newest) under each top-level comment in the comment list. */
    static final int EMBEDDED = 1;
    private final StubServer srv;
    private final State st;

    CommunityApi(StubServer srv) { this.srv = srv; this.st = srv.state; }

    void routes() {
        String c = "/api/communityservice/";
        srv.open(c + "article/open/getarticlelist", r -> {
            List<Article> l = new ArrayList<>(st.articles);
            l.sort(Comparator.comparingInt((Article a) -> -a.topping).thenComparing(a -> nz(a.releasetime), Comparator.reverseOrder()));
            List<Object> out = new ArrayList<>();
            for (Article a : l) out.add(m("id", a.id, "title", a.title, "coverurl", a.coverurl, "releasetime", a.releasetime, "readcount", a.readcount,
                    "commentcount", a.commentcount, "favcount", a.favcount, "source", a.source, "topping", a.topping));
            return page(r, out);
        });
        srv.open(c + "article/open/getarticledetails", r -> {
            Article a = st.article(r.num("id", 0));
            if (a == null) throw fail("文章不存在");
            a.readcount++;
            return m("id", a.id, "readcount", a.readcount, "releasetime", a.releasetime, "commentcount", a.commentcount, "source", a.source,
                    "title", a.title, "content", a.content, "favcount", a.favcount, "islike", st.liked(1, a.id, viewer(r)) ? 1 : 0,
                    "shareinfo", share(a.title, a.content, a.coverurl, "/h5/news/" + a.id));
        });
        srv.auth(c + "exposurelink/email", r -> {
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
            State.Submission s = new State.Submission();
            s.userid = r.uid(); s.email = email; s.ctime = System.currentTimeMillis();
            st.submissions.add(s);
            st.notice(r.uid(), 1, 0, "投稿说明已发送至 " + email);
            return null;
        });
        srv.auth(c + "exposurelink/save", r -> {
            State.Submission s = new State.Submission();
            s.userid = r.uid(); s.linkurl = r.str("linkurl", ""); s.mobile = r.str("mobile", ""); s.content = r.str("content", "");
            s.pictureurl = r.str("pictureurl", ""); s.ctime = System.currentTimeMillis();
            if (s.linkurl.isEmpty() && s.content.isEmpty()) throw fail("请填写曝光链接或内容");
            st.submissions.add(s);
            st.notice(r.uid(), 1, 0, "你的曝光已提交，审核通过后会公开展示");
            return null;
        });
        srv.open(c + "open/getexposuredetails", r -> {
            Exposure e = st.exposure(r.num("id", 0));
            if (e == null) throw fail("曝光不存在");
            e.readcount++;
            User u = st.user(e.userid);
            Integer me = viewer(r);
            return m("id", e.id, "readcount", e.readcount, "releasetime", e.releasetime, "commentcount", e.commentcount, "title", e.title,
                    "content", e.content, "nickname", u.nickname, "headimgurl", u.headimgurl, "follow", me != null && st.follows(me, e.userid) ? 1 : 0,
                    "islike", st.liked(2, e.id, me) ? 1 : 0, "favcount", e.favcount, "userid", e.userid,
                    "shareinfo", share(e.title, e.content, e.coverurl, "/h5/exposure/" + e.id));
        });
        srv.open(c + "open/getexposurelist", r -> {
            Integer me = viewer(r);
            List<Object> out = new ArrayList<>();
            for (int i = st.exposures.size() - 1; i >= 0; i--) {
                Exposure e = st.exposures.get(i);
                User u = st.user(e.userid);
                List<Object> first = new ArrayList<>();
                for (Comment cm : topLevel(2, e.id)) if (first.size() < 2) first.add(comment(cm, me, false));
                out.add(m("id", e.id, "readcount", e.readcount, "favcount", e.favcount, "authenticity", e.authenticity, "usertype", u.usertype,
                        "title", e.title, "userid", e.userid, "imgs", e.imgs, "labels", e.labels, "coverurl", e.coverurl, "commentcount", e.commentcount,
                        "releasetime", e.releasetime, "nickname", u.nickname, "headimgurl", u.headimgurl, "islike", st.liked(2, e.id, me) ? 1 : 0,
                        "shareinfo", share(e.title, e.content, e.coverurl, "/h5/exposure/" + e.id), "comment", first));
            }
            return page(r, out);
        });
        srv.open(c + "open/findpage", r -> {
            List<State.Banner> l = new ArrayList<>();
            for (State.Banner b : st.banners) if (b.position == r.num("position", 2)) l.add(b);
            l.sort(Comparator.comparingInt(b -> b.sort));
            return l;
        });
        srv.open(c + "comment/open/getcommentbyarticleidinfo", r -> {
            Integer me = viewer(r);
            List<Object> out = new ArrayList<>();
            for (Comment cm : topLevel(r.num("type", 1), r.num("articleid", 0))) out.add(comment(cm, me, true));
            return page(r, out);
        });
        srv.auth(c + "comment/save", this::save);
        srv.open(c + "comment/open/getreplyList", r -> {
            Comment root = st.comment(r.num("id", 0));
            if (root == null) throw fail("评论不存在");
            Integer me = viewer(r), anchor = r.optNum("replyid");
            List<Comment> all = replies(root.id);
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                Comment cm = all.get(i);
                if (anchor != null && anchor > 0 ? cm.id < anchor : i >= EMBEDDED) out.add(comment(cm, me, false));
            }
            return page(r, out);
        });
        srv.auth(c + "exposure/updatefavcount", this::like);

        srv.open("/im/send", r -> message(st, r.need("from"), r.need("to"), r.str("elemType", "text"), r.str("text"), r.str("imageUrl"), r.str("data")));
        srv.open("/im/messages", r -> {
            String me = r.need("user"), peer = r.need("peer");
            long after = r.num("after", 0);
            List<Message> l = new ArrayList<>();
            for (Message msg : st.messages) if (msg.seq > after && (msg.from.equals(me) && msg.to.equals(peer) || msg.from.equals(peer) && msg.to.equals(me))) l.add(msg);
            if (!st.messages.isEmpty()) st.imRead.put(me + ":" + peer, st.messages.get(st.messages.size() - 1).seq);
            return l;
        });
        srv.open("/im/conversations", r -> {
            String me = r.need("user");
            Map<String, Message> last = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (Message msg : st.messages) {
                String peer = msg.from.equals(me) ? msg.to : msg.to.equals(me) ? msg.from : null;
                if (peer == null) continue;
                last.put(peer, msg);
                if (msg.to.equals(me) && msg.seq > st.imRead.getOrDefault(me + ":" + peer, 0L)) unread.merge(peer, 1, Integer::sum);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Message> e : last.entrySet()) {
                Message msg = e.getValue();
                out.add(m("peer", e.getKey(), "lastText", "text".equals(msg.elemType) ? msg.text : "image".equals(msg.elemType) ? "[图片]" : "[订单消息]",
                        "lastElemType", msg.elemType, "timestamp", msg.timestamp, "unread", unread.getOrDefault(e.getKey(), 0), "seq", msg.seq));
            }
            out.sort(Comparator.comparingLong(x -> -(Long) x.get("seq")));
            for (Map<String, Object> x : out) x.remove("seq");
            return out;
        });
        srv.open("/im/profile", r -> {
            String[] p = st.imProfiles.computeIfAbsent(r.need("user"), k -> new String[2]);
            if (r.str("nick") != null) p[0] = r.str("nick");
            if (r.str("faceUrl") != null) p[1] = r.str("faceUrl");
            return null;
        });
        srv.open("/im/users", r -> {
            List<Object> out = new ArrayList<>();
            for (String id : r.str("ids", "").split(",")) {
                if ((id = id.trim()).isEmpty()) continue;
                String[] p = st.imProfiles.getOrDefault(id, new String[2]);
                User u = id.matches("\\d+") ? st.user(Integer.parseInt(id)) : null;
                out.add(m("userID", id, "nickName", p[0] != null ? p[0] : u == null ? null : u.nickname, "faceUrl", p[1] != null ? p[1] : u == null ? null : u.headimgurl));
            }
            return out;
        });
        srv.open("/im/upload", r -> {
            if (r.raw == null || r.raw.length == 0) throw fail("没有图片数据");
            return m("url", srv.storeFile(r.raw));
        });
    }

    /** Appends a chat message between two IM ids (app user ids as strings). */
    static Message message(State st, String from, String to, String type, String text, String imageUrl, String data) {
        if (!List.of("text", "image", "custom").contains(type)) throw fail("不支持的消息类型");
        Message msg = new Message();
        msg.seq = st.nextSeq++;
        msg.msgId = UUID.randomUUID().toString();
        msg.from = from; msg.to = to; msg.elemType = type; msg.text = text; msg.imageUrl = imageUrl; msg.data = data;
        msg.timestamp = System.currentTimeMillis() / 1000;
        st.messages.add(msg);
        return msg;
    }

    /** The viewer: the token's user, else the userid the request names (-1 = nobody). */
    private static Integer viewer(Req r) {
        if (r.user != null) return r.uid();
        Integer u = r.optNum("userid");
        return u == null || u <= 0 ? null : u;
    }

    private Map<String, Object> share(String title, String html, String cover, String path) {
        String text = nz(html).replaceAll("<[^>]*>", "").trim();
        return m("sharetitle", title, "sharecomment", text.length() > 50 ? text.substring(0, 50) : text, "sharecoverurl", cover, "sharelink", srv.base + path);
    }

    private List<Comment> topLevel(int type, int articleid) {
        List<Comment> l = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            Comment cm = st.comments.get(i);
            if (cm.type == type && cm.articleid == articleid && cm.rootid == 0) l.add(cm);
        }
        return l;
    }

    /** Newest first, as the app lists them: the newest are embedded, the older ones paged after an anchor. */
    private List<Comment> replies(int root) {
        List<Comment> l = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) if (st.comments.get(i).rootid == root) l.add(st.comments.get(i));
        return l;
    }

    private Map<String, Object> comment(Comment cm, Integer me, boolean withReplies) {
        User u = st.user(cm.userid);
        Map<String, Object> out = m("createtime", State.time(cm.ctime), "favcount", cm.favcount, "islike", st.liked(3, cm.id, me) ? 1 : 0,
                "nickname", u.nickname, "usertype", u.usertype, "comment", cm.comment, "id", cm.id, "userid", cm.userid, "headimgurl", u.headimgurl);
        if (withReplies) {
            List<Comment> rs = replies(cm.id);
            List<Object> emb = new ArrayList<>();
            for (Comment x : rs.subList(0, Math.min(EMBEDDED, rs.size()))) emb.add(comment(x, me, false));
            out.put("count", rs.size());
            out.put("replys", emb);
        }
        return out;
    }

    private Object save(Req r) {
        int type = r.num("type", 0), articleid = r.num("articleid", 0), parentid = r.num("parentid", 0);
        String text = r.need("comment");
        Article a = type == 1 ? st.article(articleid) : null;
        Exposure e = type == 2 ? st.exposure(articleid) : null;
        if (a == null && e == null) throw fail("内容不存在");
        Comment parent = parentid == 0 ? null : st.comment(parentid);
        if (parentid != 0 && (parent == null || parent.type != type || parent.articleid != articleid)) throw fail("评论不存在");
        Comment cm = new Comment();
        cm.id = st.id(); cm.type = type; cm.articleid = articleid; cm.parentid = parentid; cm.userid = r.uid(); cm.comment = text;
        cm.rootid = parent == null ? 0 : parent.rootid == 0 ? parent.id : parent.rootid;
        cm.ctime = System.currentTimeMillis();
        st.comments.add(cm);
        String cover = a != null ? a.coverurl : e.coverurl;
        if (parent == null) {
            if (a != null) a.commentcount++; else e.commentcount++;
            if (e != null) st.notice(e.userid, 2, r.uid(), text, 2, e.id, cm.id, cover, null);
        } else st.notice(parent.userid, 2, r.uid(), text, type, articleid, cm.id, cover, parent.comment);
        return m("id", cm.id);
    }

    private Object like(Req r) {
        int type = r.num("type", 0), id = r.num("id", 0);
        boolean on = r.num("status", 0) == 0;
        String key = type + ":" + id + ":" + r.uid();
        Article a = type == 1 ? st.article(id) : null;
        Exposure e = type == 2 ? st.exposure(id) : null;
        Comment cm = type == 3 ? st.comment(id) : null;
        if (a == null && e == null && cm == null) throw fail("内容不存在");
        boolean changed = on ? st.likes.add(key) : st.likes.remove(key);
        if (changed) {
            int d = on ? 1 : -1;
            if (a != null) a.favcount += d; else if (e != null) e.favcount += d; else cm.favcount += d;
            if (on && e != null) st.notice(e.userid, 3, r.uid(), "赞了你的曝光", 2, e.id, null, e.coverurl, null);
            if (on && cm != null) {
                Article ca = cm.type == 1 ? st.article(cm.articleid) : null;
                Exposure ce = cm.type == 2 ? st.exposure(cm.articleid) : null;
                st.notice(cm.userid, 3, r.uid(), "赞了你的评论：" + cm.comment, cm.type, cm.articleid, cm.id,
                        ca != null ? ca.coverurl : ce != null ? ce.coverurl : null, null);
            }
        }
        return m("status", on ? 1 : 0);
    }
}
