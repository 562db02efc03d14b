/*
 * Runs a fixed sequence against the game once it is launched. First it writes a one-line settings
 * file and reads the last entry of field_945 back from a class_347 built on it. Then it presses
 * that entry's code and renders the resulting screen to a PNG. Next it looks up a recipe for a
 * grid of four identical stacks. Last it hurts a zombie and ticks it and the level 101 times.
 * launch must come first so the mods' entrypoints have run before any of these steps.
 */
package example;

import com.callavio.item.ArpgItems;
import com.terraformersmc.modmenu.event.ModMenuEventHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.imageio.ImageIO;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1600;
import net.minecraft.class_327;
import net.minecraft.class_347;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Plays the host for one run: starts the game, then does one host action for each part and
 * prints what came back.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoaderImpl.launch();

        // The temp file holds one line naming key_key.modmenu.open with value 33, and the print
        // below shows whether that value came back as menuKey.code and whether menuKey is the same
        // object as ModMenuEventHandler.MENU_KEY_BIND.
        Path options = Files.writeString(Files.createTempFile("options", ".txt"), "key_key.modmenu.open:33\n");
        class_327[] keys = new class_347(new class_1600(), options.toFile()).field_945;
        // Takes the last array entry, so an empty field_945 would throw
        // ArrayIndexOutOfBoundsException here.
        class_327 menuKey = keys[keys.length - 1];
        System.out.println("1.6.4 settings: last key " + menuKey.description + ", saved code " + menuKey.code
                + " (modmenu key: " + (menuKey == ModMenuEventHandler.MENU_KEY_BIND) + ")");

        // Presses the code read back from the file rather than 33 itself, so this step uses the
        // same value the first print showed.
        class_327.press(menuKey.code);
        // screen is read only after the press, and if nothing was set, screen.width on the next
        // line throws NullPointerException.
        Screen screen = Minecraft.getInstance().screen;
        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        screen.extractRenderState(new GuiGraphicsExtractor(image), 20, 10, 0);
        // The PNG path is relative to the working directory, which is why the print shows
        // getAbsolutePath.
        File png = new File("mods-screen.png");
        ImageIO.write(image, "png", png);
        System.out.println("Key pressed: " + screen.getClass().getSimpleName() + " opened, drawn to " + png.getAbsolutePath());

        ServerLevel level = new ServerLevel();
        // Collections.nCopies puts the same ItemStack instance in all four slots of the 2 by 2
        // grid.
        CraftingInput grid = CraftingInput.of(2, 2, Collections.nCopies(4, new ItemStack(ArpgItems.SHAPING_STONE)));
        // assemble builds the result from the same grid that matched, and only its component patch
        // is printed.
        new RecipeManager().getRecipeFor(grid, level).ifPresentOrElse(
                recipe -> System.out.println("Crafting 4 shaping stones: " + recipe.assemble(grid).getComponentsPatch()),
                () -> System.out.println("Crafting 4 shaping stones: no recipe"));

        Zombie zombie = new Zombie(level);
        float before = zombie.getHealth();
        // Health is read before and after the hit, so the printed damage is what was actually
        // taken; for example, a 5-point hit reduced to 3 prints 3.0.
        boolean landed = zombie.hurtServer(level, new DamageSource(DamageTypes.PLAYER_ATTACK, new Player(level), new Player(level)), 5.0f);
        // getCustomName() is dereferenced directly, so this line throws NullPointerException if
        // the hit left no name set.
        System.out.println("Player hits zombie: landed " + landed + ", damage taken " + (before - zombie.getHealth())
                + ", nameplate " + zombie.getCustomName().getString());
        // The counter runs from 0 through 100 inclusive, which is the 101 ticks the last print
        // names, and each pass advances the level's time before the zombie ticks.
        for (int tick = 0; tick <= 100; tick++) {
            level.tickTime();
            zombie.tick();
        }
        // Unlike the earlier print, this one concatenates the name itself without getString, so an
        // absent name prints as null instead of throwing.
        System.out.println("After 101 ticks: nameplate " + zombie.getCustomName());
    }
}
