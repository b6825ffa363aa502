package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the stand-in server knows: set by tests and runs, changed by the requests it answers.
 */
public final class State {

    /** Every request answered, in order. */
    public final List<StubServer.Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Files served under their paths, such as "/uploads/apk/ugobike.apk". */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The newest release (null: none published), and the oldest version that may still run. */
    public String latestVersion = "1.0";
    public String requiredVersion = "1.0";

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
