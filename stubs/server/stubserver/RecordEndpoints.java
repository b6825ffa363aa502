// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.reply;

/**
 * A member's records, newest first, a page at a time (nowpage from 1, recordsNum a page):
 * user/getCreditScoreList (the credit score's changes: intro, "+" or "-", points, time) and
 * getUserTravel (the rides: bike, start time, minutes, kilometres, start and end points, path).
 * An unknown member is refused.
 */
final class RecordEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getCreditScoreList", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            List<Object> records = new ArrayList<>();
            for (State.CreditChange change : page(account.creditChanges, request)) {
                records.add(map("changed_intro", change.intro, "changed_delimiter", change.points < 0 ? "-" : "+",
                        "changed_score", String.valueOf(Math.abs(change.points)), "changed_time", change.time));
            }
            return reply("200", "ok", map("records", records));
        });
        endpoints.put("getUserTravel", request -> {
            State.Account account = StubServer.state().accounts.get(String.valueOf(request.get("mobile")));
            if (account == null) {
                return reply("404", "用户不存在", null);
            }
            List<Object> records = new ArrayList<>();
            for (State.Ride ride : page(account.rides, request)) {
                records.add(map("lock_number", ride.lockNumber, "start_time", ride.startTime,
                        "duration", String.valueOf(ride.minutes),
                        "distance", String.format(Locale.US, "%.2f", ride.kilometres),
                        "startpoint", ride.startPoint, "endpoint", ride.endPoint, "pathline", ride.path));
            }
            return reply("200", "ok", map("records", records));
        });
    }

    /** The records of the page asked for, newest first; a page past the last is empty. */
    private static <T> List<T> page(List<T> all, StubServer.Request request) {
        List<T> newestFirst;
        synchronized (all) {
            newestFirst = new ArrayList<>(all);
        }
        Collections.reverse(newestFirst);
        int size = Integer.parseInt(request.get("recordsNum"));
        int from = (Integer.parseInt(request.get("nowpage")) - 1) * size;
        return from < newestFirst.size() ? newestFirst.subList(from, Math.min(from + size, newestFirst.size()))
                : Collections.emptyList();
    }
}
