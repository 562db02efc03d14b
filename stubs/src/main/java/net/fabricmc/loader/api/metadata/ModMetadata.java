// Stand-in for Fabric Loader's ModMetadata, read from a fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import java.util.Optional;

public interface ModMetadata {
    String getId();

    String getName();

    String getVersion();

    Optional<String> getIconPath(int size);
}
