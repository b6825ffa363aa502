// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.reply;

/**
 * appupdate/checkAppUpdate: the version the app sends against the newest release. Below the
 * required version the update is type "2" (install at once), below the newest "1" (offered), else
 * "0"; with no release published there are no records. apk_url names the release's file, which the
 * server serves once it has been put into State.files.
 */
final class UpdateEndpoints {

    static final String APK_PATH = "/uploads/apk/ugobike.apk";

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("checkAppUpdate", request -> {
            State state = StubServer.state();
            List<Object> records = new ArrayList<>();
            if (state.latestVersion != null) {
                String version = request.get("appVersion");
                String type = compare(version, state.requiredVersion) < 0 ? "2"
                        : compare(version, state.latestVersion) < 0 ? "1" : "0";
                records.add(map("type", type, "version", state.latestVersion,
                        "apk_url", "https://www.rideapp.example" + APK_PATH));
            }
            return reply("200", "ok", map("records", records));
        });
    }

    /** Compares dotted versions part by part as numbers; a missing version is the oldest. */
    static int compare(String a, String b) {
        if (a == null || a.isEmpty()) {
            return -1;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
