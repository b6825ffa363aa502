// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.reply;

/**
 * The calls most screens share: sendsms (a code to a number), user/memberinfo (the profile with the
 * ride totals), useraccount (deposit, balance and credit score) and gemar/isusing (whether the
 * member is riding: "200" when not).
 */
final class AccountEndpoints {

    /** Carbon saved and energy burnt per kilometre ridden. */
    static final double CARBON_KG_PER_KM = 0.27, KCAL_PER_KM = 30;

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("sendsms", request -> {
            StubServer.state().sendSmsCode(request.get("mobile"));
            return "{\"code\":\"200\",\"message\":\"验证码已发送\"}";
        });
        endpoints.put("memberinfo", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            return account == null ? reply(404, "用户不存在", null) : reply(200, "ok", map("member", member(account)));
        });
        endpoints.put("useraccount", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            return account == null ? reply(404, "用户不存在", null) : reply(200, "ok", map("account", map(
                    "isDeposited", account.deposited ? "1" : "0",
                    "depositedInfo", account.deposited ? "已缴纳押金" : "未缴纳押金",
                    "depositedNumber", account.deposited ? account.deposit : "0.00",
                    "authenAccount", String.valueOf(account.creditScore),
                    "accountMoney", String.format(Locale.US, "%.2f", account.balance))));
        });
        endpoints.put("isusing", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            return account.riding ? reply("300", "您有未结束的行程", null) : reply("200", "当前没有用车", null);
        });
    }

    static Map<String, Object> member(State.Account account) {
        int minutes = 0;
        double kilometres = 0;
        synchronized (account.rides) {
            for (State.Ride ride : account.rides) {
                minutes += ride.minutes;
                kilometres += ride.kilometres;
            }
        }
        return map("mobile", account.mobile, "nickName", account.nickName, "realName", account.realName,
                "headimg", account.headimg, "isAuth", account.certified() ? "1" : "0",
                "authInfo", account.certified() ? "已实名认证" : "未实名认证",
                "totalTime", minutes + "分钟",
                "totalTan", String.format(Locale.US, "%.1fkg", kilometres * CARBON_KG_PER_KM),
                "totalKCal", Math.round(kilometres * KCAL_PER_KM) + "大卡");
    }
}
