/*
 * Checks the mod menu add-on inside the game: start-up registration, loading the saved key
 * binding, text field reporting, the live translation map and the Mods screen sidebar. The loader
 * is launched once before all tests, and each test gets its own temporary directory for an options
 * file. The tests that open screens set the shared Minecraft instance's screen themselves before
 * checking it. m5 also shows the sidebar's icon caching and how screen removal releases icons.
 */
package com.terraformersmc.modmenu;

import static org.junit.jupiter.api.Assertions.*;

import api.AddonHandler;
import com.terraformersmc.modmenu.event.ModMenuEventHandler;
import com.terraformersmc.modmenu.gui.ModsScreen;
import com.terraformersmc.modmenu.gui.widget.ModIconListWidget;
import com.terraformersmc.modmenu.gui.widget.TextFieldAccess;
import com.terraformersmc.modmenu.mixin.AccessorI18n;
import com.terraformersmc.modmenu.mixin.AccessorTranslationStorage;
import com.terraformersmc.modmenu.util.mod.Mod;
import com.terraformersmc.modmenu.util.mod.fabric.FabricIconHandler;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1600;
import net.minecraft.class_327;
import net.minecraft.class_347;
import net.minecraft.class_367;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModMenuTest {
    @TempDir
    Path dir;

    @BeforeAll
    static void launch() {
        FabricLoaderImpl.launch();
    }

    @Test
    void m1AddonStart() {
        assertTrue(AddonHandler.RESOURCE_DOMAINS.contains("modmenu"));
        assertTrue(AddonHandler.LOG.contains("Mods Screen 1.0.0 Initializing..."));
    }

    @Test
    void m2SavedMenuKeyIsLoaded() throws Exception {
        // Each options line is key_ followed by the binding's description, then a code. This sets
        // the menu binding to 33 and jump to 28.
        File options = Files.writeString(dir.resolve("options.txt"), "key_key.modmenu.open:33\nkey_key.jump:28\n").toFile();
        // The options loader's key array holds the five game bindings followed by the mod's
        // binding.
        class_327[] keys = new class_347(new class_1600(), options).field_945;
        assertEquals(List.of("key.forward", "key.left", "key.back", "key.right", "key.jump", "key.modmenu.open"),
                Arrays.stream(keys).map(key -> key.description).toList());
        // The loaded binding is the handler's own static object, updated in place from the file
        // rather than replaced.
        assertSame(ModMenuEventHandler.MENU_KEY_BIND, keys[5]);
        assertEquals(33, keys[5].code);
        assertEquals(28, keys[4].code);
    }

    @Test
    void m2MenuKeyOpensModsScreen() {
        // No options file exists here, so bindings keep their default codes.
        new class_347(new class_1600(), dir.resolve("none").toFile());
        Minecraft.getInstance().setScreen(null);
        class_327.press(57);
        assertNull(Minecraft.getInstance().screen);
        // Pressing the binding's code reaches the listener that the handler registered and opens
        // the Mods screen.
        class_327.press(ModMenuEventHandler.MENU_KEY_BIND.code);
        assertInstanceOf(ModsScreen.class, Minecraft.getInstance().screen);
    }

    @Test
    void m3TextFieldReportsText() {
        class_367 field = new class_367();
        // Text written before a controller is attached is not reported. After that, each edit
        // reports the whole text: "abcd" after writing, then "a" after deleting three characters
        // back from the cursor.
        field.writeText("ab");
        List<String> seen = new ArrayList<>();
        ((TextFieldAccess) field).setController(seen::add);
        field.writeText("cd");
        field.deleteFromCursor(-3);
        assertEquals(List.of("abcd", "a"), seen);
    }

    @Test
    void m4LiveTranslationMap() {
        Map<String, String> map = ((AccessorTranslationStorage) AccessorI18n.getTranslations()).getTranslations();
        assertEquals("Open Mods Screen", map.get("key.modmenu.open"));
        // Two calls return the same map object, so the test sees the live translations rather than
        // a fresh copy.
        assertSame(map, ((AccessorTranslationStorage) AccessorI18n.getTranslations()).getTranslations());
    }

    @Test
    void m5ModsScreenSidebar() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        ModsScreen screen = new ModsScreen();
        mc.setScreen(screen);
        ModIconListWidget sidebar = (ModIconListWidget) screen.children().getFirst();
        // Sidebar entries follow the loader's mod order.
        List<Mod> mods = sidebar.children().stream().map(ModIconListWidget.IconEntry::getMod).toList();
        assertEquals(FabricLoader.getInstance().getAllMods().stream().map(mod -> mod.getMetadata().getId()).toList(),
                mods.stream().map(Mod::getId).toList());
        assertEquals(mods.get(1).getTranslatedName(), sidebar.children().get(1).getNarration().getString());

        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
        screen.extractRenderState(graphics, 20, 50, 0);
        // Sidebar icons are cached as textures under the modstation namespace, keyed by mod id.
        Identifier id = Identifier.fromNamespaceAndPath("modstation", mods.getFirst().getId() + "_icon_sidebar");
        DynamicTexture icon = mc.getTextureManager().getTexture(id);
        assertEquals(icon.getPixels().getRGB(32, 32), image.getRGB(24, 16));
        assertNotEquals(image.getRGB(6, 100), image.getRGB(6, 40));
        assertEquals(image.getRGB(6, 100), image.getRGB(6, 10));

        // A click at y 200 hits no entry and returns false. A click at (20, 50) selects the second
        // mod.
        assertFalse(screen.mouseClicked(new MouseButtonEvent(20, 200, 0), false));
        assertTrue(screen.mouseClicked(new MouseButtonEvent(20, 50, 0), false));
        assertSame(mods.get(1), screen.getSelectedMod());
        // setSelectedSilently moves only the sidebar's highlight; the screen's selected mod stays
        // the same.
        sidebar.setSelectedSilently(sidebar.children().getFirst());
        assertSame(mods.get(1), screen.getSelectedMod());
        // selectModById updates the screen's selection and the sidebar highlight together.
        screen.selectModById(mods.get(1).getId());
        assertSame(sidebar.children().get(1), sidebar.getSelected());

        image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        screen.extractRenderState(new GuiGraphicsExtractor(image), 20, 10, 0);
        ImageIO.write(image, "png", new File("target/mods-screen.png"));

        int[] loads = {0};
        Mod counted = new Mod() {
            public String getId() {
                return "counted";
            }

            public DynamicTexture getIcon(FabricIconHandler handler, int size) {
                loads[0]++;
                return new DynamicTexture(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
            }

            public String getTranslatedName() {
                return "Counted";
            }
        };
        // The icon is loaded once across two renders. Populating again drops the cached icon, so
        // the next render loads it a second time.
        sidebar.populate(List.of(counted));
        screen.extractRenderState(graphics, 0, 0, 0);
        screen.extractRenderState(graphics, 0, 0, 0);
        assertEquals(1, loads[0]);
        sidebar.populate(List.of(counted));
        screen.extractRenderState(graphics, 0, 0, 0);
        assertEquals(2, loads[0]);
        // Clearing the screen calls removed(), which closes the sidebar and releases the cached
        // icons' pixels.
        mc.setScreen(null);
        assertNull(icon.getPixels());
    }
}
