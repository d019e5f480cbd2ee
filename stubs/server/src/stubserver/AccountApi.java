// Stand-in for the app's backend server: accountservice (login, users, follows, addresses, orders, wallet, notices).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.m;
import static stubserver.StubServer.nz;
import static stubserver.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.State.Address;
import stubserver.State.Notice;
import stubserver.State.Order;
import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

final class AccountApi {
    static final long PAY_TIME = 30 * 60_000L, SHIP_TIME = 48 * 3_600_000L, RECEIVE_TIME = 7 * 86_400_000L, SMS_TIME = 5 * 60_000L;
    private static final SecureRandom RND = new SecureRandom();
    private final StubServer srv;
    private final State st;

    AccountApi(StubServer srv) { this.srv = srv; this.st = srv.state; }

    void routes() {
        String uc = "/api/accountservice/usercenter/", oa = "/api/accountservice/orderapp/", ad = "/api/accountservice/useraddress/",
                wa = "/api/accountservice/withdrawalaccount/";
        srv.auth(uc + "getappuserinfo", r -> basic(r.user));
        srv.auth(uc + "getappusercentersum", this::mineInfo);
        srv.auth(uc + "modifyappuser", this::modifyUser);
        srv.open(uc + "open/homepageinfo", this::homepage);
        srv.auth(uc + "getappusernews", this::newsSummary);
        srv.auth(uc + "getappusernewslist", this::newsList);
        srv.auth(uc + "addviewlog", this::viewLog);
        srv.auth(oa + "order/app/findpage", this::orderList);
        srv.auth(oa + "order/app/findone", this::orderDetail);
        srv.auth(oa + "order/confirm", this::confirm);
        srv.auth(oa + "order/cancel", this::cancel);
        srv.auth(oa + "order/app/deliver", this::deliver);
        srv.auth(oa + "order/pre", this::payInfo);
        srv.auth(oa + "order/save", this::createOrder);
        srv.auth(oa + "order/save/addr", this::orderAddress);
        srv.auth(oa + "order/pay", this::prePay);
        srv.open(oa + "open/check/user/auth", r -> { User u = st.user(r.num("uid", 0)); return u != null && (u.supplyuserid > 0 || u.alipay != null) ? 1 : 0; });
        srv.open(uc + "open/user/recommend", this::recommend);
        srv.open("/api/accountservice/open/getappconfig", this::config);
        srv.open(uc + "open/openlogin", this::openLogin);
        srv.auth(uc + "autologin", r -> m("token", r.token, "userinfo", userinfo(r.user)));
        srv.open(uc + "open/mobilelogin", r -> {
            String area = r.need("areacode"), mobile = r.need("mobile");
            checkCode(area, mobile, r.need("checkcode"));
            User u = st.userByPhone(area, mobile);
            return login(u == null ? register(area, mobile) : u);
        });
        srv.open(uc + "open/sendcode", this::sendCode);
        srv.open(uc + "open/areacodelist", r -> st.areacodes);
        srv.open(uc + "open/onekeyloginv2", r -> { throw fail("一键登录暂不可用，请使用验证码登录"); });
        srv.open("/api/accountservice/user/logout", r -> { if (r.token != null) st.tokens.remove(r.token); return null; });
        srv.auth(uc + "getbindthirdlist", r -> List.of(
                m("name", r.user.wxopenid != null ? (r.user.weixinname.isEmpty() ? "微信" : r.user.weixinname) : "", "status", r.user.wxopenid != null ? 1 : 2, "type", 2),
                m("name", "", "status", 2, "type", 3)));
        srv.open(uc + "open/bindopenloginmobile", this::bindWxMobile);
        srv.auth(uc + "changeopenthirdaccount", this::changeThird);
        srv.auth(uc + "changemobile", this::changeMobile);
        srv.auth(uc + "bind/business", this::business);
        srv.auth(uc + "getfansandfocuslist", this::userList);
        srv.auth(uc + "opfanandfocusaction", this::userAction);
        srv.auth(ad + "getuseraddresslist", r -> {
            List<Object> l = new ArrayList<>();
            for (Address a : myAddresses(r.uid())) l.add(address(a, false));
            return l;
        });
        srv.auth(ad + "getuseraddressinfo", r -> address(ownAddress(r), true));
        srv.auth(ad + "createuseraddress", r -> { saveAddress(r, new Address()); return null; });
        srv.auth(ad + "updateuseraddress", r -> { saveAddress(r, ownAddress(r)); return null; });
        srv.auth(ad + "deleteuseraddress", r -> {
            Address a = ownAddress(r);
            st.addresses.remove(a);
            List<Address> rest = myAddresses(r.uid());
            if (a.isdefault == 1 && !rest.isEmpty()) rest.get(0).isdefault = 1;
            return null;
        });
        srv.auth(ad + "setdefaultaddress", r -> { setDefault(ownAddress(r)); return null; });
        srv.auth("/api/accountservice/user/getaddress", r -> parseAddress(r.str("address", "")));
        srv.auth("/api/balanceservice/user/get", r -> m("accountid", r.uid(), "inventory", r.user.balance,
                "sumpayin", sum(r.uid(), 1), "sumpayout", sum(r.uid(), 2)));
        srv.auth("/api/accountservice/user/balance/getuserbalancemodify", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = st.flows.size() - 1; i >= 0; i--) {
                State.Flow f = st.flows.get(i);
                if (f.userid == r.uid()) l.add(m("createtime", State.time(f.ctime), "modifyamount", f.amount, "modifytype", f.type,
                        "orderno", nz(f.orderno), "title", f.title, "type", f.type, "typetxt", f.type == 1 ? "收入" : "支出"));
            }
            return page(r, l);
        });
        srv.auth(wa + "checkbind", r -> r.user.alipay == null ? null
                : m("accountnumber", r.user.alipay.accountnumber, "inventory", r.user.balance, "realname", r.user.alipay.realname));
        srv.auth(wa + "bindaccount", r -> { alipay(r, false); return null; });
        srv.auth(wa + "updateaccountnumber", r -> { alipay(r, true); return null; });
    }

    // ------------------------------------------------------------------ users and login

    static Map<String, Object> userinfo(User u) {
        return m("headimgurl", u.headimgurl, "id", u.id, "mobile", u.mobile, "nickname", u.nickname, "supplyname", u.supplyname,
                "supplyuserid", u.supplyuserid > 0 ? u.supplyuserid : null);
    }

    private Map<String, Object> basic(User u) {
        return m("id", String.valueOf(u.id), "nickname", u.nickname, "headimgurl", u.headimgurl, "mobile", u.mobile, "taobaoshop", u.taobaoshop,
                "introduce", u.introduce, "weixinname", u.weixinname, "sex", u.sex, "supplyuserid", u.supplyuserid > 0 ? String.valueOf(u.supplyuserid) : null);
    }

    private Map<String, Object> login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(t, u.id);
        return m("success", true, "token", t, "userinfo", userinfo(u));
    }

    private User register(String area, String mobile) {
        User u = new User();
        u.id = st.id();
        u.areacode = area;
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.headimgurl = srv.base + "/img/avatar-" + u.id + ".png";
        st.users.add(u);
        st.notice(u.id, 1, 0, "欢迎加入，快去发布你的第一条求货或出货吧");
        return u;
    }

    private Object sendCode(Req r) {
        String area = r.need("areacode"), mobile = r.need("mobile");
        if (!mobile.matches("\\d{5,15}") || State.normArea(area).equals("86") && !mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        State.Sms s = new State.Sms();
        s.code = String.format("%06d", RND.nextInt(1_000_000));
        s.expires = System.currentTimeMillis() + SMS_TIME;
        st.sms.put(State.normArea(area) + ":" + mobile, s);
        st.lastSms.put(mobile, s.code);
        System.out.println("SMS " + area + " " + mobile + " " + s.code);
        System.out.flush();
        return null;
    }

    /** Checks and uses up the code sent to this phone. */
    private void checkCode(String area, String mobile, String code) {
        String key = State.normArea(area) + ":" + mobile;
        State.Sms s = st.sms.get(key);
        if (s == null || s.expires < System.currentTimeMillis() || !s.code.equals(code.trim())) throw fail("验证码错误或已过期");
        st.sms.remove(key);
    }

    private Object openLogin(Req r) {
        String openid = r.need("openid");
        if (r.num("type", 2) != 2) throw fail("不支持的登录方式");
        for (User u : st.users) if (openid.equals(u.wxopenid)) return login(u);
        throw new ApiError(StubServer.WX_UNBOUND, "该微信尚未绑定手机号，请先绑定");
    }

    private Object bindWxMobile(Req r) {
        String openid = r.need("openid"), area = r.need("areacode"), mobile = r.need("mobile");
        checkCode(area, mobile, r.need("checkcode"));
        User u = st.userByPhone(area, mobile);
        for (User o : st.users) if (openid.equals(o.wxopenid) && o != u) throw fail("该微信已绑定其他账号");
        if (u != null && u.wxopenid != null && !u.wxopenid.equals(openid)) throw fail("该手机号已绑定其他微信");
        if (u == null) u = register(area, mobile);
        u.wxopenid = openid;
        return login(u);
    }

    private Object changeThird(Req r) {
        if (r.num("type", 2) != 2) throw fail("不支持的账号类型");
        if (r.num("action", 0) == 1) {
            if (r.user.wxopenid == null) throw fail("尚未绑定微信");
            r.user.wxopenid = null;
            return null;
        }
        String openid = r.need("openid");
        for (User o : st.users) if (openid.equals(o.wxopenid) && o != r.user) throw fail("该微信已绑定其他账号");
        r.user.wxopenid = openid;
        return null;
    }

    private Object changeMobile(Req r) {
        String area = r.need("areacode"), mobile = r.need("mobile");
        if (r.num("type", 0) == 1) {
            if (!mobile.equals(r.user.mobile)) throw fail("与当前绑定的手机号不一致");
            checkCode(area, mobile, r.need("checkcode"));
            st.oldPhoneVerified.put(r.uid(), System.currentTimeMillis() + 10 * 60_000L);
            return null;
        }
        Long until = st.oldPhoneVerified.get(r.uid());
        if (until == null || until < System.currentTimeMillis()) throw fail("请先验证原手机号");
        checkCode(area, mobile, r.need("checkcode"));
        User other = st.userByPhone(area, mobile);
        if (other != null && other != r.user) throw fail("该手机号已被其他账号使用");
        st.oldPhoneVerified.remove(r.uid());
        r.user.areacode = area;
        r.user.mobile = mobile;
        Map<String, Object> l = login(r.user);
        l.remove("success");
        return l;
    }

    private Object business(Req r) {
        String name = r.need("username"), pw = r.need("password");
        for (State.Merchant mc : st.merchants) {
            if (!mc.username.equals(name)) continue;
            if (!md5(mc.password).equalsIgnoreCase(pw)) break;
            for (User o : st.users) if (o.supplyuserid == mc.supplyuserid && o != r.user) throw fail("该商家账号已被其他用户绑定");
            r.user.supplyuserid = mc.supplyuserid;
            r.user.supplyname = mc.supplyname;
            r.user.usertype = 1;
            r.user.labelname = "认证商家";
            r.user.labelicon = srv.base + "/img/label-business.png";
            return m("token", r.token, "userinfo", userinfo(r.user));
        }
        throw fail("账号或密码错误");
    }

    static String md5(String s) {
        try { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    private Object modifyUser(Req r) {
        User u = r.user;
        String nick = r.str("nickname");
        if (nick != null) {
            if (nick.trim().isEmpty()) throw fail("昵称不能为空");
            u.nickname = nick.trim();
        }
        int sex = r.num("sex", u.sex);
        if (sex < 1 || sex > 3) throw fail("性别参数错误");
        u.sex = sex;
        if (r.str("weixinname") != null) u.weixinname = r.str("weixinname");
        if (r.str("taobaoshop") != null) u.taobaoshop = r.str("taobaoshop");
        if (r.str("introduce") != null) u.introduce = r.str("introduce");
        if (r.str("headimgurl") != null && !r.str("headimgurl").isEmpty()) u.headimgurl = r.str("headimgurl");
        return basic(u);
    }

    private Object mineInfo(Req r) {
        sweep(st);
        int me = r.uid(), pay = 0, deliver = 0, sign = 0;
        for (Order o : st.orders) if (o.buyerid == me) {
            if (o.status == 0) pay++; else if (o.status == 1) deliver++; else if (o.status == 2) sign++;
        }
        boolean unread = false;
        for (Notice n : st.notices) if (n.userid == me && !n.read) unread = true;
        return m("labelname", r.user.labelname, "labelicon", r.user.labelicon, "digcount", st.digs(me), "focusecount", r.user.following.size(),
                "fanscount", st.fans(me), "inventory", r.user.balance, "counterurl", st.config.counterurl, "waitpaycount", pay,
                "waitsigncount", sign, "waitdelivercount", deliver, "msgflag", unread ? 1 : 2);
    }

    private Object homepage(Req r) {
        User u = st.user(r.num("viewuserid", 0));
        if (u == null) throw fail("用户不存在");
        int viewer = r.user != null ? r.uid() : r.num("loginuserid", -1);
        return m("digcount", st.digs(u.id), "fanscount", st.fans(u.id), "focusecount", u.following.size(),
                "focusestatus", st.follows(viewer, u.id) ? 2 : 1, "headimgurl", nz(u.headimgurl), "labelicon", nz(u.labelicon),
                "labelname", nz(u.labelname), "nickname", nz(u.nickname));
    }

    private Object recommend(Req r) {
        int me = r.user != null ? r.uid() : r.num("uid", -1);
        List<User> l = new ArrayList<>();
        for (User u : st.users) if (u.id != me && !st.blocked(me, u.id)) l.add(u);
        l.sort(Comparator.comparingInt((User u) -> -(posts(u.id, 1) + posts(u.id, 2))).thenComparingInt(u -> -st.fans(u.id)));
        List<Object> out = new ArrayList<>();
        for (User u : l) out.add(m("userid", u.id, "headimgurl", u.headimgurl, "nickname", u.nickname, "memo", u.introduce, "labelicon", u.labelicon,
                "labelname", u.labelname, "goodsin", posts(u.id, 1), "goodsout", posts(u.id, 2), "follow", st.follows(me, u.id) ? 1 : 0));
        return page(r, out);
    }

    private int posts(int uid, int type) {
        int n = 0;
        for (State.Post p : st.posts) if (p.userid == uid && p.type == type && p.status >= 0) n++;
        return n;
    }

    private Object config(Req r) {
        State.Config c = st.config;
        return m("agreement", c.agreement, "privacy", c.privacy, "mobile", c.kefu_mobile,
                "android", version(c.android, r.header("os") == null || "androidapp".equals(r.header("os")) ? r.header("version") : null),
                "ios", version(c.ios, null));
    }

    /** hasnewer: 1 when the configured newest version is above the caller's (else as configured). */
    private static Map<String, Object> version(State.Version v, String current) {
        int newer = v.hasnewer;
        if (!v.newestversion.isEmpty() && current != null && !current.isEmpty()) newer = compare(v.newestversion, current) > 0 ? 1 : 0;
        return m("forceupdate", newer == 1 ? v.forceupdate : 0, "hasnewer", newer, "loadurl", v.loadurl, "newestversion", v.newestversion, "updatelog", v.updatelog);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ------------------------------------------------------------------ follows, blacklist, notices

    private Object userList(Req r) {
        int type = r.num("type", 1), me = r.uid();
        List<Object> l = new ArrayList<>();
        for (User u : st.users) {
            boolean iFollow = st.follows(me, u.id), followsMe = st.follows(u.id, me);
            String rel; int relType;
            if (type == 1 && followsMe) { rel = iFollow ? "互相关注" : "回关"; relType = iFollow ? 1 : 3; }
            else if (type == 2 && iFollow) { rel = followsMe ? "互相关注" : "已关注"; relType = followsMe ? 1 : 2; }
            else if (type == 3 && r.user.blacklist.contains(u.id)) { rel = "移出黑名单"; relType = 4; }
            else continue;
            l.add(m("headimgurl", nz(u.headimgurl), "introduce", nz(u.introduce), "labelicon", nz(u.labelicon), "labelname", nz(u.labelname),
                    "nickname", nz(u.nickname), "relation", rel, "userid", u.id, "relationtype", relType));
        }
        return page(r, l);
    }

    private Object userAction(Req r) {
        User t = st.user(r.num("userid", 0));
        if (t == null) throw fail("用户不存在");
        if (t == r.user) throw fail("不能对自己进行此操作");
        boolean add = r.num("actiontype", 1) == 1;
        Integer tid = t.id;
        if (r.num("type", 1) == 1) {
            if (!add) r.user.following.remove(tid);
            else if (st.blocked(r.uid(), t.id)) throw fail("黑名单中的用户无法关注");
            else if (!r.user.following.contains(tid)) {
                r.user.following.add(tid);
                st.notice(t.id, 4, r.uid(), "关注了你");
            }
        } else if (!add) r.user.blacklist.remove(tid);
        else if (!r.user.blacklist.contains(tid)) {
            r.user.blacklist.add(tid);
            r.user.following.remove(tid);
            t.following.remove((Integer) r.uid());
        }
        return null;
    }

    private Map<String, Object> noticeRow(Notice n) {
        User f = st.user(n.fromid);
        return m("userid", f == null ? null : String.valueOf(f.id), "headimgurl", f == null ? srv.base + "/img/system.png" : f.headimgurl,
                "nickname", f == null ? "系统消息" : f.nickname, "memo", n.memo, "labelicon", f == null ? null : f.labelicon,
                "labelname", f == null ? null : f.labelname, "timedesc", State.ago(n.ctime), "type", n.contenttype, "commentid", n.commentid,
                "contentid", n.contentid, "coverurl", n.coverurl, "fathercomment", n.fathercomment, "tipcount", 0);
    }

    private Object newsSummary(Req r) {
        Map<String, Object> out = m();
        String[] names = {"systemnews", "comment", "like", "fan"};
        for (int cat = 1; cat <= 4; cat++) {
            Notice last = null; int unread = 0;
            for (Notice n : st.notices) if (n.userid == r.uid() && n.category == cat) { last = n; if (!n.read) unread++; }
            if (last == null) continue;
            Map<String, Object> row = noticeRow(last);
            row.put("tipcount", unread);
            if (cat == 1) { row.keySet().retainAll(List.of("headimgurl", "memo", "timedesc", "tipcount")); }
            out.put(names[cat - 1], row);
        }
        return out;
    }

    private Object newsList(Req r) {
        int cat = r.num("type", 1);
        List<Object> l = new ArrayList<>();
        for (int i = st.notices.size() - 1; i >= 0; i--) {
            Notice n = st.notices.get(i);
            if (n.userid == r.uid() && n.category == cat) { Map<String, Object> row = noticeRow(n); row.remove("tipcount"); l.add(row); }
        }
        if (r.num("page", 1) == 1) markRead(r.uid(), cat);
        return page(r, l);
    }

    private Object viewLog(Req r) {
        String t = r.str("newstype", "");
        markRead(r.uid(), t.matches("[1-4]") ? Integer.parseInt(t) : 0);
        return null;
    }

    private void markRead(int uid, int cat) {
        for (Notice n : st.notices) if (n.userid == uid && (cat == 0 || n.category == cat)) n.read = true;
    }

    // ------------------------------------------------------------------ addresses

    private List<Address> myAddresses(int uid) {
        List<Address> l = new ArrayList<>();
        for (Address a : st.addresses) if (a.userid == uid) l.add(a);
        l.sort(Comparator.comparingInt(a -> -a.isdefault));
        return l;
    }

    private Address ownAddress(Req r) {
        int id = r.num("id", 0);
        for (Address a : st.addresses) if (a.id == id && a.userid == r.uid()) return a;
        throw fail("地址不存在");
    }

    private static Map<String, Object> address(Address a, boolean withLabel) {
        Map<String, Object> m = m("address", nz(a.address), "area", nz(a.area), "city", nz(a.city), "consignee", nz(a.consignee), "id", a.id,
                "isdefault", a.isdefault, "mobile", nz(a.mobile), "province", nz(a.province));
        if (withLabel) m.put("labelname", nz(a.labelname));
        return m;
    }

    private void saveAddress(Req r, Address a) {
        String consignee = r.need("consignee"), mobile = r.need("mobile"), province = r.need("province"), city = r.need("city"), street = r.need("address");
        if (!mobile.matches("\\+?[\\d -]{5,20}")) throw fail("手机号格式不正确");
        a.consignee = consignee; a.mobile = mobile; a.province = province; a.city = city; a.area = r.str("area", ""); a.address = street;
        a.labelname = r.str("labelname", "");
        if (a.id == 0) {
            a.id = st.id();
            a.userid = r.uid();
            st.addresses.add(a);
        }
        if (r.num("isdefault", 0) == 1) setDefault(a);
        else a.isdefault = 0;
    }

    private void setDefault(Address a) {
        for (Address o : st.addresses) if (o.userid == a.userid) o.isdefault = o == a ? 1 : 0;
    }

    /** Splits pasted text into consignee, phone, province/city/county and street, using the region tree. */
    private Object parseAddress(String text) {
        String mobile = "", rest = text;
        Matcher mm = Pattern.compile("(\\+?86[- ]?)?(1\\d{10}|\\d{3,4}-?\\d{7,8})").matcher(text);
        if (mm.find()) { mobile = mm.group(2); rest = text.substring(0, mm.start()) + " " + text.substring(mm.end()); }
        rest = rest.replaceAll("(收货人|收件人|联系人|姓名|手机号码|手机号|手机|电话|联系电话|所在地区|详细地址|地址)[:：]?", " ");
        String province = "", city = "", county = "";
        int cut = -1, start = -1;
        for (State.Province p : st.provinces) {
            int i = indexOf(rest, p.name);
            if (i < 0) continue;
            province = p.name; start = i; cut = i + len(rest, i, p.name);
            for (State.City c : p.citylist == null ? List.<State.City>of() : p.citylist) {
                int j = indexOf(rest, c.name);
                if (j < 0) continue;
                city = c.name; cut = Math.max(cut, j + len(rest, j, c.name));
                for (State.District d : c.districtlist == null ? List.<State.District>of() : c.districtlist) {
                    int k = indexOf(rest, d.name);
                    if (k >= 0) { county = d.name; cut = Math.max(cut, k + len(rest, k, d.name)); break; }
                }
                break;
            }
            break;
        }
        String street = "", consignee = "";
        if (cut >= 0) {
            String after = rest.substring(cut).replaceFirst("^[\\s,，;；:：]+", "");
            String[] parts = after.split("[\\s,，;；]+");
            street = parts.length > 0 ? parts[0] : "";
            String others = rest.substring(0, start) + " " + after.substring(Math.min(after.length(), street.length()));
            for (String t : others.trim().split("[\\s,，;；:：]+")) if (t.matches("[^\\d]{2,6}")) { consignee = t; break; }
        } else {
            for (String t : rest.trim().split("[\\s,，;；:：]+")) {
                if (consignee.isEmpty() && t.matches("[^\\d]{2,4}")) consignee = t; else if (!t.isEmpty()) street += t;
            }
        }
        return m("address", street, "city", city, "consignee", consignee, "county", county, "mobile", mobile, "province", province);
    }

    /** Region names match with or without their 省/市/区/县 suffix. */
    private static int indexOf(String text, String name) {
        int i = text.indexOf(name);
        if (i >= 0 || name.length() <= 2) return i;
        return text.indexOf(name.substring(0, name.length() - 1));
    }
    private static int len(String text, int i, String name) { return text.startsWith(name, i) ? name.length() : name.length() - 1; }

    // ------------------------------------------------------------------ wallet

    private double sum(int uid, int type) {
        double s = 0;
        for (State.Flow f : st.flows) if (f.userid == uid && f.type == type) s += f.amount;
        return s;
    }

    private void alipay(Req r, boolean update) {
        if (update && r.user.alipay == null) throw fail("尚未绑定提现账号");
        State.Alipay a = new State.Alipay();
        a.realname = r.need("realname");
        a.accountnumber = r.need("accountnumber");
        a.mobile = r.str("mobile", "");
        r.user.alipay = a;
    }

    // ------------------------------------------------------------------ orders

    /** Deadlines: unpaid ⇒ cancelled, unshipped ⇒ cancelled and refunded, shipped and not confirmed ⇒ completed. */
    static void sweep(State st) {
        long now = System.currentTimeMillis();
        for (Order o : st.orders) {
            if (o.status == 0 && now > o.payDeadline) close(st, o, "超时未付款，订单已自动取消");
            else if (o.status == 1 && now > o.shipDeadline) close(st, o, "卖家超时未发货，订单已自动取消");
            else if (o.status == 2 && now > o.receiveDeadline) complete(st, o, "超时自动确认收货");
        }
    }

    static void close(State st, Order o, String why) {
        if (o.status == 1) st.flow(o.buyerid, 1, o.amount, "订单退款", o.orderno);
        o.status = 4;
        o.tracking.add(0, new State.Track(State.time(System.currentTimeMillis()), why));
        st.notice(o.buyerid, 1, 0, "订单" + o.orderno + "：" + why);
        st.notice(o.sellerid, 1, 0, "订单" + o.orderno + "：" + why);
    }

    static void complete(State st, Order o, String why) {
        o.status = 3;
        User seller = st.user(o.sellerid);
        if (seller != null) seller.balance += o.amount;
        st.flow(o.sellerid, 1, o.amount, "订单收入", o.orderno);
        o.tracking.add(0, new State.Track(State.time(System.currentTimeMillis()), why));
        st.notice(o.sellerid, 1, 0, "订单" + o.orderno + "已完成，货款" + o.amount + "元已入账");
    }

    static void markPaid(State st, Order o) {
        o.status = 1;
        o.shipDeadline = System.currentTimeMillis() + SHIP_TIME;
        st.flow(o.buyerid, 2, o.amount, "订单支付", o.orderno);
        st.notice(o.sellerid, 1, 0, "订单" + o.orderno + "买家已付款，请尽快发货");
    }

    private Order myOrder(Req r, Order o) {
        sweep(st);
        if (o == null || o.buyerid != r.uid() && o.sellerid != r.uid()) throw fail("订单不存在");
        return o;
    }

    private static long left(long deadline) { return Math.max(0, (deadline - System.currentTimeMillis()) / 1000); }

    static final String[] SHORT = {"待付款", "待发货", "已发货", "已完成", "已取消"};

    private static String[] statusText(Order o, boolean buyer) {
        switch (o.status) {
            case 0: return new String[]{"等待买家付款", buyer ? "请在倒计时结束前完成付款，超时订单将自动取消" : "买家付款后请及时发货"};
            case 1: return new String[]{"等待卖家发货", buyer ? "买家已付款，等待卖家发货" : "买家已付款，请在倒计时结束前发货"};
            case 2: return new String[]{"卖家已发货", buyer ? "请在收到货品后确认收货" : "等待买家确认收货"};
            case 3: return new String[]{"交易完成", "订单已完成"};
            default: return new String[]{"交易关闭", "订单已取消"};
        }
    }

    private static String sizes(Order o) {
        List<String> l = new ArrayList<>();
        for (State.OrderItem i : o.products) l.add(i.size);
        return String.join(",", l);
    }

    private Object orderList(Req r) {
        sweep(st);
        int type = r.num("type", 1), status = r.num("status", -1), me = r.uid();
        List<Object> l = new ArrayList<>();
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            Order o = st.orders.get(i);
            if ((type == 1 ? o.buyerid : o.sellerid) != me || status >= 0 && o.status != status) continue;
            int count = 0;
            for (State.OrderItem it : o.products) count += it.count;
            State.OrderItem first = o.products.get(0);
            l.add(m("id", o.id, "orderno", o.orderno, "status", o.status, "ordertype", o.buyerid == me ? 1 : 2, "buyerid", o.buyerid,
                    "sellerid", o.sellerid, "sellername", st.user(o.sellerid).nickname, "buyername", o.buyername, "buyeraddr", o.buyeraddr,
                    "amount", o.amount, "sku", o.sku, "name", first.name, "picurl", first.picurl, "sizes", sizes(o), "count", count,
                    "endpaytime", State.time(o.payDeadline), "payendtime", o.status == 0 ? left(o.payDeadline) : 0,
                    "enddelivertime", o.shipDeadline > 0 ? State.time(o.shipDeadline) : "", "deliverendtime", o.status == 1 ? left(o.shipDeadline) : 0,
                    "createtime", State.time(o.ctime)));
        }
        return page(r, l);
    }

    private Object orderDetail(Req r) {
        Order o = myOrder(r, st.order(r.num("id", 0)));
        boolean buyer = o.buyerid == r.uid();
        String[] s = statusText(o, buyer);
        List<Object> products = new ArrayList<>();
        for (State.OrderItem i : o.products) products.add(m("sku", i.sku, "name", i.name, "picurl", i.picurl, "size", i.size, "count", i.count));
        return m("express", o.tracking, "order", m("id", o.id, "orderno", o.orderno, "status", o.status, "statusmsg", s[0], "statusmsgdetail", s[1],
                        "buyerid", o.buyerid, "buyername", o.buyername, "buyermobile", o.buyermobile, "buyeraddr", o.buyeraddr, "ordertype", buyer ? 1 : 2,
                        "sellerid", o.sellerid, "amount", o.amount, "express", o.express, "expressno", o.expressno,
                        "endpaytime", State.time(o.payDeadline), "payendtime", o.status == 0 ? left(o.payDeadline) : 0,
                        "enddelivertime", o.shipDeadline > 0 ? State.time(o.shipDeadline) : "", "deliverendtime", o.status == 1 ? left(o.shipDeadline) : 0,
                        "createtime", State.time(o.ctime)),
                "products", products);
    }

    private Object createOrder(Req r) {
        User buyer = st.user(r.num("buyerid", 0));
        int sellerid = r.num("sellerid", r.uid());
        if (sellerid > 0 && sellerid != r.uid()) throw fail("卖家信息不一致");
        if (buyer == null) throw fail("买家不存在");
        if (buyer == r.user) throw fail("不能与自己交易");
        if (st.blocked(buyer.id, r.uid())) throw fail("对方在黑名单中，无法交易");
        State.Product p = st.product(r.need("sku"));
        if (p == null) throw fail("商品不存在");
        double amount = r.dbl("amount", 0);
        if (amount <= 0) throw fail("请输入正确的金额");
        Order o = new Order();
        for (JsonElement e : r.arr("list")) {
            JsonObject it = e.getAsJsonObject();
            int pid = it.has("productid") ? it.get("productid").getAsInt() : 0, count = it.has("count") ? it.get("count").getAsInt() : 0;
            State.Variant v = st.variant(p.sku, pid);
            if (v == null && pid != -1) throw fail("商品尺码不存在");
            if (count <= 0) throw fail("请选择数量");
            State.OrderItem oi = new State.OrderItem();
            oi.productid = pid; oi.count = count; oi.sku = p.sku; oi.name = p.name; oi.picurl = p.picurl; oi.size = v == null ? "全码批发" : v.size;
            o.products.add(oi);
        }
        if (o.products.isEmpty()) throw fail("请选择商品尺码");
        long now = System.currentTimeMillis();
        o.id = st.id();
        o.orderno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + o.id;
        o.sellerid = r.uid(); o.buyerid = buyer.id; o.sku = p.sku; o.amount = amount; o.ctime = now; o.payDeadline = now + PAY_TIME;
        st.orders.add(o);
        st.notice(buyer.id, 1, 0, r.user.nickname + "为你创建了订单" + o.orderno + "，请尽快付款");
        Map<String, Object> card = m("orderid", o.id, "statustext", SHORT[0], "status", 0, "productimg", p.picurl, "productname", p.name,
                "articalno", p.sku, "size", sizes(o), "price", amount, "customtype", 0);
        CommunityApi.message(st, String.valueOf(o.sellerid), String.valueOf(o.buyerid), "custom", null, null, StubServer.GSON.toJson(card));
        return m("picurl", p.picurl, "name", p.name, "sku", p.sku, "sizes", sizes(o), "amount", amount, "id", String.valueOf(o.id));
    }

    private Object orderAddress(Req r) {
        Order o = myOrder(r, st.order(r.need("orderno")));
        if (o.buyerid != r.uid()) throw fail("只有买家可以填写收货地址");
        if (o.status != 0) throw fail("当前订单状态不能修改地址");
        int id = r.num("addrid", 0);
        for (Address a : st.addresses) if (a.id == id && a.userid == r.uid()) {
            o.buyername = a.consignee; o.buyermobile = a.mobile;
            o.buyeraddr = String.join(" ", a.province, a.city, nz(a.area), a.address).replaceAll(" +", " ");
            return null;
        }
        throw fail("地址不存在");
    }

    private Order payable(Req r, Order o) {
        myOrder(r, o);
        if (o.buyerid != r.uid()) throw fail("只有买家可以付款");
        if (o.status != 0) throw fail("订单" + SHORT[o.status] + "，无需付款");
        return o;
    }

    private Object payInfo(Req r) {
        Order o = payable(r, st.order(r.need("orderno")));
        return m("amount", o.amount, "orderno", o.orderno, "endtime", left(o.payDeadline));
    }

    /** The payment parameters for the SDK; the order is paid only when the provider reports it (tests: StubServer.pay). */
    private Object prePay(Req r) {
        Order o = payable(r, st.order(r.need("orderno")));
        if (o.buyername.isEmpty()) throw fail("请先填写收货地址");
        int payid = r.num("payid", 0);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long ts = System.currentTimeMillis() / 1000;
        String amount = String.format("%.2f", o.amount);
        if (payid == 1) {
            o.payid = 1;
            // The sign is an MD5 hex of the order number and a random nonce, even though sign_type
            // names RSA2. Alipay expects an RSA SHA-256 signature over the order string,
            // base64-encoded.
            return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&timestamp=" + State.time(ts * 1000).replace(' ', '+')
                    + "&version=1.0&biz_content=" + StubServer.GSON.toJson(m("out_trade_no", o.orderno, "total_amount", amount, "subject", o.products.get(0).name,
                    "product_code", "QUICK_MSECURITY_PAY")) + "&sign=" + md5(o.orderno + nonce);
        }
        if (payid == 2) {
            o.payid = 2;
            // WeChat Pay signs these app parameters over their sorted fields with the merchant
            // key. Here the sign is only the uppercased MD5 of the order number and nonce.
            return StubServer.GSON.toJson(m("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + ts + o.id, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", String.valueOf(ts), "sign", md5(o.orderno + nonce).toUpperCase()));
        }
        throw fail("不支持的支付方式");
    }

    private Object confirm(Req r) {
        Order o = myOrder(r, st.order(r.num("id", 0)));
        if (o.buyerid != r.uid()) throw fail("只有买家可以确认收货");
        if (o.status != 2) throw fail("订单" + SHORT[o.status] + "，不能确认收货");
        complete(st, o, "买家已确认收货");
        return null;
    }

    private Object cancel(Req r) {
        Order o = myOrder(r, st.order(r.num("id", 0)));
        boolean buyer = o.buyerid == r.uid();
        if (!(buyer && (o.status == 0 || o.status == 1) || !buyer && o.status == 1)) throw fail("订单" + SHORT[o.status] + "，不能取消");
        close(st, o, (buyer ? "买家" : "卖家") + "取消了订单");
        return null;
    }

    private Object deliver(Req r) {
        Order o = myOrder(r, st.order(r.num("id", 0)));
        if (o.sellerid != r.uid()) throw fail("只有卖家可以发货");
        if (o.status != 1) throw fail("订单" + SHORT[o.status] + "，不能发货");
        String express = r.need("express"), no = r.need("expressno");
        if (!st.express.contains(express)) throw fail("不支持的快递公司");
        o.status = 2; o.express = express; o.expressno = no;
        o.receiveDeadline = System.currentTimeMillis() + RECEIVE_TIME;
        o.tracking.add(0, new State.Track(State.time(System.currentTimeMillis()), "卖家已发货，" + express + " 运单号 " + no + "，等待快递揽收"));
        st.notice(o.buyerid, 1, 0, "订单" + o.orderno + "已发货（" + express + " " + no + "）");
        return null;
    }
}
