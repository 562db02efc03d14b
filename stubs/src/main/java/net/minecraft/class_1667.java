// Stand-in for Minecraft 1.6.4's Locale (intermediary class_1667): en_US lang files of the added domains.
package net.minecraft;

import api.AddonHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_1667 {
    private Map<String, String> field_135032_a = new HashMap<>();

    /**
     * This loads only en_US, once, from domains added before construction, while the game's Locale
     * refills its map on resource reloads.
     */
    class_1667() {
        for (String domain : AddonHandler.RESOURCE_DOMAINS) {
            InputStream in = class_1667.class.getResourceAsStream("/assets/" + domain + "/lang/en_US.lang");
            if (in == null) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                reader.lines().map(line -> line.split("=", 2)).filter(kv -> kv.length == 2)
                        .forEach(kv -> field_135032_a.put(kv[0], kv[1]));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
