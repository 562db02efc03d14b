// Stand-in for the BTW addon API's AddonHandler: the log and the added resource domains.
package api;

import java.util.ArrayList;
import java.util.List;

public final class AddonHandler {
    public static final List<String> RESOURCE_DOMAINS = new ArrayList<>();
    public static final List<String> LOG = new ArrayList<>();

    private AddonHandler() {
    }

    public static void logMessage(String message) {
        LOG.add(message);
        System.out.println("[BTW] " + message);
    }
}
