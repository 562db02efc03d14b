// Stand-in for Fabric Loader's implementation and the game host's start: reads every fabric.mod.json
// on the class path, runs the mods' "main" entrypoints and sets up the BTW addons they name.
package net.fabricmc.loader.impl;

import api.BTWAddon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private boolean launched;

    private FabricLoaderImpl() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    Mod mod = new Mod(URI.create(url.toString().substring(0, url.toString().length() - "fabric.mod.json".length())),
                            JsonParser.parseReader(reader).getAsJsonObject());
                    mods.putIfAbsent(mod.getId(), mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts the game once: every mod's "main" entrypoint, then each BTW addon's postSetup and
     * initialize.
     */
    public static synchronized void launch() {
        if (INSTANCE.launched) {
            return;
        }
        INSTANCE.launched = true;
        INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        for (BTWAddon addon : INSTANCE.getEntrypoints("addon", BTWAddon.class)) {
            addon.postSetup();
            addon.initialize();
        }
    }

    /** The mixin configs every mod names, for the agent. */
    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        mods.values().forEach(mod -> strings(mod.json, "mixins").forEach(configs::add));
        return configs;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (Mod mod : mods.values()) {
            JsonObject all = mod.json.getAsJsonObject("entrypoints");
            // Each entry must be a plain class-name string here, and an object entry fails in
            // getAsString. Fabric Loader also accepts objects with an adapter and value, and
            // Class::member references.
            for (String className : all == null ? List.<String>of() : strings(all, key)) {
                try {
                    entrypoints.add(type.cast(Class.forName(className).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + className, e);
                }
            }
        }
        return entrypoints;
    }

    private static List<String> strings(JsonObject json, String key) {
        List<String> values = new ArrayList<>();
        if (json.has(key)) {
            json.getAsJsonArray(key).forEach(element -> values.add(element.getAsString()));
        }
        return values;
    }

    private record Mod(URI root, JsonObject json) implements ModContainer, ModMetadata {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public Optional<Path> findPath(String file) {
            URI uri = URI.create(root + file);
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // Opened by an earlier lookup.
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            Path path = Path.of(uri);
            return Files.exists(path) ? Optional.of(path) : Optional.empty();
        }

        @Override
        public String getId() {
            return json.get("id").getAsString();
        }

        @Override
        public String getName() {
            return json.has("name") ? json.get("name").getAsString() : getId();
        }

        @Override
        public String getVersion() {
            // Gives the raw version string, where Fabric Loader's getVersion returns a Version
            // object.
            return json.get("version").getAsString();
        }

        @Override
        public Optional<String> getIconPath(int size) {
            // The size argument is ignored and icon must be a single string here. Fabric Loader
            // also accepts an object mapping sizes to paths and picks the entry that fits the
            // asked size.
            JsonElement icon = json.get("icon");
            return Optional.ofNullable(icon).map(JsonElement::getAsString);
        }
    }
}
