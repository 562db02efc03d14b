// Stand-in for Minecraft 1.6.4's KeyBinding (intermediary class_327).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_327 {
    private static final List<class_327> ALL = new ArrayList<>();
    public static final List<Consumer<class_327>> LISTENERS = new ArrayList<>();
    public final String description;
    public int code;

    public class_327(String description, int code) {
        this.description = description;
        this.code = code;
        ALL.add(this);
    }

    /**
     * This notifies listeners for each matching binding, while the game's KeyBinding only counts
     * presses.
     */
    public static void press(int code) {
        for (class_327 key : List.copyOf(ALL)) {
            if (key.code == code) {
                List.copyOf(LISTENERS).forEach(listener -> listener.accept(key));
            }
        }
    }
}
