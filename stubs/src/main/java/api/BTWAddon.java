// Stand-in for the BTW addon API's BTWAddon base class.
package api;

import net.fabricmc.loader.api.FabricLoader;

public abstract class BTWAddon {
    public String modID;
    public String addonName;
    public boolean shouldVersionCheck = true;

    public void postSetup() {
    }

    public abstract void initialize();

    public String getVersionString() {
        return FabricLoader.getInstance().getModContainer(modID).orElseThrow().getMetadata().getVersion();
    }

    public void addResourcePackDomain(String domain) {
        AddonHandler.RESOURCE_DOMAINS.add(domain);
    }
}
