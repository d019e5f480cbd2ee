// Stand-in for the app's backend server: the in-memory data it keeps, seeded from seed.json.
package stubserver;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the server holds. Fields are public so that tests can look at them (under {@code synchronized (state)}). */
public final class State {
    public static final class Config {
        public String agreement = "", privacy = "", kefu_mobile = "", counterurl = "", shareurl = "";
        public Version android = new Version(), ios = new Version();
    }
    public static final class Version { public int forceupdate, hasnewer; public String loadurl = "", newestversion = "", updatelog = ""; }
    public static final class AreaCode { public String areacode, country; }
    public static final class Province { public int id; public String name; public List<City> citylist; }
    public static final class City { public int id; public String name; public List<District> districtlist; }
    public static final class District { public int cityid, id; public String name; }
    public static final class Warehouse { public int id; public String name; }
    public static final class Product { public String sku, name, picurl; public int category = 1; public double price; public List<Variant> sizes = new ArrayList<>(); }
    public static final class Variant { public int productid; public String size, color = ""; }
    public static final class User {
        public int id, sex = 3, usertype, supplyuserid;
        public String areacode = "+86", mobile, nickname, headimgurl, weixinname = "", taobaoshop = "", introduce = "",
                city = "", labelname = "", labelicon = "", supplyname, wxopenid;
        public double balance;
        public List<Integer> following = new ArrayList<>(), blacklist = new ArrayList<>();
        public Alipay alipay;
    }
    public static final class Alipay { public String realname, accountnumber, mobile = ""; }
    public static final class Merchant { public String username, password, supplyname; public int supplyuserid; }
    public static final class Address { public int id, userid, isdefault; public String consignee, mobile, province, city, area, address, labelname = ""; }
    public static final class Post { public int id, userid, type, status, isprice; public String goodno, sku; public long ctime; public List<PostSize> sizes = new ArrayList<>(); }
    public static final class PostSize { public int id, productid, count = 1; public String size; public double discount, disrate; }
    public static final class Order {
        public int id, sellerid, buyerid, status, payid;
        public String orderno, sku, buyername = "", buyermobile = "", buyeraddr = "", express = "", expressno = "";
        public double amount;
        public long ctime, payDeadline, shipDeadline, receiveDeadline;
        public List<OrderItem> products = new ArrayList<>();
        public List<Track> tracking = new ArrayList<>();
    }
    public static final class OrderItem { public int productid, count; public String sku, name, picurl, size; }
    public static final class Track { public String time, context; Track(String t, String c) { time = t; context = c; } }
    public static final class Flow { public int userid, type; public double amount; public String title, orderno; public long ctime; }
    /** category: 1 system, 2 comment, 3 like, 4 follow; contenttype 1 news, 2 exposure. */
    public static final class Notice {
        public int id, userid, category, fromid, contenttype; public boolean read; public long ctime;
        public String memo, contentid, commentid, coverurl, fathercomment;
    }
    public static final class Article { public int id, topping, readcount, favcount, commentcount; public String title, coverurl, releasetime, source, content; }
    public static final class Exposure {
        public int id, userid, authenticity, readcount, favcount, commentcount;
        public String title, content, coverurl, releasetime; public List<String> imgs = new ArrayList<>(), labels = new ArrayList<>();
    }
    public static final class Banner { public int id, position, type, sort; public String title, coverurl, contentid, contenttitle; }
    /** type 1 news, 2 exposure; rootid = the top-level comment a reply belongs to (0 for a top-level one). */
    public static final class Comment { public int id, type, articleid, parentid, rootid, userid, favcount; public String comment; public long ctime; }
    public static final class Submission { public int userid; public String linkurl, mobile, content, pictureurl, email; public long ctime; }
    public static final class PlanRow { public int id, userid, productid, plancount; }
    public static final class InStock {
        public int id, userid, warehouseid, status, type = 1; public String stockno, arrivetime, express, expressno; public long ctime;
        public List<StockItem> items = new ArrayList<>();
    }
    public static final class StockItem { public int productid, plancount; }
    public static final class OutStock {
        public int id, supplyuserid, type, status, platform;
        public String stockno, address, fulladdress, consignee, mobile, express = "", expressno = "", displaystatus, displaytype, createtime;
        public List<StockItem> items = new ArrayList<>();
    }
    public static final class Message { public long seq, timestamp; public String msgId, from, to, elemType, text, imageUrl, data; }
    static final class Sms { String code; long expires; }

    // ---- seeded data ----
    public Config config = new Config();
    public List<AreaCode> areacodes = new ArrayList<>();
    public List<Province> provinces = new ArrayList<>();
    public List<String> express = new ArrayList<>();
    public List<Warehouse> warehouses = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Merchant> merchants = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Exposure> exposures = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<OutStock> outstocks = new ArrayList<>();
    public Map<String, String> pages = new HashMap<>();
    // ---- runtime data ----
    public List<Order> orders = new ArrayList<>();
    public List<Flow> flows = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Submission> submissions = new ArrayList<>();
    public List<PlanRow> plans = new ArrayList<>();
    public List<InStock> instocks = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    /** "type:id:userid" of every like (type 1 news, 2 exposure, 3 comment). */
    public Set<String> likes = new HashSet<>();
    public Map<String, Integer> tokens = new HashMap<>();
    /** last SMS code sent per mobile (for tests). */
    public Map<String, String> lastSms = new HashMap<>();
    Map<String, Sms> sms = new HashMap<>();
    Map<Integer, Long> oldPhoneVerified = new HashMap<>();
    /** new (unseen) matches per "userid:type". */
    public Map<String, Integer> newMatches = new HashMap<>();
    Map<String, Integer> matchRowIds = new HashMap<>();
    Map<Integer, int[]> matchRows = new HashMap<>();
    Map<String, Long> imRead = new HashMap<>();
    Map<String, String[]> imProfiles = new HashMap<>();
    public Map<String, byte[]> files = new HashMap<>();
    int nextId = 10000;
    long nextSeq = 1;
    String base;

