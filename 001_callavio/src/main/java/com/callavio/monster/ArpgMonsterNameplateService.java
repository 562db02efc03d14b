/*
 * Shows a temporary level-and-name nameplate above ordinary hostile monsters after a player hits
 * them, then takes it down again. On each qualifying hit, onSuccessfulDamageTaken stores the
 * server game time on the entity through ArpgMonsterLevelAccess and sets an overridden flag. It
 * then passes a built name and an expiry tick to ArpgNameplateDisplayService. tick is the
 * per-entity update: it clears the nameplate once the timeout has passed or the config switch is
 * off. clear and clearGeneratedCustomName reset the shared flag and tick, using Long.MIN_VALUE to
 * mean no recorded hit.
 */
package com.callavio.monster;

import com.callavio.config.ArpgGeneralConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

public final class ArpgMonsterNameplateService {
    /**
     * How long a nameplate stays after the last player hit; at the standard 20 ticks per second
     * this is about five seconds.
     */
    private static final long NAMEPLATE_TIMEOUT_TICKS = 100L;
    private static final int NORMAL_NAME_COLOR = 0xFFFFFF;

    private ArpgMonsterNameplateService() {
    }

    public static void onSuccessfulDamageTaken(LivingEntity entity, DamageSource source) {
        // Only server-side entities that are both Enemy and ArpgMonsterLevelAccess take part, so
        // client copies and non-hostile mobs return at once.
        if (!(entity.level() instanceof ServerLevel level)
                || !(entity instanceof Enemy)
                || !(entity instanceof ArpgMonsterLevelAccess access)) {
            return;
        }
        if (!ArpgGeneralConfig.current().display().normalMonsterNameplatesEnabled()) {
            return;
        }

        // A hit counts if a player is either the causing or the direct entity. Elite monsters
        // never get this nameplate.
        if (!isPlayerDamage(source) || access.callavio$isEliteMonster()) {
            return;
        }

        // The stored tick and the expiry passed to show come from the same gameTime, so each new
        // hit pushes both forward together.
        long gameTime = level.getGameTime();
        access.callavio$setMonsterNameplateLastDamageTick(gameTime);
        access.callavio$setMonsterNameplateOverridden(true);
        Component baseName = buildNormalMonsterName(entity, level);
        ArpgNameplateDisplayService.show(entity, baseName, gameTime + NAMEPLATE_TIMEOUT_TICKS);
    }

    private static boolean isPlayerDamage(DamageSource source) {
        return source != null
                && (source.getEntity() instanceof Player || source.getDirectEntity() instanceof Player);
    }

