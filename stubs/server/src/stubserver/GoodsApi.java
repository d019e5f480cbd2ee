// Stand-in for the app's backend server: goodservice (asks/shipments, matches, prices, search) and stockservice (catalogue, stock-in).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.m;
import static stubserver.StubServer.nz;
import static stubserver.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.State.Post;
import stubserver.State.PostSize;
import stubserver.State.Product;
import stubserver.State.User;
import stubserver.State.Variant;
import stubserver.StubServer.Req;

final class GoodsApi {
    private final StubServer srv;
    private final State st;

    GoodsApi(StubServer srv) { this.srv = srv; this.st = srv.state; }

    void routes() {
        String g = "/api/goodservice/goods/", uc = g + "user/center/", s = "/api/stockservice/";
        srv.open(g + "order/share", r -> st.config.shareurl + (r.user != null ? "?uid=" + r.uid() : ""));
        srv.open(uc + "open/goods/detail", this::myPosts);
        srv.auth(uc + "good/match/list", this::matchList);
        srv.auth(uc + "good/match/list/detail", this::matchDetail);
        srv.auth(uc + "good/match/list/detail/price", this::matchPrice);
        srv.auth(uc + "good/match/refresh", r -> { matchRow(r); return null; });
        srv.auth(g + "app/product/new/match/count", r -> st.newMatches.getOrDefault(r.uid() + ":" + r.num("type", 1), 0));
        srv.auth(uc + "goods/up", r -> { for (Post p : ownPosts(r)) p.status = 0; return null; });
        srv.auth(uc + "goods/down", r -> { for (Post p : ownPosts(r)) p.status = -1; return null; });
        srv.auth(uc + "goods/delete", r -> { st.posts.removeAll(ownPosts(r)); return null; });
        srv.auth(uc + "goods/add/price", this::savePrice);
        srv.auth(uc + "goods/get/price", r -> {
            List<Object> l = new ArrayList<>();
            for (PostSize ps : ownPost(r, r.num("id", 0)).sizes) l.add(price(ps));
            return l;
        });
        srv.open(g + "app/goods/search", this::searchPosts);
        srv.open(s + "product/app/search", this::searchCatalogue);
        srv.auth(g + "app/product/single/add", this::confirmAdd);
        srv.open(g + "open/app/goods/hot", this::hot);
        srv.auth(g + "app/goods/follow", this::followFeed);
        srv.open(s + "product/app/detail", this::goodDetail);
        srv.open(g + "open/app/goods/detail", this::goodsSizes);
        srv.auth(uc + "good/shareposter", r -> {
            if (r.arr("skus").isEmpty()) throw fail("请选择要分享的商品");
            return m("count", r.arr("skus").size(), "barcodeurl", srv.base + "/img/qr-" + r.uid() + "-" + r.num("type", 1) + "-" + r.arr("skus").size() + ".png");
        });
        srv.auth(g + "app/product/match/count", r -> {
            Post p = null;
            for (Post x : st.posts) if (x.goodno.equals(r.need("goodno"))) p = x;
            if (p == null) throw fail("发布信息不存在");
            return m("count", matchCount(p, p.sizes), "barcodeurl", srv.base + "/img/qr-" + p.goodno + ".png");
        });
        srv.open(g + "open/product/detail/user/msg", this::matchUsers);
        srv.open(s + "sysprovince/getsysaddress", this::regions);
        srv.open(s + "open/warehouselist", r -> st.warehouses);
        srv.open(s + "sysdic/getexpresslist", r -> st.express);
        srv.auth(s + "instock/uploadpicture", r -> m("picurl", srv.storeFile(StubServer.decodeBase64(r.need("stream")))));
        srv.auth(s + "stock/getproductsizelist", r -> {
            List<Object> l = new ArrayList<>();
            Product p = st.product(r.str("sku", ""));
            if (p != null) for (Variant v : p.sizes) l.add(m("size", v.size, "productid", v.productid, "color", nz(v.color), "plancount", 0));
            return l;
        });
        srv.auth(s + "stock/getproductlist", r -> {
            List<Object> l = new ArrayList<>();
            for (Product p : st.products) if (hit(p, r.str("keyword", ""))) l.add(m("name", p.name, "picurl", p.picurl, "sku", p.sku));
            return page(r, l);
        });
        srv.auth(s + "planstock/batchadd", this::planAdd);
        srv.auth(s + "planstock/findpage", this::planList);
        srv.auth(s + "planstock/batchdelete", r -> {
            merchant(r);
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonElement e : r.arr("items")) ids.add(e.getAsJsonObject().get("id").getAsInt());
            st.plans.removeIf(p -> p.userid == r.uid() && ids.contains(p.id));
            return null;
        });
        srv.auth(s + "stock/addinstock", this::addInstock);
        srv.auth(s + "stock/getinstocklist", this::instockList);
        srv.auth(s + "stock/getinstockdetailed", this::instockDetail);
        srv.auth("/api/saleservice/sale/getstockdetails", this::stockDetails);
        srv.auth(s + "outstock/mini/list", r -> {
            merchant(r);
            List<Object> l = new ArrayList<>();
            for (State.OutStock o : st.outstocks) if (o.supplyuserid == r.user.supplyuserid && nz(o.stockno).contains(r.str("stockno", "")))
                l.add(m("address", o.address, "createtime", o.createtime, "displaystatus", o.displaystatus, "displaytype", o.displaytype,
                        "fulladdress", o.fulladdress, "id", o.id, "platform", o.platform, "status", o.status, "stockno", o.stockno, "type", o.type));
            return page(r, l);
        });
        srv.auth(s + "outstock/outstockdetails", this::outstockDetail);
        srv.auth(s + "coupon/getstockdetailslist", this::shippable);
        srv.auth(s + "coupon/getwarehouseid", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Warehouse w : st.warehouses) {
                Integer pid = r.optNum("productid");
                int n = 0;
                for (Map.Entry<Integer, Integer> e : stock(r.uid(), w.id).entrySet()) if (pid == null || pid.equals(e.getKey())) n += e.getValue();
                if (n > 0) l.add(w);
            }
            return l;
        });
        srv.auth(s + "stock/message", this::inventory);
    }

    // ------------------------------------------------------------------ posts and matching

    private static boolean hit(Product p, String q) {
        q = q == null ? "" : q.trim().toLowerCase();
        return q.isEmpty() || p.name.toLowerCase().contains(q) || p.sku.toLowerCase().contains(q);
    }

    private static String sizes(Post p) {
        List<String> l = new ArrayList<>();
        for (PostSize s : p.sizes) l.add(s.size);
        return String.join(",", l);
    }

    /** Whether post p offers exactly this size (productid -1 = whole-range wholesale). */
    private static PostSize exact(Post p, int productid) {
        for (PostSize s : p.sizes) if (s.productid == productid) return s;
        return null;
    }

    /** The row of `other` that meets my size `s` (a wholesale side meets every size), or null. */
    private static PostSize meets(PostSize s, Post other) {
        PostSize e = exact(other, s.productid);
        if (e == null) e = exact(other, -1);
        if (e == null && s.productid == -1 && !other.sizes.isEmpty()) e = other.sizes.get(0);
        return e;
    }

    /** On-shelf posts of the opposite type, same sku, other (not blocked) users, meeting size s; one per user, newest first. */
    private List<Post> counterparts(Post mine, PostSize s) {
        List<Post> l = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            Post o = st.posts.get(i);
            if (o.type != mine.type && o.status >= 0 && o.sku.equals(mine.sku) && o.userid != mine.userid && !st.blocked(o.userid, mine.userid)
                    && meets(s, o) != null && seen.add(o.userid)) l.add(o);
        }
        return l;
    }

    private int matchCount(Post p, List<PostSize> sizes) {
        Set<Integer> users = new LinkedHashSet<>();
        for (PostSize s : sizes) for (Post o : counterparts(p, s)) users.add(o.userid);
        return users.size();
    }

    private int rowId(Post p, PostSize s) {
        return st.matchRowIds.computeIfAbsent(p.id + ":" + s.productid, k -> {
            int id = st.id();
            st.matchRows.put(id, new int[]{p.id, s.productid});
            return id;
        });
    }

    private Object[] matchRow(Req r) {
        int[] row = st.matchRows.get(r.num("id", 0));
        Post p = row == null ? null : st.post(row[0]);
        PostSize s = p == null ? null : exact(p, row[1]);
        if (s == null || p.userid != r.uid()) throw fail("匹配记录不存在");
        return new Object[]{p, s};
    }

    private Object confirmAdd(Req r) {
        Product prod = st.product(r.need("sku"));
        int type = r.num("type", 0);
        if (prod == null) throw fail("商品不存在");
        if (type != 1 && type != 2) throw fail("发布类型错误");
        if (r.arr("list").isEmpty()) throw fail("请选择尺码");
        Post post = null;
        for (Post p : st.posts) if (p.userid == r.uid() && p.type == type && p.sku.equals(prod.sku) && p.status >= 0) post = p;
        if (post == null) {
            post = new Post();
            post.id = st.id();
            post.userid = r.uid(); post.type = type; post.sku = prod.sku; post.ctime = System.currentTimeMillis();
            post.goodno = new SimpleDateFormat("yyyyMMdd").format(new Date()) + post.id;
            st.posts.add(post);
        }
        List<PostSize> asked = new ArrayList<>();
        for (JsonElement e : r.arr("list")) {
            int pid = e.getAsJsonObject().get("productid").getAsInt();
            Variant v = st.variant(prod.sku, pid);
            if (v == null && pid != -1) throw fail("尺码不存在");
            PostSize ps = exact(post, pid);
            if (ps == null) {
                ps = new PostSize();
                ps.id = st.id(); ps.productid = pid; ps.size = v == null ? "-1" : v.size;
                post.sizes.add(ps);
            }
            asked.add(ps);
        }
        post.ctime = System.currentTimeMillis();
        Set<Integer> users = new LinkedHashSet<>();
        for (PostSize s : asked) for (Post o : counterparts(post, s)) users.add(o.userid);
        for (int u : users) st.newMatches.merge(u + ":" + (3 - type), 1, Integer::sum);
        if (!users.isEmpty()) st.newMatches.merge(r.uid() + ":" + type, users.size(), Integer::sum);
        return m("count", users.size(), "goodno", post.goodno);
    }

    private Map<String, Object> postRow(Post p) {
        Product prod = st.product(p.sku);
        List<Object> list = new ArrayList<>();
        for (PostSize s : p.sizes) {
            Variant v = st.variant(p.sku, s.productid);
            list.add(m("productid", s.productid, "size", s.size, "color", v == null ? null : v.color, "count", s.count));
        }
        return m("id", p.id, "goodno", p.goodno, "userid", String.valueOf(p.userid), "sku", p.sku, "name", prod.name, "picurl", prod.picurl,
                "type", p.type, "sizes", sizes(p), "status", p.status, "time", State.time(p.ctime), "list", list, "isprice", p.isprice);
    }

    private Object myPosts(Req r) {
        String uid = r.str("uid", r.user == null ? "" : String.valueOf(r.uid()));
        int type = r.num("type", 1);
        Integer status = r.optNum("status");
        String q = r.str("name", "");
        List<Object> l = new ArrayList<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            Post p = st.posts.get(i);
            if (!String.valueOf(p.userid).equals(uid) || p.type != type || (status != null && status < 0 ? p.status >= 0 : p.status < 0)
                    || !hit(st.product(p.sku), q)) continue;
            l.add(postRow(p));
        }
        return page(r, l);
    }

    private List<Post> ownPosts(Req r) {
        List<Post> l = new ArrayList<>();
        for (String id : r.need("id").split(",")) if (!id.trim().isEmpty()) l.add(ownPost(r, Integer.parseInt(id.trim())));
        return l;
    }

    private Post ownPost(Req r, int id) {
        Post p = st.post(id);
        if (p == null || p.userid != r.uid()) throw fail("发布信息不存在");
        return p;
    }

    private static Map<String, Object> price(PostSize s) {
        return m("id", s.id, "size", s.size, "productid", s.productid, "discount", s.discount, "disrate", s.disrate);
    }

    private Object savePrice(Req r) {
        Post p = ownPost(r, r.num("id", 0));
        for (JsonElement e : r.arr("list")) {
            JsonObject o = e.getAsJsonObject();
            PostSize target = null;
            for (PostSize s : p.sizes) if (o.has("id") && s.id == o.get("id").getAsInt() || o.has("productid") && s.productid == o.get("productid").getAsInt()) target = s;
            if (target == null) throw fail("尺码不存在");
            double rate = o.has("disrate") ? o.get("disrate").getAsDouble() : 0;
            if (rate < 0 || rate > 100) throw fail("费率不正确");
            target.disrate = rate;
            target.discount = o.has("discount") ? o.get("discount").getAsDouble() : 0;
        }
        p.isprice = 1;
        return null;
    }

    private Object matchList(Req r) {
        int type = r.num("type", 1);
        List<Object> l = new ArrayList<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            Post p = st.posts.get(i);
            if (p.userid != r.uid() || p.type != type || p.status < 0) continue;
            Product prod = st.product(p.sku);
            for (PostSize s : p.sizes) {
                List<Post> cps = counterparts(p, s);
                if (cps.isEmpty()) continue;
                l.add(m("id", rowId(p, s), "name", prod.name, "picurl", prod.picurl, "sku", p.sku, "updatetime", State.time(cps.get(0).ctime),
                        "time", State.time(p.ctime), "size", s.size, "count", cps.size(), "productid", s.productid));
            }
        }
        if (r.num("page", 1) == 1) st.newMatches.remove(r.uid() + ":" + type);
        return page(r, l);
    }

    private Object matchDetail(Req r) {
        Object[] row = matchRow(r);
        List<Object> l = new ArrayList<>();
        for (Post o : counterparts((Post) row[0], (PostSize) row[1])) {
            PostSize ps = meets((PostSize) row[1], o);
            User u = st.user(o.userid);
            l.add(m("id", o.id, "updatetime", State.time(o.ctime), "userid", u.id, "headimgurl", nz(u.headimgurl), "address", nz(u.city),
                    "discount", ps.discount, "disrate", ps.disrate));
        }
        return m("list", l);
    }

    private Object matchPrice(Req r) {
        Object[] row = matchRow(r);
        double price = st.product(((Post) row[0]).sku).price, low = 0, high = 0;
        boolean first = true;
        for (Post o : counterparts((Post) row[0], (PostSize) row[1])) {
            double d = meets((PostSize) row[1], o).disrate;
            if (d <= 0) continue;
            low = first ? d : Math.min(low, d);
            high = first ? d : Math.max(high, d);
            first = false;
        }
        return m("normal", price, "fast", Math.round(price * 1.1), "lowrate", low, "highrate", high);
    }

    /** On-shelf posts of `type` grouped by sku (insertion order = newest first). */
    private Map<String, List<Post>> bySku(int type, String q) {
        Map<String, List<Post>> g = new LinkedHashMap<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            Post p = st.posts.get(i);
            if (p.type == type && p.status >= 0 && hit(st.product(p.sku), q)) g.computeIfAbsent(p.sku, k -> new ArrayList<>()).add(p);
        }
        return g;
    }

    private static int users(List<Post> ps) {
        Set<Integer> u = new LinkedHashSet<>();
        for (Post p : ps) u.add(p.userid);
        return u.size();
    }

    /** Sizes offered over these posts in catalogue order (a wholesale post offers them all). */
    private String unionSizes(Product prod, List<Post> ps) {
        List<String> l = new ArrayList<>();
        for (Variant v : prod.sizes) for (Post p : ps) if (exact(p, v.productid) != null || exact(p, -1) != null) { l.add(v.size); break; }
        return String.join(",", l);
    }

    private static String allSizes(Product p) {
        List<String> l = new ArrayList<>();
        for (Variant v : p.sizes) l.add(v.size);
        return String.join(",", l);
    }

    private Object searchPosts(Req r) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Post>> e : bySku(r.num("type", 1), r.str("name", "")).entrySet()) {
            Product p = st.product(e.getKey());
            l.add(m("id", users(e.getValue()), "name", p.name, "picurl", p.picurl, "sizes", unionSizes(p, e.getValue()), "sku", p.sku));
        }
        return page(r, l);
    }

    private Object searchCatalogue(Req r) {
        Map<String, List<Post>> g = bySku(r.num("type", 1), "");
        List<Object> l = new ArrayList<>();
        for (Product p : st.products) if (hit(p, r.str("name", "")))
            l.add(m("id", users(g.getOrDefault(p.sku, List.of())), "name", p.name, "picurl", p.picurl, "sizes", allSizes(p), "sku", p.sku));
        return page(r, l);
    }

    private Object hot(Req r) {
        int type = r.num("type", 1);
        List<Map.Entry<String, List<Post>>> g = new ArrayList<>(bySku(type, "").entrySet());
        g.sort(Comparator.comparingInt(e -> -users(e.getValue())));
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Post>> e : g) {
            Product p = st.product(e.getKey());
            l.add(m("id", users(e.getValue()), "sku", p.sku, "name", p.name, "picurl", p.picurl, "type", type, "sizes", unionSizes(p, e.getValue())));
        }
        return page(r, l);
    }

    private Object followFeed(Req r) {
        int type = r.num("type", 1);
        List<Object> l = new ArrayList<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            Post p = st.posts.get(i);
            if (!r.user.following.contains(p.userid) || p.status < 0 || (type == 1 || type == 2) && p.type != type) continue;
            User u = st.user(p.userid);
            Product prod = st.product(p.sku);
            l.add(m("usermsg", m("userid", u.id, "headimgurl", u.headimgurl, "nickname", u.nickname),
                    "goodresp", m("id", p.id, "userid", p.userid, "sku", p.sku, "name", prod.name, "picurl", prod.picurl, "type", p.type,
                            "sizes", sizes(p), "createtime", State.time(p.ctime), "time", State.ago(p.ctime))));
        }
        return page(r, l);
    }

    private Product product(Req r) {
        Product p = st.product(r.str("sku", ""));
        if (p == null) throw fail("商品不存在");
        return p;
    }

    private Object goodDetail(Req r) {
        Product p = product(r);
        List<Object> desc = new ArrayList<>();
        for (Variant v : p.sizes) desc.add(m("productid", v.productid, "size", v.size));
        desc.add(m("productid", -1, "size", "-1"));
        return m("desc", desc, "name", p.name, "picurl", p.picurl, "sku", p.sku);
    }

    private Object goodsSizes(Req r) {
        Product p = product(r);
        int type = r.num("type", 1);
        List<Object> l = new ArrayList<>();
        List<Post> posts = bySku(type, "").getOrDefault(p.sku, List.of());
        for (int pid : sizeIds(p)) {
            List<Post> with = new ArrayList<>();
            for (Post o : posts) if (exact(o, pid) != null) with.add(o);
            l.add(m("count", users(with), "productid", pid, "type", pid == -1 ? "-1" : st.variant(p.sku, pid).size));
        }
        return m("goods", m("name", p.name, "picurl", p.picurl, "sku", p.sku), "list", l);
    }

    private static List<Integer> sizeIds(Product p) {
        List<Integer> l = new ArrayList<>();
        for (Variant v : p.sizes) l.add(v.productid);
        l.add(-1);
        return l;
    }

    private Object matchUsers(Req r) {
        Product p = product(r);
        int pid = r.num("productid", -1);
        List<Object> l = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Post o : bySku(r.num("type", 1), "").getOrDefault(p.sku, List.of())) {
            PostSize ps = exact(o, pid);
            if (ps == null || r.user != null && (o.userid == r.uid() || st.blocked(o.userid, r.uid())) || !seen.add(o.userid)) continue;
            User u = st.user(o.userid);
            l.add(m("address", nz(u.city), "discount", ps.discount, "disrate", ps.disrate, "headimgurl", nz(u.headimgurl), "nickname", nz(u.nickname), "userid", u.id));
        }
        return page(r, l);
    }

    private Object regions(Req r) {
        String name = r.str("name");
        List<Object> l = new ArrayList<>();
        for (State.Province p : st.provinces) {
            if (name == null || name.isEmpty()) l.add(m("id", p.id, "name", p.name));
            else if (p.name.equals(name) || p.name.startsWith(name) || name.startsWith(p.name)) { l.add(p); break; }
        }
        return l;
    }

    // ------------------------------------------------------------------ merchant stock-in

    private void merchant(Req r) { if (r.user.supplyuserid <= 0) throw fail("请先完成商家认证"); }

    private Object planAdd(Req r) {
        merchant(r);
        if (r.arr("items").isEmpty()) throw fail("请选择商品数量");
        List<int[]> items = new ArrayList<>();
        for (JsonElement e : r.arr("items")) {
            JsonObject o = e.getAsJsonObject();
            int pid = o.get("productid").getAsInt(), n = o.get("plancount").getAsInt();
            if (st.productOf(pid) == null) throw fail("商品不存在");
            if (n <= 0) throw fail("数量必须大于0");
            items.add(new int[]{pid, n});
        }
        for (int[] it : items) {
            State.PlanRow row = null;
            for (State.PlanRow p : st.plans) if (p.userid == r.uid() && p.productid == it[0]) row = p;
            if (row == null) {
                row = new State.PlanRow();
                row.id = st.id(); row.userid = r.uid(); row.productid = it[0];
                st.plans.add(row);
            }
            row.plancount += it[1];
        }
        return null;
    }

    private Object planList(Req r) {
        merchant(r);
        List<Object> l = new ArrayList<>();
        for (State.PlanRow p : st.plans) if (p.userid == r.uid()) {
            Product prod = st.productOf(p.productid);
            Variant v = st.variant(prod.sku, p.productid);
            l.add(m("color", v.color, "id", p.id, "name", prod.name, "picurl", prod.picurl, "plancount", p.plancount, "productid", p.productid,
                    "prokey", prod.sku, "size", v.size));
        }
        return page(r, l);
    }

    private Object addInstock(Req r) {
        merchant(r);
        JsonObject in = r.body.has("instock") && r.body.get("instock").isJsonObject() ? r.body.getAsJsonObject("instock") : new JsonObject();
        Req head = new Req(r.ex, r.path, Map.of(), in, null);
        State.InStock s = new State.InStock();
        s.warehouseid = head.num("warehouseid", 0);
        if (st.warehouse(s.warehouseid) == null) throw fail("请选择云仓");
        s.status = head.num("status", 2);
        s.arrivetime = head.need("arrivetime");
        s.express = head.str("express", "");
        s.expressno = head.str("expressno", "");
        if (s.status == 2 && (s.express.isEmpty() || s.expressno.isEmpty())) throw fail("请填写物流信息");
        for (JsonElement e : r.arr("items")) {
            JsonObject o = e.getAsJsonObject();
            State.StockItem it = new State.StockItem();
            it.productid = o.get("productid").getAsInt();
            it.plancount = o.get("plancount").getAsInt();
            if (st.productOf(it.productid) == null) throw fail("商品不存在");
            if (it.plancount <= 0) throw fail("数量必须大于0");
            s.items.add(it);
        }
        if (s.items.isEmpty()) throw fail("请选择入库商品");
        s.id = st.id(); s.userid = r.uid(); s.ctime = System.currentTimeMillis();
        s.stockno = "RK" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.id;
        st.instocks.add(s);
        return null;
    }

    private static String statustxt(State.InStock s) { return s.status == 2 ? "已提交" : "暂存"; }

    private Object instockList(Req r) {
        merchant(r);
        int type = r.num("type", 0);
        List<Object> l = new ArrayList<>();
        for (int i = st.instocks.size() - 1; i >= 0; i--) {
            State.InStock s = st.instocks.get(i);
            if (s.userid != r.uid() || type > 0 && s.type != type || !s.stockno.contains(r.str("stockno", ""))) continue;
            l.add(m("createtime", State.time(s.ctime), "id", s.id, "status", s.status, "statustxt", statustxt(s), "stockno", s.stockno,
                    "type", s.type, "typetxt", "入库"));
        }
        return page(r, l);
    }

    private Object instockDetail(Req r) {
        merchant(r);
        for (State.InStock s : st.instocks) if (s.id == r.num("id", 0) && s.userid == r.uid()) {
            int count = 0;
            List<Object> items = new ArrayList<>();
            for (State.StockItem it : s.items) {
                Product p = st.productOf(it.productid);
                count += it.plancount;
                items.add(m("name", p.name, "picurl", p.picurl, "plancount", it.plancount, "prokey", p.sku, "size", st.variant(p.sku, it.productid).size));
            }
            return m("instock", m("arrivetime", s.arrivetime, "count", count, "createtime", State.time(s.ctime), "express", s.express, "expressno", s.expressno,
                    "id", s.id, "name", st.warehouse(s.warehouseid).name, "status", s.status, "statustxt", statustxt(s), "stockno", s.stockno,
                    "type", s.type, "typetxt", "入库"), "instockitem", items);
        }
        throw fail("入库单不存在");
    }

    /** Submitted stock-in counts of a merchant per productid (warehouse 0 = all). */
    private Map<Integer, Integer> stock(int uid, int warehouse) {
        Map<Integer, Integer> m = new LinkedHashMap<>();
        for (State.InStock s : st.instocks) if (s.userid == uid && s.status == 2 && (warehouse == 0 || s.warehouseid == warehouse))
            for (State.StockItem it : s.items) m.merge(it.productid, it.plancount, Integer::sum);
        return m;
    }

    private Object stockDetails(Req r) {
        merchant(r);
        Product p = st.product(r.str("prokey", ""));
        if (p == null) throw fail("商品不存在");
        Map<Integer, Integer> stock = stock(r.uid(), 0);
        List<Object> l = new ArrayList<>();
        for (Variant v : p.sizes) l.add(m("incomeprice", p.price, "myprice", 0.0, "productid", v.productid, "salecount", 0, "size", v.size,
                "stockcount", stock.getOrDefault(v.productid, 0), "type", 1));
        return m("picurl", p.picurl, "productname", p.name, "prokey", p.sku, "sizelist", l);
    }

    private Object inventory(Req r) {
        merchant(r);
        Map<Integer, Integer> stock = stock(r.uid(), 0);
        int cat = r.num("categoryid", 0);
        List<Object> l = new ArrayList<>();
        for (Product p : st.products) {
            int n = 0;
            for (Variant v : p.sizes) n += stock.getOrDefault(v.productid, 0);
            if (n == 0 || cat > 0 && p.category != cat || !hit(p, r.str("prokey", ""))) continue;
            l.add(m("incomeprice", (int) p.price, "picurl", p.picurl, "productname", p.name, "profit", 0, "prokey", p.sku,
                    "stockcost", (int) p.price * n, "stockcount", n, "userid", r.uid()));
        }
        return page(r, l);
    }

    private Object shippable(Req r) {
        merchant(r);
        Map<Integer, Integer> stock = stock(r.uid(), r.num("warehouseid", 0));
        List<Object> l = new ArrayList<>();
        for (Product p : st.products) {
            if (!hit(p, r.str("sku", ""))) continue;
            List<Object> good = new ArrayList<>();
            int n = 0;
            for (Variant v : p.sizes) {
                int c = stock.getOrDefault(v.productid, 0);
                if (c > 0) { good.add(m("count", c, "size", v.size)); n += c; }
            }
            if (n > 0) l.add(m("goodproduct", good, "name", p.name, "nogoodproduct", List.of(), "picurl", p.picurl, "sku", p.sku, "stockcount", n));
        }
        return page(r, l);
    }

    private Object outstockDetail(Req r) {
        merchant(r);
        for (State.OutStock o : st.outstocks) if (o.id == r.num("id", 0) && o.supplyuserid == r.user.supplyuserid) {
            List<Object> items = new ArrayList<>();
            int sum = 0;
            for (State.StockItem it : o.items) {
                Product p = st.productOf(it.productid);
                Variant v = st.variant(p.sku, it.productid);
                sum += it.plancount;
                items.add(m("color", v.color, "count", it.plancount, "coupontype", 1, "name", p.name, "picurl", p.picurl, "productid", it.productid,
                        "size", v.size, "userid", r.uid()));
            }
            return m("address", o.fulladdress, "consignee", o.consignee, "createtime", o.createtime, "express", o.express, "expressno", o.expressno,
                    "id", o.id, "items", items, "mobile", o.mobile, "status", o.status, "stockno", o.stockno, "sumcount", sum, "typetxt", o.displaytype);
        }
        throw fail("出库单不存在");
    }
}
