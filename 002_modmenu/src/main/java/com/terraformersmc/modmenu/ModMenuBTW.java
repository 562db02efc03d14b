/*
 * Registers the mod as an addon: postSetup sets its id, its display name from Fabric metadata and
 * its resource domain, and initialize logs a startup line.
 */
package com.terraformersmc.modmenu;

import api.AddonHandler;
import api.BTWAddon;

import net.fabricmc.loader.api.FabricLoader;

public class ModMenuBTW extends BTWAddon {

    @Override
    public void postSetup() {
        modID = "modmenu";
        // Optional.get throws if Fabric has no mod container under this id.
        addonName = FabricLoader.getInstance().getModContainer("modmenu").get().getMetadata().getName();
        shouldVersionCheck = false;
        addResourcePackDomain("modmenu");
    }

    @Override
    public void initialize() {
        AddonHandler.logMessage(addonName + " " + getVersionString() + " Initializing...");
    }
}