    public static void tick(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)
                || !(entity instanceof Enemy)
                || !(entity instanceof ArpgMonsterLevelAccess access)) {
            return;
        }

        // Turning the config off removes any nameplate still showing on the next tick, without
        // waiting for the timeout.
        if (!ArpgGeneralConfig.current().display().normalMonsterNameplatesEnabled()) {
            if (access.callavio$isMonsterNameplateOverridden()) {
                restoreOriginalNameplate(entity, access);
            }
            return;
        }

        // Elites return before the overridden check, so tick does not change an elite's state.
        if (access.callavio$isEliteMonster()) {
            return;
        }

        if (!access.callavio$isMonsterNameplateOverridden()) {
            return;
        }

        long ticksSinceDamage = ticksSinceMonsterNameplateDamage(level, access);
        // Uses <=, so a hit at tick 1000 keeps the nameplate through tick 1100 and clears it at
        // 1101.
        if (ticksSinceDamage <= NAMEPLATE_TIMEOUT_TICKS) {
            return;
        }

        restoreOriginalNameplate(entity, access);
    }

    /**
     * Null does nothing. An entity without the access interface still gets its display hidden, but
     * it has no state to reset.
     */
    public static void clear(LivingEntity entity) {
        if (entity == null) {
            return;
        }

        ArpgNameplateDisplayService.hide(entity);
        if (entity instanceof ArpgMonsterLevelAccess access) {
            access.callavio$setMonsterNameplateOverridden(false);
            access.callavio$setMonsterNameplateLastDamageTick(Long.MIN_VALUE);
        }
    }

    /**
     * Only removes a custom name in a generated "<…>" form, with or without the level, that also
     * contains this entity type's translation key. Any other custom name is kept.
     */
    public static void clearGeneratedCustomName(LivingEntity entity) {
        if (entity == null || !isGeneratedNormalCustomName(entity, entity.getCustomName())) {
            return;
        }

        entity.setCustomName(null);
        entity.setCustomNameVisible(false);
        if (entity instanceof ArpgMonsterLevelAccess access) {
            access.callavio$setMonsterNameplateOverridden(false);
            access.callavio$setMonsterNameplateLastDamageTick(Long.MIN_VALUE);
        }
    }

    private static long ticksSinceMonsterNameplateDamage(ServerLevel level, ArpgMonsterLevelAccess access) {
        long last = access.callavio$getMonsterNameplateLastDamageTick();
        // Long.MIN_VALUE is the no-hit marker. Mapping it to Long.MAX_VALUE makes it count as
        // expired and avoids the overflow that gameTime minus Long.MIN_VALUE would cause.
        return last == Long.MIN_VALUE ? Long.MAX_VALUE : level.getGameTime() - last;
    }

    private static void restoreOriginalNameplate(LivingEntity entity, ArpgMonsterLevelAccess access) {
        clear(entity);
    }

    private static boolean isGeneratedNormalCustomName(LivingEntity entity, Component customName) {
        if (customName == null) {
            return false;
        }

        String custom = customName.getString();
        // A cheap check on the flattened text comes before walking the component tree.
        if (!custom.startsWith("<") || !custom.endsWith(">")) {
            return false;
        }

        String typeKey = entityTypeTranslationKey(entity);
        // Without a translatable type description there is no key to match, so the name is kept.
        return typeKey != null && containsTranslationKey(customName, typeKey);
    }

    private static String entityTypeTranslationKey(LivingEntity entity) {
        if (entity != null
                && entity.getType().getDescription().getContents() instanceof TranslatableContents contents) {
            return contents.getKey();
        }
        return null;
    }

    /**
     * Searches depth-first through the component and its siblings only, returning true on the
     * first TranslatableContents whose key equals the entity type's key.
     */
    private static boolean containsTranslationKey(Component component, String key) {
        if (component == null || key == null) {
            return false;
        }

        if (component.getContents() instanceof TranslatableContents contents
                && key.equals(contents.getKey())) {
            return true;
        }

        for (Component sibling : component.getSiblings()) {
            if (containsTranslationKey(sibling, key)) {
                return true;
            }
        }
        return false;
    }

    private static Component buildNormalMonsterName(LivingEntity entity, ServerLevel level) {
        // For example, level 12 with levels enabled gives "<lv.12 | name>", while level 0 or
        // levels disabled gives "<name>". Every piece is white and non-italic.
        int monsterLevel = ArpgMonsterService.getMonsterLevel(entity, level);
        boolean showsMonsterLevel = ArpgGeneralConfig.current().monsterProgression().levelsEnabled() && monsterLevel > 0;
        MutableComponent name = Component.literal(showsMonsterLevel ? "<lv." + monsterLevel : "<")
                .withStyle(style -> style.withColor(NORMAL_NAME_COLOR).withItalic(false));
        if (showsMonsterLevel) {
            name.append(Component.literal(" | ").withStyle(style -> style.withColor(NORMAL_NAME_COLOR).withItalic(false)));
        }
        // The base name is copied first, so the restyle applies to the copy.
        name.append(ArpgEliteMonsterService.buildBaseMonsterNameComponent(entity).copy()
                .withStyle(style -> style.withColor(NORMAL_NAME_COLOR).withItalic(false)));
        name.append(Component.literal(">").withStyle(style -> style.withColor(NORMAL_NAME_COLOR).withItalic(false)));
        return name;
    }
}
