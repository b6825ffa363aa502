// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.util.Map;

import static stubserver.StubServer.reply;

/**
 * Unlocking a bike: gemar/openRemoteDeviceLock (the member's bike "carNumber", by "type" "net" or
 * "bluetooth"): "8001" without a deposit, "8002" without balance, else "200" and the ride starts; a
 * bike the server does not know is refused. gemar/getBlueToothResult ("flag": whether the lock
 * opened over Bluetooth): a lock that did not open ends the ride it started.
 */
final class UnlockEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("openRemoteDeviceLock", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            if (!knownBike(request.get("carNumber"))) {
                return reply("404", "车辆不存在，请核对车号", null);
            }
            if (!account.deposited) {
                return reply("8001", "您还未缴纳押金，请先缴纳押金", null);
            }
            if (account.balance <= 0) {
                return reply("8002", "您的余额不足，请先充值", null);
            }
            account.riding = true;
            return reply("200", "开锁成功", null);
        });
        endpoints.put("getBlueToothResult", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            if (!Boolean.parseBoolean(request.get("flag"))) {
                account.riding = false;
                return reply("200", "蓝牙开锁失败，行程已取消", null);
            }
            return reply("200", "蓝牙开锁成功", null);
        });
    }

    private static boolean knownBike(String lockNumber) {
        synchronized (StubServer.state().bikes) {
            return StubServer.state().bikes.stream().anyMatch(bike -> bike.lockNumber.equals(lockNumber));
        }
    }
}
