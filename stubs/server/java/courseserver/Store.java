// Course-server stand-in: its in-memory state, seeded from data.json, and the rules of every call.
package courseserver;

import com.google.gson.Gson;

import courseserver.Model.Article;
import courseserver.Model.CartRow;
import courseserver.Model.Course;
import courseserver.Model.Image;
import courseserver.Model.Level;
import courseserver.Model.Message;
import courseserver.Model.Order;
import courseserver.Model.Payment;
import courseserver.Model.Question;
import courseserver.Model.Reward;
import courseserver.Model.Seed;
import courseserver.Model.StoredFile;
import courseserver.Model.Suggestion;
import courseserver.Model.Token;
import courseserver.Model.User;
import courseserver.Model.Withdrawal;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every public operation is synchronized, so one request changes the state at a time. The maps
 * are concurrent so tests may read them (and set Payment.paid or Token.expiresAt) from their own
 * thread. Operations return the "data" object of the reply: "result" plus any other keys the app
 * reads there.
 */
public class Store {

    /** A refused call: the envelope carries this code and message. */
    public static class Refusal extends Exception {
        public final long code;

        public Refusal(long code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final long EXPIRED = 999;
    public static final long NOT_LOGGED_IN = 401;
    public static final long REFRESH_REFUSED = 900;
    public static final long NOT_FOUND = 404;
    public static final long REFUSED = 400;

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter CODE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern MONTH = Pattern.compile("^(\\d{4})-(\\d{1,2})");

    public final Map<String, Level> levels = new ConcurrentHashMap<>();
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    public final Map<Long, Course> courses = new ConcurrentHashMap<>();
    public final Map<Long, CartRow> cart = new ConcurrentHashMap<>();
    public final Map<Long, Order> orders = new ConcurrentHashMap<>();
    /** Payments by their id (the id the app keeps as its payId). */
    public final Map<String, Payment> payments = new ConcurrentHashMap<>();
    /** Tokens by their value. */
    public final Map<String, Token> tokens = new ConcurrentHashMap<>();
    public final Map<Long, Withdrawal> withdrawals = new ConcurrentHashMap<>();
    public final Map<Long, Reward> rewards = new ConcurrentHashMap<>();
    public final Map<Long, Message> messages = new ConcurrentHashMap<>();
    public final Map<Long, Question> questions = new ConcurrentHashMap<>();
    public final Map<Long, Article> articles = new ConcurrentHashMap<>();
    public final List<Suggestion> suggestions = new CopyOnWriteArrayList<>();
    /** The SMS code last sent to each phone, keyed "zoneCode mobile". */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Captcha words issued and not yet used, upper case. */
    public final Set<String> captchas = ConcurrentHashMap.newKeySet();
    /** Tickets handed out for a matched captcha. */
    public final Set<String> tickets = ConcurrentHashMap.newKeySet();
    /** Files served under files/: generated pictures and uploads. */
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    public volatile long tokenTtlMillis;

    private final Seed seed;
    private final String baseUrl;
    private final PrintStream console;
    private final Random random = new SecureRandom();
    private long sequence = 1000;

    public Store(String baseUrl, long tokenTtlMillis, PrintStream console) {
        this.baseUrl = baseUrl;
        this.tokenTtlMillis = tokenTtlMillis;
        this.console = console;
        InputStream in = Store.class.getResourceAsStream("/courseserver/data.json");
        if (in == null) {
            throw new IllegalStateException("courseserver/data.json is not on the class path");
        }
        seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        for (Image image : seed.images) {
            files.put(image.name, new StoredFile("image/png", Images.solid(image.color, image.width, image.height)));
        }
        for (Level level : seed.levels) {
            levels.put(level.id, level);
        }
        for (User user : seed.users) {
            user.createdAt = at(user.dayOffset, "09:00");
            user.updatedAt = user.createdAt;
            users.put(user.id, user);
        }
        for (Course course : seed.courses) {
            course.startAt = at(course.dayOffset, course.start);
            course.endAt = at(course.dayOffset, course.end);
            courses.put(course.id, course);
        }
        for (Order order : seed.orders) {
            User buyer = users.get(order.userId);
            order.id = nextId();
            order.createdAt = at(order.dayOffset, "10:00");
            price(order, buyer);
            order.paidAt = order.paid ? order.createdAt : 0;
            order.userName = order.userName.isEmpty() ? buyer.name : order.userName;
            order.userMobile = order.userMobile.isEmpty() ? buyer.mobile : order.userMobile;
            order.userEmail = order.userEmail.isEmpty() ? buyer.email : order.userEmail;
            order.finalCost = order.realCost;
            orders.put(order.id, order);
        }
        for (Withdrawal w : seed.withdrawals) {
            w.id = nextId();
            w.createdAt = at(w.dayOffset, w.time);
            withdrawals.put(w.id, w);
        }
        for (Reward r : seed.rewards) {
            r.id = nextId();
            r.createdAt = at(r.dayOffset, r.time);
            rewards.put(r.id, r);
        }
        for (Message m : seed.messages) {
            m.createdAt = at(m.dayOffset, m.time);
            messages.put(m.id, m);
        }
        for (Question q : seed.questions) {
            questions.put(q.id, q);
        }
        for (Article a : seed.articles) {
            a.createdAt = at(a.dayOffset, "08:00");
            articles.put(a.id, a);
        }
    }

    // ---- SMS, captcha, accounts and tokens ----

    public synchronized Map<String, Object> sendSms(String zoneCode, String mobile) throws Refusal {
        need(zoneCode, "請選擇區號");
        need(mobile, "請輸入手機號碼");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(zoneCode + " " + mobile, code);
        console.println("SMS " + zoneCode + " " + mobile + " " + code);
        return data(null);
    }

    /** A fresh captcha word; the server draws it and prints it on the console. */
    public synchronized String newCaptcha() {
        String word = Images.randomWord(random, 4);
        captchas.add(word);
        console.println("CAPTCHA " + word);
        return word;
    }

    public synchronized Map<String, Object> verifyCaptcha(String captcha) throws Refusal {
        need(captcha, "請輸入驗證碼");
        fail(!captchas.remove(captcha.trim().toUpperCase()), REFUSED, "驗證碼錯誤");
        String ticket = randomHex(16);
        tickets.add(ticket);
        return data(ticket, "ticket", ticket);
    }

    public synchronized Map<String, Object> register(String name, String avatar, String zoneCode, String mobile,
            String email, String password, String captcha, String inviteCode) throws Refusal {
        need(name, "請輸入姓名");
        need(zoneCode, "請選擇區號");
        need(mobile, "請輸入手機號碼");
        need(password, "請輸入密碼");
        need(captcha, "請輸入驗證碼");
        fail(findUser(zoneCode, mobile) != null, REFUSED, "該手機號碼已註冊");
        checkSms(zoneCode, mobile, captcha);
        User inviter = null;
        if (!empty(inviteCode)) {
            inviter = userByNominateCode(inviteCode);
            fail(inviter == null, REFUSED, "推薦碼不存在");
        }
        smsCodes.remove(zoneCode + " " + mobile);
        User user = new User();
        user.id = nextId();
        user.name = name;
        user.avatar = empty(avatar) ? "" : avatar;
        user.zoneCode = zoneCode;
        user.mobile = mobile;
        user.email = empty(email) ? "" : email;
        user.password = password;
        user.nominateCode = newNominateCode();
        user.createdAt = now();
        user.updatedAt = user.createdAt;
        users.put(user.id, user);
        if (inviter != null) {
            invite(inviter, user);
        }
        return data(userInfo(user));
    }

    public synchronized Map<String, Object> loginByPassword(String zoneCode, String mobile, String password)
            throws Refusal {
        need(mobile, "請輸入手機號碼");
        need(password, "請輸入密碼");
        User user = registeredUser(zoneCode, mobile);
        fail(!password.equals(user.password), REFUSED, "密碼錯誤");
        return login(user);
    }

    public synchronized Map<String, Object> loginBySms(String zoneCode, String mobile, String captcha) throws Refusal {
        need(mobile, "請輸入手機號碼");
        need(captcha, "請輸入驗證碼");
        User user = registeredUser(zoneCode, mobile);
        checkSms(zoneCode, mobile, captcha);
        smsCodes.remove(zoneCode + " " + mobile);
        return login(user);
    }

    /** A new token for a token once issued to that user, even an expired one, unless it was revoked. */
    public synchronized Map<String, Object> refreshToken(String userId, String token) throws Refusal {
        Token old = empty(token) ? null : tokens.get(token);
        boolean valid = old != null && !old.revoked && String.valueOf(old.userId).equals(userId)
                && users.containsKey(old.userId);
        fail(!valid, REFRESH_REFUSED, "登錄已失效，請重新登錄");
        return data(obj("accessToken", issueToken(old.userId).value, "userId", old.userId));
    }

    public synchronized Map<String, Object> logout(User user, String token) {
        Token t = tokens.get(token);
        if (t != null) {
            t.revoked = true;
        }
        return data(null);
    }

    /**
     * The user for a token. With required false a missing, unknown or expired token means an
     * anonymous caller; with required true it is refused (code 999 when only expired).
     */
    public synchronized User auth(String token, boolean required) throws Refusal {
        if (empty(token)) {
            fail(required, NOT_LOGGED_IN, "請先登錄");
            return null;
        }
        Token t = tokens.get(token);
        User user = t == null || t.revoked ? null : users.get(t.userId);
        if (user == null) {
            fail(required, NOT_LOGGED_IN, "登錄信息無效，請重新登錄");
            return null;
        }
        if (t.expiresAt <= now()) {
            fail(required, EXPIRED, "登錄已過期，請重新登錄");
            return null;
        }
        return user;
    }

    public synchronized Map<String, Object> userFind(User user) {
        return data(userInfo(user));
    }

    /** Only the non-empty fields change; an invite code is taken once, from another user. */
    public synchronized Map<String, Object> userUpdate(User user, String avatar, String email, String inviteCode,
            String password) throws Refusal {
        User inviter = null;
        if (!empty(inviteCode)) {
            inviter = userByNominateCode(inviteCode);
            fail(inviter == null || inviter.id == user.id, REFUSED, "推薦碼不存在");
            fail(user.inviterId != null, REFUSED, "您已填寫過推薦碼");
        }
        if (!empty(avatar)) {
            user.avatar = avatar;
        }
        if (!empty(email)) {
            user.email = email;
        }
        if (!empty(password)) {
            user.password = password;
        }
        if (inviter != null) {
            invite(inviter, user);
        }
        user.updatedAt = now();
        return data(userInfo(user));
    }

    public synchronized Map<String, Object> deleteByPassword(String zoneCode, String mobile, String password)
            throws Refusal {
        need(password, "請輸入密碼");
        User user = registeredUser(zoneCode, mobile);
        fail(!password.equals(user.password), REFUSED, "密碼錯誤");
        return deleteUser(user);
    }

    public synchronized Map<String, Object> deleteByCaptcha(String zoneCode, String mobile, String captcha)
            throws Refusal {
        need(captcha, "請輸入驗證碼");
        User user = registeredUser(zoneCode, mobile);
        checkSms(zoneCode, mobile, captcha);
        smsCodes.remove(zoneCode + " " + mobile);
        return deleteUser(user);
    }

    public synchronized Map<String, Object> beGoldVip(User user, String email, String identityCard, String age,
            String vocation, String sex) throws Refusal {
        need(email, "請輸入電子郵箱");
        need(identityCard, "請輸入身份證號碼");
        fail("2".equals(user.vipId), REFUSED, "您已是黃金會員");
        user.vipId = "2";
        user.email = email;
        user.identityCard = identityCard;
        user.age = empty(age) ? user.age : (int) number(age, "年齡");
        user.vocation = empty(vocation) ? user.vocation : vocation;
        user.sex = empty(sex) ? user.sex : (int) number(sex, "性別");
        user.updatedAt = now();
        return data(userInfo(user));
    }

    // ---- courses, cart, orders and schedule ----

    public synchronized Map<String, Object> courseList(User viewer, String month) throws Refusal {
        long[] range = monthRange(month);
        return list(byStart(courses.values()).stream().filter(c -> c.startAt >= range[0] && c.startAt < range[1])
                .map(c -> courseView(c, viewer)));
    }

    public synchronized Map<String, Object> courseFind(User viewer, String id) throws Refusal {
        return data(courseView(course(id), viewer));
    }

    /** The courses the user has paid for, whose class has ended or not. */
    public synchronized Map<String, Object> schedule(User user, boolean ended) {
        return list(byStart(courses.values()).stream().filter(c -> hasPaid(user, c.id) && (c.endAt <= now()) == ended)
                .map(c -> courseView(c, user)));
    }

    public synchronized Map<String, Object> cartInsert(User user, String courseId) throws Refusal {
        Course c = course(courseId);
        fail(cartRow(user, c.id) != null, REFUSED, "該課程已在購物車中");
        fail(c.endAt <= now(), REFUSED, "課程已結束，不能加入購物車");
        fail(hasPaid(user, c.id), REFUSED, "您已購買該課程");
        CartRow row = new CartRow();
        row.id = nextId();
        row.userId = user.id;
        row.courseId = c.id;
        row.createdAt = now();
        cart.put(row.id, row);
        return data(row.id);
    }

    public synchronized Map<String, Object> cartDelete(User user, String courseId) throws Refusal {
        CartRow row = cartRow(user, number(courseId, "courseId"));
        fail(row == null, NOT_FOUND, "購物車中沒有該課程");
        cart.remove(row.id);
        return data(null);
    }

    /** The rows, and the totals of the valid ones (classes not ended) at the user's discount. */
    public synchronized Map<String, Object> cartList(User user) {
        List<CartRow> rows = cart.values().stream().filter(r -> r.userId == user.id && courses.containsKey(r.courseId))
                .sorted(Comparator.comparingLong(r -> r.id)).collect(Collectors.toList());
        BigDecimal discount = new BigDecimal(level(user).discount);
        List<Object> list = new ArrayList<>();
        long total = 0;
        for (CartRow row : rows) {
            Course c = courses.get(row.courseId);
            int valid = c.endAt > now() ? 1 : 0;
            total += valid == 1 ? c.cost : 0;
            list.add(obj("id", row.id, "courseId", c.id, "userId", user.id, "courseName", c.name,
                    "coursePics", pics(c), "courseCost", c.cost, "status", valid, "valid", valid,
                    "schedule", schedule(c), "createTime", time(row.createdAt)));
        }
        long discounted = discounted(total, discount);
        return data(obj("shoppingCartList", list, "discount", discount.doubleValue(), "totalFee", total,
                "discountFee", discounted, "favourable", total - discounted));
    }

    /** One order for the listed courses with the buyer's details; those rows leave the cart. */
    public synchronized Map<String, Object> cartNext(User user, String userName, String userMobile, String userEmail,
            String userRemark, String courseIds, String finalCost) throws Refusal {
        need(userName, "報名者姓名不能為空");
        need(userMobile, "報名者手機號不能為空");
        need(courseIds, "請選擇下單課程");
        List<Course> chosen = new ArrayList<>();
        for (String id : courseIds.split(",")) {
            if (!id.trim().isEmpty()) {
                Course c = course(id.trim());
                if (!chosen.contains(c)) {
                    checkBuyable(user, c);
                    chosen.add(c);
                }
            }
        }
        fail(chosen.isEmpty(), REFUSED, "請選擇下單課程");
        Order order = newOrder(user, chosen);
        order.userName = userName;
        order.userMobile = userMobile;
        order.userEmail = empty(userEmail) ? "" : userEmail;
        order.userRemark = empty(userRemark) ? "" : userRemark;
        order.finalCost = empty(finalCost) ? order.realCost : number(finalCost, "finalCost");
        cart.values().removeIf(row -> row.userId == user.id && order.courseIds.contains(row.courseId));
        return data(order.id);
    }

    /** An unpaid order for one course, with the buyer's own details. */
    public synchronized Map<String, Object> orderInsert(User user, String courseId) throws Refusal {
        Course c = course(courseId);
        checkBuyable(user, c);
        Order order = newOrder(user, Collections.singletonList(c));
        order.userName = user.name;
        order.userMobile = user.mobile;
        order.userEmail = user.email;
        return data(obj("id", order.id, "orderCode", order.orderCode, "courseName", c.name,
                "address", c.wholeAddress, "courseTime", schedule(c), "courseCost", order.courseCost,
                "realCost", order.realCost, "discount", discountLabel(order.discount),
                "needPaid", needPaid(order, user), "remain", user.money));
    }

    public synchronized Map<String, Object> orderFind(User user, String id) throws Refusal {
        Order o = order(user, id);
        List<Object> list = coursesOf(o).stream().map(c -> obj("id", c.id, "name", c.name, "schedule", schedule(c),
                "wholeAddress", c.wholeAddress, "cost", c.cost)).collect(Collectors.toList());
        return data(obj("id", o.id, "orderCode", o.orderCode, "userName", o.userName, "userMobile", o.userMobile,
                "userEmail", o.userEmail, "userRemark", o.userRemark,
                "discount", new BigDecimal(o.discount).doubleValue(),
                "courseCost", o.courseCost, "kickback", o.courseCost - o.realCost, "realCost", o.realCost,
                "remain", user.money, "needPaid", needPaid(o, user), "paidStatus", o.paid ? "1" : "0",
                "createTime", time(o.createdAt), "courseList", list));
    }

    /** The user's paid orders created in the month ("yyyy-MM"). */
    public synchronized Map<String, Object> orderList(User user, String month) throws Refusal {
        long[] range = monthRange(month);
        return list(orders.values().stream()
                .filter(o -> o.userId == user.id && o.paid && o.createdAt >= range[0] && o.createdAt < range[1])
                .sorted(Comparator.comparingLong((Order o) -> o.createdAt).reversed())
                .map(o -> obj("id", o.id, "orderCode", o.orderCode, "courseName",
                        coursesOf(o).stream().map(c -> c.name).collect(Collectors.joining("、")),
                        "createTime", time(o.createdAt), "realCost", o.realCost, "paidTime", time(o.paidAt))));
    }

    // ---- payment ----

    public synchronized Map<String, Object> payRemain(User user, String orderId) throws Refusal {
        Order o = unpaidOrder(user, orderId);
        fail(user.money < o.realCost, REFUSED, "錢包餘額不足，請選擇其他支付方式");
        settle(o, user, o.realCost);
        return data(obj("id", o.id, "remain", user.money));
    }

    public synchronized Map<String, Object> payAlipay(User user, String orderId) throws Refusal {
        Order o = unpaidOrder(user, orderId);
        Payment p = newPayment(o, user, "alipay");
        String biz = "{\"out_trade_no\":\"" + p.id + "\",\"total_amount\":\"" + yuan(p.amount)
                + "\",\"subject\":\"" + o.orderCode + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // In Alipay's app-pay order string, sign_type RSA2 calls for an RSA-SHA256 signature,
        // Base64-encoded, computed over the other sorted parameters with the merchant's private
        // key. In this stub, sign is 64 random bytes written as hex, so it signs nothing and would
        // not pass Alipay's verification. No request is ever sent to Alipay.
        String body = "app_id=" + seed.alipayAppId + "&biz_content=" + encode(biz) + "&charset=utf-8&format=json"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + encode(time(p.createdAt))
                + "&version=1.0&sign=" + encode(randomHex(64));
        return data(obj("id", p.id, "orderCode", o.orderCode, "body", body, "amount", p.amount));
    }

    public synchronized Map<String, Object> payWx(User user, String orderId) throws Refusal {
        Order o = unpaidOrder(user, orderId);
        Payment p = newPayment(o, user, "wxpay");
        // With WeChat Pay, the prepayid comes from WeChat's unified-order API, and sign is a
        // digest computed over appid, partnerid, prepayid, package, noncestr and timestamp. This
        // stub makes up the prepayid locally from the time plus random hex, and sets sign to
        // random upper-case hex, so neither value would be accepted by WeChat Pay.
        return data(obj("id", p.id, "orderCode", o.orderCode, "appid", seed.wechatAppId,
                "partnerid", seed.wechatPartnerId,
                "prepayid", "wx" + CODE_TIME.format(zoned(p.createdAt)) + randomHex(8),
                "package", "Sign=WXPay", "noncestr", randomHex(16), "timestamp", String.valueOf(p.createdAt / 1000),
                "sign", randomHex(16).toUpperCase(), "amount", p.amount));
    }

    /**
     * Success only once the payment's paid flag is set (by a test: nothing here sets it). The
     * first successful check also settles the order: paid, enrolled, and any share the wallet
     * was to cover taken from the balance.
     */
    public synchronized Map<String, Object> checkPayment(User user, String paymentId, String channel) throws Refusal {
        Payment p = empty(paymentId) ? null : payments.get(paymentId);
        fail(p == null || p.userId != user.id || !p.channel.equals(channel), NOT_FOUND, "支付記錄不存在");
        fail(!p.paid, REFUSED, "訂單尚未支付");
        Order o = orders.get(p.orderId);
        if (o != null && !o.paid) {
            settle(o, user, Math.min(user.money, Math.max(0, o.realCost - p.amount)));
        }
        return data(obj("id", p.id, "orderId", p.orderId, "paid", true));
    }

    // ---- wallet, rewards and membership ----

    public synchronized Map<String, Object> depositList(User user) {
        return list(withdrawals.values().stream().filter(w -> w.userId == user.id)
                .sorted(Comparator.comparingLong((Withdrawal w) -> w.createdAt).reversed())
                .map(w -> obj("id", w.id, "money", w.money, "status", w.status, "createTime", time(w.createdAt))));
    }

    /** money is in cents (the app converts the typed yuan with changeY2F); a whole number of cents. */
    public synchronized Map<String, Object> depositInsert(User user, String money) throws Refusal {
        need(money, "請輸入您的提現金額");
        long cents;
        try {
            cents = new BigDecimal(money.trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Refusal(REFUSED, "提現金額格式錯誤");
        }
        fail(cents <= 0, REFUSED, "請輸入您的提現金額");
        fail(cents > user.money, REFUSED, "提現金額不能大於錢包餘額");
        user.money -= cents;
        Withdrawal w = new Withdrawal();
        w.id = nextId();
        w.userId = user.id;
        w.money = cents;
        w.createdAt = now();
        withdrawals.put(w.id, w);
        return data(obj("id", w.id, "remain", user.money));
    }

    /** The month's reward records; inviteCount counts every invitation rewarded so far. */
    public synchronized Map<String, Object> rewardList(User user, String month) throws Refusal {
        long[] range = monthRange(month);
        long invited = rewards.values().stream().filter(r -> r.userId == user.id).count();
        List<Object> list = rewards.values().stream()
                .filter(r -> r.userId == user.id && r.createdAt >= range[0] && r.createdAt < range[1])
                .sorted(Comparator.comparingLong((Reward r) -> r.createdAt).reversed())
                .map(r -> obj("id", r.id, "reward", r.reward, "rewardTime", time(r.createdAt),
                        "courseName", r.courseName))
                .collect(Collectors.toList());
        return data(obj("inviteCount", invited, "nominateCode", user.nominateCode, "rewardRecordList", list));
    }

    // ---- messages, suggestions, information and customer service ----

    public synchronized Map<String, Object> suggestion(User user, String text) throws Refusal {
        need(text, "請輸入您的意見");
        Suggestion s = new Suggestion();
        s.id = nextId();
        s.userId = user.id;
        s.text = text;
        s.createdAt = now();
        suggestions.add(s);
        return data(s.id);
    }

    public synchronized Map<String, Object> messageList(User user) {
        return list(messages.values().stream().filter(m -> m.userId == user.id)
                .sorted(Comparator.comparingLong((Message m) -> m.createdAt).reversed())
                .map(m -> obj("id", m.id, "title", m.title, "content", m.content, "read", m.read ? "1" : "0",
                        "messageTime", time(m.createdAt))));
    }

    public synchronized Map<String, Object> messageRead(User user, String id) throws Refusal {
        Message m = messages.get(number(id, "id"));
        fail(m == null || m.userId != user.id, NOT_FOUND, "消息不存在");
        m.read = true;
        return data(null);
    }

    public synchronized Map<String, Object> informationList() {
        return list(articles.values().stream().sorted(Comparator.comparingLong((Article a) -> a.createdAt).reversed())
                .map(a -> obj("id", a.id, "title", a.title, "pic", url(a.pic), "content", a.content,
                        "url", baseUrl + "/information/" + a.id + ".html", "status", a.status, "showType", a.showType,
                        "createTime", time(a.createdAt))));
    }

    /** The article's page, or null when there is none. */
    public synchronized String articlePage(long id) {
        Article a = articles.get(id);
        if (a == null) {
            return null;
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + html(a.title) + "</title></head>\n"
                + "<body><h1>" + html(a.title) + "</h1>\n<p>" + time(a.createdAt).substring(0, 10) + "</p>\n"
                + a.html.replace("{base}", baseUrl) + "\n</body></html>\n";
    }

    /** With a search word, the questions whose title holds it; without, the hot ones. */
    public synchronized Map<String, Object> questionsLess(String search) {
        String word = empty(search) ? null : search.trim().toLowerCase();
        return questions(q -> word == null ? q.hot : q.title.toLowerCase().contains(word));
    }

    public synchronized Map<String, Object> questionsMore() {
        return questions(q -> true);
    }

    /** With a search word, the stations whose name or address holds it; without, all of them. */
    public synchronized Map<String, Object> chargeMapList(String search) {
        String word = empty(search) ? "" : search.trim().toLowerCase();
        return list(seed.chargeStations.stream()
                .filter(c -> (c.name + " " + c.address).toLowerCase().contains(word))
                .map(c -> obj("id", c.id, "name", c.name, "address", c.address)));
    }

    public synchronized Map<String, Object> questionFind(User viewer, String id) throws Refusal {
        Question q = question(id);
        return data(obj("id", q.id, "title", q.title, "answer", q.answer, "likeCount", q.likeCount,
                "hasLike", viewer != null && q.likedBy.contains(viewer.id)));
    }

    public synchronized Map<String, Object> questionLike(User user, String id) throws Refusal {
        Question q = question(id);
        fail(!q.likedBy.add(user.id), REFUSED, "您已經點讚過了");
        q.likeCount++;
        return data(obj("likeCount", q.likeCount));
    }

    // ---- files ----

    /** Keeps the bytes and answers the URL they are served at. */
    public synchronized Map<String, Object> upload(String type, String fileName, String contentType, byte[] bytes)
            throws Refusal {
        fail(bytes == null || bytes.length == 0, REFUSED, "請選擇要上傳的文件");
        String clean = fileName == null ? "" : fileName.replaceAll("[^A-Za-z0-9._-]", "");
        String ext = clean.contains(".") ? clean.substring(clean.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "upload-" + (empty(type) ? "0" : type.replaceAll("[^0-9A-Za-z]", "")) + "-" + nextId() + ext;
        String typeOut = ".png".equals(ext) ? "image/png" : ".gif".equals(ext) ? "image/gif"
                : ".jpg".equals(ext) || ".jpeg".equals(ext) ? "image/jpeg"
                : empty(contentType) ? "application/octet-stream" : contentType;
        files.put(name, new StoredFile(typeOut, bytes));
        return data(baseUrl + "/files/" + name);
    }

    // ---- helpers ----

    private Map<String, Object> login(User user) throws Refusal {
        fail(user.status != 1, REFUSED, "該賬號已停用");
        return data(obj("accessToken", issueToken(user.id).value, "userInfo", userInfo(user)));
    }

    private Token issueToken(long userId) {
        Token t = new Token();
        t.value = randomHex(20);
        t.userId = userId;
        t.expiresAt = now() + tokenTtlMillis;
        tokens.put(t.value, t);
        return t;
    }

    private Map<String, Object> userInfo(User u) {
        Level level = level(u);
        return obj("id", u.id, "name", u.name, "avatar", url(u.avatar), "zoneCode", u.zoneCode, "mobile", u.mobile,
                "email", u.email, "nominateCode", u.nominateCode, "vipId", u.vipId, "lName", level.name,
                "ldiscount", level.discount, "money", u.money, "status", u.status, "identityCard", u.identityCard,
                "createTime", time(u.createdAt), "updateTime", time(u.updatedAt));
    }

    private Map<String, Object> deleteUser(User user) {
        users.remove(user.id);
        for (Token t : tokens.values()) {
            if (t.userId == user.id) {
                t.revoked = true;
            }
        }
        cart.values().removeIf(row -> row.userId == user.id);
        return data(null);
    }

    private void invite(User inviter, User invitee) {
        invitee.inviterId = inviter.id;
        Reward r = new Reward();
        r.id = nextId();
        r.userId = inviter.id;
        r.reward = seed.inviteReward;
        r.courseName = "推薦好友註冊（" + invitee.name + "）";
        r.fromUserId = invitee.id;
        r.createdAt = now();
        rewards.put(r.id, r);
    }

    private void checkSms(String zoneCode, String mobile, String code) throws Refusal {
        String sent = smsCodes.get(zoneCode + " " + mobile);
        fail(sent == null || !sent.equals(code.trim()), REFUSED, "驗證碼錯誤");
    }

    private User registeredUser(String zoneCode, String mobile) throws Refusal {
        need(mobile, "請輸入手機號碼");
        User user = findUser(zoneCode, mobile);
        fail(user == null, NOT_FOUND, "該手機號碼尚未註冊");
        return user;
    }

    private User findUser(String zoneCode, String mobile) {
        String zone = zoneCode == null ? "852" : zoneCode;
        return users.values().stream().filter(u -> u.mobile.equals(mobile) && u.zoneCode.equals(zone))
                .findFirst().orElse(null);
    }

    private User userByNominateCode(String code) {
        return users.values().stream().filter(u -> u.nominateCode.equalsIgnoreCase(code.trim())).findFirst()
                .orElse(null);
    }

    private String newNominateCode() {
        String code;
        do {
            code = "VC" + Images.randomWord(random, 5);
        } while (userByNominateCode(code) != null);
        return code;
    }

    private Level level(User u) {
        Level level = levels.get(u.vipId);
        return level != null ? level : levels.get("1");
    }

    private Course course(String id) throws Refusal {
        Course c = courses.get(number(id, "id"));
        fail(c == null, NOT_FOUND, "課程不存在");
        return c;
    }

    private Question question(String id) throws Refusal {
        Question q = questions.get(number(id, "id"));
        fail(q == null, NOT_FOUND, "問題不存在");
        return q;
    }

    private Map<String, Object> questions(Predicate<Question> filter) {
        return list(questions.values().stream().filter(filter).sorted(Comparator.comparingLong(q -> q.id))
                .map(q -> obj("id", q.id, "title", q.title, "likeCount", q.likeCount)));
    }

    private List<Course> coursesOf(Order o) {
        return o.courseIds.stream().map(courses::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private Map<String, Object> courseView(Course c, User viewer) {
        return obj("id", c.id, "name", c.name, "classifyName", c.classifyName, "dayTime", minute(c.startAt),
                "schedule", schedule(c), "address", c.address, "wholeAddress", c.wholeAddress,
                "limitCount", c.limitCount, "enrolledCount", c.enrolledCount, "cost", c.cost,
                "introduce", c.introduce.replace("{base}", baseUrl), "pics", pics(c),
                "ended", c.endAt <= now(), "inShoppingCar", viewer != null && cartRow(viewer, c.id) != null);
    }

    private CartRow cartRow(User user, long courseId) {
        return cart.values().stream().filter(r -> r.userId == user.id && r.courseId == courseId).findFirst()
                .orElse(null);
    }

    private boolean hasPaid(User user, long courseId) {
        return orders.values().stream().anyMatch(o -> o.userId == user.id && o.paid && o.courseIds.contains(courseId));
    }

    private void checkBuyable(User user, Course c) throws Refusal {
        fail(c.endAt <= now(), REFUSED, "課程已結束，不能購買：" + c.name);
        fail(c.enrolledCount >= c.limitCount, REFUSED, "課程名額已滿：" + c.name);
        fail(hasPaid(user, c.id), REFUSED, "您已購買該課程：" + c.name);
    }

    private Order newOrder(User user, List<Course> chosen) {
        Order o = new Order();
        o.id = nextId();
        o.userId = user.id;
        for (Course c : chosen) {
            o.courseIds.add(c.id);
        }
        o.createdAt = now();
        price(o, user);
        o.finalCost = o.realCost;
        orders.put(o.id, o);
        return o;
    }

    /** Order code, course cost and the discounted real cost at the user's level. */
    private void price(Order o, User user) {
        o.orderCode = "CO" + CODE_TIME.format(zoned(o.createdAt)) + o.id;
        o.courseCost = 0;
        for (Long id : o.courseIds) {
            Course c = courses.get(id);
            o.courseCost += c == null ? 0 : c.cost;
        }
        o.discount = user == null ? "1" : level(user).discount;
        o.realCost = discounted(o.courseCost, new BigDecimal(o.discount));
    }

    private Order order(User user, String id) throws Refusal {
        Order o = orders.get(number(id, "id"));
        fail(o == null || o.userId != user.id, NOT_FOUND, "訂單不存在");
        return o;
    }

    private Order unpaidOrder(User user, String id) throws Refusal {
        Order o = order(user, id);
        fail(o.paid, REFUSED, "訂單已支付");
        for (Course c : coursesOf(o)) {
            fail(c.enrolledCount >= c.limitCount, REFUSED, "課程名額已滿：" + c.name);
        }
        return o;
    }

    /** What the wallet cannot cover. */
    private long needPaid(Order o, User user) {
        return o.paid ? 0 : Math.max(0, o.realCost - user.money);
    }

    /** A third-party payment covers what the wallet cannot, or the whole cost when it could. */
    private Payment newPayment(Order o, User user, String channel) {
        Payment p = new Payment();
        p.id = String.valueOf(nextId());
        p.orderId = o.id;
        p.userId = user.id;
        p.channel = channel;
        long need = needPaid(o, user);
        p.amount = need > 0 ? need : o.realCost;
        p.createdAt = now();
        payments.put(p.id, p);
        return p;
    }

    /** The order is paid: the wallet's share leaves the balance, each course gains one enrolment, a message is sent. */
    private void settle(Order o, User user, long fromWallet) {
        user.money -= fromWallet;
        o.paid = true;
        o.paidAt = now();
        List<Course> bought = coursesOf(o);
        bought.forEach(c -> c.enrolledCount++);
        Message m = new Message();
        m.id = nextId();
        m.userId = user.id;
        m.title = "購買課程成功";
        m.content = "恭喜您成功購買課程：" + bought.stream().map(c -> c.name + "（" + schedule(c) + "）")
                .collect(Collectors.joining("、")) + "，請留意上課時間。";
        m.createdAt = o.paidAt;
        messages.put(m.id, m);
    }

    private static long discounted(long cents, BigDecimal discount) {
        return new BigDecimal(cents).multiply(discount).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /** "0.9" as the screens write it: "9折"; "0.85": "85折". */
    private static String discountLabel(String discount) {
        String d = new BigDecimal(discount).multiply(new BigDecimal(100)).setScale(0, RoundingMode.CEILING).toString();
        return (d.endsWith("0") ? d.substring(0, d.length() - 1) : d) + "折";
    }

    private String pics(Course c) {
        return c.pics.stream().map(this::url).collect(Collectors.joining(","));
    }

    /** A stored relative path ("files/x.png") as a URL of this server; absolute URLs stay. */
    private String url(String path) {
        if (empty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return baseUrl + "/" + path;
    }

    private static List<Course> byStart(Collection<Course> all) {
        List<Course> list = new ArrayList<>(all);
        list.sort(Comparator.comparingLong((Course c) -> c.startAt).thenComparingLong(c -> c.id));
        return list;
    }

    /** [start, end) of the month named "yyyy-MM" (or "yyyy-M", or a longer date); this month when empty. */
    private static long[] monthRange(String month) throws Refusal {
        YearMonth ym = YearMonth.now(ZONE);
        if (!empty(month)) {
            Matcher m = MONTH.matcher(month.trim());
            int mm = m.find() ? Integer.parseInt(m.group(2)) : 0;
            fail(mm < 1 || mm > 12, REFUSED, "日期格式錯誤");
            ym = YearMonth.of(Integer.parseInt(m.group(1)), mm);
        }
        LocalDate first = ym.atDay(1);
        return new long[] {millis(first, LocalTime.MIDNIGHT), millis(first.plusMonths(1), LocalTime.MIDNIGHT)};
    }

    private static String schedule(Course c) {
        return minute(c.startAt) + "-" + HOUR.format(zoned(c.endAt));
    }

    private synchronized long nextId() {
        return ++sequence;
    }

    private String randomHex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", random.nextInt(256)));
        }
        return s.toString();
    }

    private static long at(int dayOffset, String hhmm) {
        return millis(LocalDate.now(ZONE).plusDays(dayOffset), LocalTime.parse(hhmm));
    }

    private static long millis(LocalDate day, LocalTime time) {
        return day.atTime(time).atZone(ZONE).toInstant().toEpochMilli();
    }

    private static java.time.ZonedDateTime zoned(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE);
    }

    public static String time(long millis) {
        return millis == 0 ? "" : TIME.format(zoned(millis));
    }

    private static String minute(long millis) {
        return MINUTE.format(zoned(millis));
    }

    private static String yuan(long cents) {
        return new BigDecimal(cents).movePointLeft(2).toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long number(String s, String name) throws Refusal {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw new Refusal(REFUSED, "參數錯誤：" + name);
        }
    }

    private static void need(String value, String msg) throws Refusal {
        fail(empty(value), REFUSED, msg);
    }

    private static void fail(boolean refused, long code, String msg) throws Refusal {
        if (refused) {
            throw new Refusal(code, msg);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A list reply: the items as result, and their count as total. */
    private static Map<String, Object> list(Stream<Map<String, Object>> items) {
        List<Object> list = items.collect(Collectors.toList());
        return data(list, "total", list.size());
    }

    /** The reply's data: result, then other keys the app reads beside it (total, ticket). */
    private static Map<String, Object> data(Object result, Object... more) {
        Map<String, Object> data = obj(more);
        Map<String, Object> out = obj("result", result == null ? obj() : result);
        out.putAll(data);
        return out;
    }
}