    /** After Gson filled the seeded lists: absolute picture URLs, times, ids of seeded posts and sizes. */
    void init(String base) {
        this.base = base;
        long now = System.currentTimeMillis();
        config.agreement = url(config.agreement); config.privacy = url(config.privacy); config.counterurl = url(config.counterurl);
        config.shareurl = url(config.shareurl); config.android.loadurl = url(config.android.loadurl); config.ios.loadurl = url(config.ios.loadurl);
        for (Product p : products) p.picurl = url(p.picurl);
        for (User u : users) { u.headimgurl = url(u.headimgurl); u.labelicon = url(u.labelicon); }
        for (Article a : articles) a.coverurl = url(a.coverurl);
        for (Banner b : banners) b.coverurl = url(b.coverurl);
        for (Exposure e : exposures) { e.coverurl = url(e.coverurl); e.imgs.replaceAll(this::url); }
        int i = 0;
        for (Post p : posts) {
            p.id = id();
            p.goodno = "G" + p.id;
            p.ctime = now - (posts.size() - i++) * 3_600_000L;
            for (PostSize s : p.sizes) {
                s.id = id();
                if (s.productid != -1) s.size = variant(p.sku, s.productid).size; else s.size = "-1";
            }
        }
        i = 0;
        for (Comment c : comments) { c.id = id(); c.ctime = now - (comments.size() - i++) * 600_000L; }
        for (Comment c : comments) if (c.parentid > 0) { c.parentid = comments.get(c.parentid - 1).id; c.rootid = c.parentid; }
        for (Comment c : comments) if (c.parentid == 0) {
            if (c.type == 1) article(c.articleid).commentcount++; else exposure(c.articleid).commentcount++;
        }
        for (Address a : addresses) a.id = id();
    }

    String url(String s) { return s != null && s.startsWith("/") ? base + s : s; }
    int id() { return nextId++; }

    User user(int id) { for (User u : users) if (u.id == id) return u; return null; }
    User userByPhone(String areacode, String mobile) {
        for (User u : users) if (u.mobile != null && u.mobile.equals(mobile) && normArea(u.areacode).equals(normArea(areacode))) return u;
        return null;
    }
    Product product(String sku) { for (Product p : products) if (p.sku.equals(sku)) return p; return null; }
    Variant variant(String sku, int productid) {
        Product p = product(sku);
        if (p != null) for (Variant v : p.sizes) if (v.productid == productid) return v;
        return null;
    }
    /** The product a size variant (productid) belongs to. */
    Product productOf(int productid) {
        for (Product p : products) for (Variant v : p.sizes) if (v.productid == productid) return p;
        return null;
    }
    Post post(int id) { for (Post p : posts) if (p.id == id) return p; return null; }
    Order order(int id) { for (Order o : orders) if (o.id == id) return o; return null; }
    Order order(String no) { for (Order o : orders) if (o.orderno.equals(no)) return o; return null; }
    Article article(int id) { for (Article a : articles) if (a.id == id) return a; return null; }
    Exposure exposure(int id) { for (Exposure e : exposures) if (e.id == id) return e; return null; }
    Comment comment(int id) { for (Comment c : comments) if (c.id == id) return c; return null; }
    Warehouse warehouse(int id) { for (Warehouse w : warehouses) if (w.id == id) return w; return null; }

    boolean follows(int a, int b) { User u = user(a); return u != null && u.following.contains(b); }
    boolean blocked(int a, int b) {
        User ua = user(a), ub = user(b);
        return ua != null && ub != null && (ua.blacklist.contains(b) || ub.blacklist.contains(a));
    }
    int fans(int id) { int n = 0; for (User u : users) if (u.following.contains(id)) n++; return n; }
    boolean liked(int type, int id, Integer userid) { return userid != null && likes.contains(type + ":" + id + ":" + userid); }
    /** Likes received: on the user's comments and exposures. */
    int digs(int userid) {
        int n = 0;
        for (Comment c : comments) if (c.userid == userid) n += c.favcount;
        for (Exposure e : exposures) if (e.userid == userid) n += e.favcount;
        return n;
    }

    void notice(int to, int category, int from, String memo) { notice(to, category, from, memo, 0, null, null, null, null); }
    void notice(int to, int category, int from, String memo, int contenttype, Integer contentid, Integer commentid, String cover, String father) {
        if (to == from) return;
        Notice n = new Notice();
        n.id = id(); n.userid = to; n.category = category; n.fromid = from; n.memo = memo; n.ctime = System.currentTimeMillis();
        n.contenttype = contenttype; n.contentid = contentid == null ? null : contentid.toString();
        n.commentid = commentid == null ? null : commentid.toString(); n.coverurl = cover; n.fathercomment = father;
        notices.add(n);
    }

    void flow(int userid, int type, double amount, String title, String orderno) {
        Flow f = new Flow();
        f.userid = userid; f.type = type; f.amount = amount; f.title = title; f.orderno = orderno; f.ctime = System.currentTimeMillis();
        flows.add(f);
    }

    static String normArea(String a) { return a == null ? "86" : a.replace("+", "").trim(); }

    static String openid(String code) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("wx:" + code).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("o");
            for (int i = 0; i < 12; i++) sb.append(String.format("%02x", h[i]));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    static String ago(long ms) {
        long s = (System.currentTimeMillis() - ms) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        if (s < 30 * 86400L) return s / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }
}
