// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.reply;

/**
 * gemar/checkDatasearchAround: the bikes the server knows within "distance" metres of the point
 * ("long", "lat"), nearest first, each with its "lng,lat" location, address, distance (whole metres)
 * and lock number. A point or distance that is not a number is refused.
 */
final class MapEndpoints {

    private static final double EARTH_RADIUS = 6371000;

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("checkDatasearchAround", request -> {
            double lng, lat, within;
            try {
                lng = Double.parseDouble(request.get("long"));
                lat = Double.parseDouble(request.get("lat"));
                within = Double.parseDouble(request.get("distance"));
            } catch (RuntimeException e) {
                return reply("400", "参数错误", null);
            }
            List<State.Bike> bikes = StubServer.state().bikes;
            List<Map<String, Object>> records = new ArrayList<>();
            synchronized (bikes) {
                for (State.Bike bike : bikes) {
                    double meters = distance(lat, lng, bike.latitude, bike.longitude);
                    if (meters <= within) {
                        records.add(map("location", bike.longitude + "," + bike.latitude, "address", bike.address,
                                "distance", String.valueOf(Math.round(meters)), "lock_number", bike.lockNumber,
                                "meters", meters));
                    }
                }
            }
            records.sort((a, b) -> Double.compare((Double) a.get("meters"), (Double) b.get("meters")));
            records.forEach(record -> record.remove("meters"));
            return reply("200", "ok", map("records", records));
        });
    }

    /** The great-circle distance between two points, in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
