package com.callavio.monster;

import com.callavio.config.ArpgGeneralConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Monster levels and the damage they add.
 */
public final class ArpgMonsterService {
    private static final long TICKS_PER_MONSTER_LEVEL = 24_000L;
    private static final float DAMAGE_BONUS_PER_LEVEL = 0.05f;

    private ArpgMonsterService() {
    }

    /**
     * A monster without a level gets one from the world's age, as its level and base level: 1 on
     * the first day, 2 on the second, and so on.
     */
    public static int getMonsterLevel(LivingEntity entity, ServerLevel level) {
        ArpgMonsterLevelAccess access = (ArpgMonsterLevelAccess) entity;
        if (access.callavio$getMonsterLevel() < 0) {
            int assigned = 1 + (int) (level.getGameTime() / TICKS_PER_MONSTER_LEVEL);
            access.callavio$setMonsterLevel(assigned);
            access.callavio$setMonsterBaseLevel(assigned);
        }
        return access.callavio$getMonsterLevel();
    }

    /**
     * Each level adds 5 % while levels are enabled, so level 10 deals 1.5 times the amount. A
     * monster without a level deals it unchanged.
     */
    public static float scaleOutgoingDamageByMonsterLevel(LivingEntity attacker, float amount) {
        int monsterLevel = ((ArpgMonsterLevelAccess) attacker).callavio$getMonsterLevel();
        if (monsterLevel <= 0 || !ArpgGeneralConfig.current().monsterProgression().levelsEnabled()) {
            return amount;
        }
        return amount * (1.0f + monsterLevel * DAMAGE_BONUS_PER_LEVEL);
    }
}
