// Stand-in for Minecraft 1.6.4's GameSettings (intermediary class_347).
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class class_347 {
    public class_327[] field_945 = {new class_327("key.forward", 17), new class_327("key.left", 30),
            new class_327("key.back", 31), new class_327("key.right", 32), new class_327("key.jump", 57)};
    private final File file;

    public class_347(class_1600 game, File file) {
        this.file = file;
        loadOptions();
    }

    public void loadOptions() {
        if (!file.exists()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] option = line.split(":");
                for (class_327 key : field_945) {
                    if (option[0].equals("key_" + key.description)) {
                        // A malformed value throws out of loading here; the game skips bad option
                        // lines and goes on.
                        key.code = Integer.parseInt(option[1]);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
