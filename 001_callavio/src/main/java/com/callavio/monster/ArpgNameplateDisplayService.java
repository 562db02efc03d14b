package com.callavio.monster;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Shows a nameplate as an entity's custom name and puts the original back. The original name and
 * its visibility wait in the memory-only fields of ArpgMonsterLevelAccess.
 */
final class ArpgNameplateDisplayService {
    private static final Set<LivingEntity> SHOWING = Collections.newSetFromMap(new WeakHashMap<>());

    private ArpgNameplateDisplayService() {
    }

    /**
     * The first show saves the original name and visibility; later ones only replace the plate.
     * ArpgMonsterNameplateService.tick enforces the expiry.
     */
    static void show(LivingEntity entity, Component name, long expireGameTime) {
        ArpgMonsterLevelAccess access = (ArpgMonsterLevelAccess) entity;
        if (SHOWING.add(entity)) {
            access.callavio$setMonsterNameplateOriginalCustomName(entity.getCustomName());
            access.callavio$setMonsterNameplateOriginalCustomNameVisible(entity.isCustomNameVisible());
        }
        entity.setCustomName(name);
        entity.setCustomNameVisible(true);
    }

    /**
     * Restores the original name and visibility. Without a shown plate it does nothing.
     */
    static void hide(LivingEntity entity) {
        if (SHOWING.remove(entity)) {
            ArpgMonsterLevelAccess access = (ArpgMonsterLevelAccess) entity;
            entity.setCustomName(access.callavio$getMonsterNameplateOriginalCustomName());
            entity.setCustomNameVisible(access.callavio$getMonsterNameplateOriginalCustomNameVisible());
        }
    }
}
