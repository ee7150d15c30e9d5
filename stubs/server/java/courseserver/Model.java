// Course-server stand-in: the data classes of its in-memory model (Gson fills the seeded ones from data.json).
package courseserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain records with public fields, so tests can read and change the server's state directly.
 * Amounts are in cents. Times are epoch milliseconds; seed records give a day relative to today
 * ("dayOffset") and a time of day ("time", "HH:mm") instead.
 */
public final class Model {
    private Model() {
    }

    /** The whole data file. */
    public static class Seed {
        public long inviteReward;
        public String alipayAppId = "";
        public String wechatAppId = "";
        public String wechatPartnerId = "";
        public List<Level> levels = new ArrayList<>();
        public List<Image> images = new ArrayList<>();
        public List<User> users = new ArrayList<>();
        public List<Course> courses = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
        public List<Reward> rewards = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public List<Question> questions = new ArrayList<>();
        public List<Article> articles = new ArrayList<>();
        public List<ChargeStation> chargeStations = new ArrayList<>();
    }

    /** A generated placeholder picture: a solid colour, served under files/. */
    public static class Image {
        public String name;
        public String color = "#888888";
        public int width = 400;
        public int height = 300;
    }

    /** A member level; discount is a multiplier such as "0.9". */
    public static class Level {
        public String id;
        public String name;
        public String discount;
    }

    public static class User {
        public long id;
        public String zoneCode;
        public String mobile;
        public String password;
        public String name;
        public String avatar = "";
        public String email = "";
        public String nominateCode;
        public String vipId = "1";
        public long money;
        public int status = 1;
        public String identityCard = "";
        public String vocation = "";
        public int age;
        public int sex;
        public Long inviterId;
        public int dayOffset;
        public long createdAt;
        public long updatedAt;
    }

    public static class Course {
        public long id;
        public String name;
        public String classifyName = "";
        public String address;
        public String wholeAddress;
        public int dayOffset;
        public String start = "10:00";
        public String end = "12:00";
        public long cost;
        public int limitCount;
        public int enrolledCount;
        public List<String> pics = new ArrayList<>();
        public String introduce = "";
        public long startAt;
        public long endAt;
    }

    public static class CartRow {
        public long id;
        public long userId;
        public long courseId;
        public long createdAt;
    }

    /** One order for one or more courses; discount is the buyer's level discount when it was made. */
    public static class Order {
        public long id;
        public String orderCode;
        public long userId;
        public List<Long> courseIds = new ArrayList<>();
        public String userName = "";
        public String userMobile = "";
        public String userEmail = "";
        public String userRemark = "";
        public long courseCost;
        public String discount = "1";
        public long realCost;
        public long finalCost;
        public boolean paid;
        public int dayOffset;
        public long createdAt;
        public long paidAt;
    }

    /**
     * An Alipay or WeChat Pay payment for an order. Nothing in the server sets paid: no payment
     * service exists here, so a test sets it to stand in for the provider's notification.
     */
    public static class Payment {
        public String id;
        public long orderId;
        public long userId;
        public String channel;
        public long amount;
        public volatile boolean paid;
        public long createdAt;
    }

    /** An access token; a test may move expiresAt into the past to expire it. */
    public static class Token {
        public String value;
        public long userId;
        public volatile long expiresAt;
        public volatile boolean revoked;
    }

    /** A withdrawal request; status "0" pending, "1" paid out. */
    public static class Withdrawal {
        public long id;
        public long userId;
        public long money;
        public String status = "0";
        public int dayOffset;
        public String time = "10:00";
        public long createdAt;
    }

    public static class Reward {
        public long id;
        public long userId;
        public long reward;
        public String courseName;
        public Long fromUserId;
        public int dayOffset;
        public String time = "10:00";
        public long createdAt;
    }

    public static class Message {
        public long id;
        public long userId;
        public String title;
        public String content;
        public boolean read;
        public int dayOffset;
        public String time = "10:00";
        public long createdAt;
    }

    public static class Question {
        public long id;
        public String title;
        public String answer;
        public int likeCount;
        public boolean hot;
        public Set<Long> likedBy = ConcurrentHashMap.newKeySet();
    }

    /** An information article: pic and html may name "{base}" for the server's base URL. */
    public static class Article {
        public long id;
        public String title;
        public String pic;
        public String content;
        public String html = "";
        public String status = "1";
        public String showType = "1";
        public int dayOffset;
        public long createdAt;
    }

    /** A charging station, for base/SearchAPI's search. */
    public static class ChargeStation {
        public long id;
        public String name;
        public String address;
    }

    public static class Suggestion {
        public long id;
        public long userId;
        public String text;
        public long createdAt;
    }

    /** An uploaded or generated file served under files/. */
    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
