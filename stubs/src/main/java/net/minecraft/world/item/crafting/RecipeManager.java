// Stand-in for Minecraft's RecipeManager: loads data/<namespace>/recipe/**.json from the class path.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public final class RecipeManager {
    private final Map<Identifier, Recipe<?>> recipes = new TreeMap<>(Comparator.comparing(Identifier::toString));

    public RecipeManager() {
        try {
            // Reads every data folder on the class path instead of the enabled data packs
            // Minecraft loads.
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // Opened by an earlier load.
                    }
                }
                Path data = Path.of(uri);
                try (Stream<Path> files = Files.walk(data)) {
                    files.map(data::relativize)
                            .filter(p -> p.getNameCount() > 2 && p.getName(1).toString().equals("recipe") && p.toString().endsWith(".json"))
                            .forEach(p -> load(data.resolve(p), p));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list recipes", e);
        }
    }

    private void load(Path file, Path relative) {
        String name = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
        Identifier id = Identifier.fromNamespaceAndPath(relative.getName(0).toString(), name.substring(0, name.length() - 5));
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.remove("type").getAsString()));
            recipes.put(id, serializer.codec().decode(json).getOrThrow());
        } catch (Exception e) {
            System.err.println("Parsing error loading recipe " + id + ": " + e);
        }
    }

    public Optional<Recipe<?>> byKey(Identifier id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /**
     * Checks only custom recipes, in id order, and returns the first match; Minecraft looks up all
     * recipes of the crafting type.
     */
    public Optional<Recipe<CraftingInput>> getRecipeFor(CraftingInput input, Level level) {
        return recipes.values().stream()
                .filter(recipe -> recipe instanceof CustomRecipe custom && custom.matches(input, level))
                .<Recipe<CraftingInput>>map(CustomRecipe.class::cast)
                .findFirst();
    }
}
