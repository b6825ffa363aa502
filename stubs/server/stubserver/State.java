// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the stand-in server knows: set by tests and runs, changed by the requests it answers.
 */
public final class State {

    /** A member's account: profile, wallet and rides. Amounts are yuan, as the app shows them. */
    public static final class Account {
        public String mobile;
        public String password;
        public String nickName;
        public String realName = "";
        public String idCard = "";
        public String headimg = "";
        public boolean deposited;
        public String deposit = "199.00";
        public double balance;
        public int creditScore = 100;
        public boolean riding;
        public final List<Ride> rides = Collections.synchronizedList(new ArrayList<>());
        /** The wallet's records, in the order listed. */
        public final List<Record> records = Collections.synchronizedList(new ArrayList<>());
        public final List<CreditChange> creditChanges = Collections.synchronizedList(new ArrayList<>());

        Account(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
            nickName = mobile;
        }

        public boolean certified() {
            return !realName.isEmpty();
        }

        /** Changes the credit score by the points (less than 0: taken off) and records why and when. */
        public void changeCredit(String intro, int points, String time) {
            creditScore += points;
            creditChanges.add(new CreditChange(intro, points, time));
        }
    }

    /** A ride: minutes, kilometres, its points as "lng,lat" and its path as "lng,lat;lng,lat;...". */
    public static final class Ride {
        public final String lockNumber;
        public final String startTime;
        public final int minutes;
        public final double kilometres;
        public final String startPoint;
        public final String endPoint;
        public final String path;

        public Ride(String lockNumber, String startTime, int minutes, double kilometres,
                    String startPoint, String endPoint, String path) {
            this.lockNumber = lockNumber;
            this.startTime = startTime;
            this.minutes = minutes;
            this.kilometres = kilometres;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.path = path;
        }
    }

    /** A wallet record: type "1" a recharge, "2" a spending; its text, time and amount (yuan). */
    public static final class Record {
        public final String type;
        public final String intro;
        public final String time;
        public final String value;

        public Record(String type, String intro, String time, String value) {
            this.type = type;
            this.intro = intro;
            this.time = time;
            this.value = value;
        }
    }

    /** A change of the credit score: why, by how many points (less than 0: taken off) and when. */
    public static final class CreditChange {
        public final String intro;
        public final int points;
        public final String time;

        CreditChange(String intro, int points, String time) {
            this.intro = intro;
            this.points = points;
            this.time = time;
        }
    }

    /** A bike standing at a point ("lng,lat" in replies) with its lock number and address. */
    public static final class Bike {
        public final String lockNumber;
        public final double longitude;
        public final double latitude;
        public final String address;

        public Bike(String lockNumber, double longitude, double latitude, String address) {
            this.lockNumber = lockNumber;
            this.longitude = longitude;
            this.latitude = latitude;
            this.address = address;
        }
    }

    private final SecureRandom random = new SecureRandom();

    /** Every request answered, in order. */
    public final List<StubServer.Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Files served under their paths, such as "/uploads/apk/ugobike.apk". */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    { // the user agreement's page, which UserProtocolActivity shows
        files.put(LoginEndpoints.AGREEMENT_PATH, LoginEndpoints.AGREEMENT);
    }

    {
        // The images the guide and rule pages name are there from the start.
        HelpEndpoints.putImages(files);
    }

    /** The newest release (null: none published), and the oldest version that may still run. */
    public String latestVersion = "1.0";
    public String requiredVersion = "1.0";

    /** The accounts by mobile number, and the SMS code last sent to each number. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** The fault reports received, each with its fields and the path of its photo. */
    public final List<Map<String, String>> faultReports = Collections.synchronizedList(new ArrayList<>());

    /** The bikes the server knows; a few stand within some hundred metres of the start command's GPS position. */
    public final List<Bike> bikes = Collections.synchronizedList(new ArrayList<>(Arrays.asList(
            new Bike("10001", 116.3985, 39.9093, "天安门广场东侧"),
            new Bike("10002", 116.3960, 39.9100, "天安门广场西侧"),
            new Bike("10003", 116.3995, 39.9070, "国家博物馆北门"),
            new Bike("10004", 116.4010, 39.9105, "东长安街南侧"))));

    public Account addAccount(String mobile, String password) {
        Account account = new Account(mobile, password);
        accounts.put(mobile, account);
        return account;
    }

    /** Sends a new six-digit code to the number, as an SMS would (printed here). */
    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] 验证码 " + code);
        return code;
    }

    /** True when the code is the one last sent to the number; a code serves once. */
    public boolean takeSmsCode(String mobile, String code) {
        return code != null && smsCodes.remove(mobile, code);
    }

    /** The last request made to the given endpoint, or null. */
    public StubServer.Request last(String endpoint) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).endpoint.equals(endpoint)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }
}
