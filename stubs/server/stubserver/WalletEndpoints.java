// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static stubserver.StubServer.map;
import static stubserver.StubServer.reply;

/**
 * The wallet: user/getConsumptionRecords (a page of the member's records of one type, reqtype "1"
 * recharges and "2" spending), pay/wechatpay and pay/alipay (an order for a member and an amount:
 * the signed fields the WeChat SDK takes, or Alipay's order string; the paying itself happens at
 * WeChat or Alipay) and pay/apprefund (the deposit back: "SUCCESS", or "FAIL" when there is none or
 * the member is riding).
 */
final class WalletEndpoints {

    static final String WX_APP_ID = "YOUR_WX_APP_ID", WX_PARTNER_ID = "1900000109", WX_KEY = "YOUR_WX_API_KEY";
    static final String ALIPAY_APP_ID = "2016000000000000";

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getConsumptionRecords", request -> {
            State.Account account = account(request);
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            List<Map<String, Object>> records = new ArrayList<>();
            synchronized (account.records) {
                for (State.Record record : account.records) {
                    if (record.type.equals(request.get("reqtype"))) {
                        records.add(map("intro", record.intro, "operate_time", record.time, "value", record.value));
                    }
                }
            }
            int size = Integer.parseInt(request.get("recordsNum"));
            int from = Math.min(records.size(), (Integer.parseInt(request.get("nowpage")) - 1) * size);
            return reply("200", "ok", map("records", new ArrayList<>(records.subList(from,
                    Math.min(records.size(), from + size)))));
        });
        endpoints.put("wechatpay", request -> {
            if (account(request) == null || amount(request) == null) {
                return reply("400", "订单金额不正确", null);
            }
            Map<String, Object> order = new TreeMap<>(map("appid", WX_APP_ID, "partnerid", WX_PARTNER_ID,
                    "prepayid", "wx" + orderNumber(), "noncestr", orderNumber(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay"));
            StringBuilder signed = new StringBuilder();
            order.forEach((key, value) -> signed.append(key).append('=').append(value).append('&'));
            order.put("sign", md5(signed + "key=" + WX_KEY).toUpperCase());
            return order;
        });
        endpoints.put("alipay", request -> {
            String amount = amount(request);
            if (account(request) == null || amount == null) {
                return reply("400", "订单金额不正确", null);
            }
            String content = "{\"out_trade_no\":\"" + orderNumber() + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"UGO单车\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            return "app_id=" + ALIPAY_APP_ID + "&biz_content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
        });
        endpoints.put("apprefund", request -> {
            State.Account account = account(request);
            if (account == null || !account.deposited || account.riding) {
                return "FAIL";
            }
            account.deposited = false;
            return "SUCCESS";
        });
    }

    private static State.Account account(StubServer.Request request) {
        return StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
    }

    /** The amount paid, as "0.00", or null unless it is a positive sum in yuan and fen. */
    private static String amount(StubServer.Request request) {
        try {
            BigDecimal amount = new BigDecimal(request.get("paymoney"));
            return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2).toPlainString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String orderNumber() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
