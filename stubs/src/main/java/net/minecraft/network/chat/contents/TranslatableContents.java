// Stand-in for Minecraft's TranslatableContents; with no language loaded, its text is the key.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String getKey) implements ComponentContents {
    @Override
    public String text() {
        return getKey;
    }
}
