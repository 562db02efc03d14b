/*
 * Tests combat, elite and nameplate rules end to end through a ServerLevel, players and zombies.
 * hurtServer and tick carry damage and timers through the mod's hooks, and the assertions then
 * read health, names, effects and attributes. Worn affixes come from wearing, per-entity monster
 * state is set through access, and settings come from config. nameplateRules ends with
 * ArpgGeneralConfig.load to drop its settings. JUnit makes a new instance for each test method, so
 * every test starts with its own level, player and zombie.
 */
package com.callavio;

import static com.callavio.effect.ArpgMobEffects.HEALING_DENIAL;
import static com.callavio.monster.ArpgEliteAffix.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callavio.combat.ArpgResistanceStateAccess;
import com.callavio.config.ArpgGeneralConfig;
import com.callavio.item.*;
import com.callavio.monster.*;

import java.nio.file.*;
import java.util.*;
import java.util.stream.IntStream;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.*;

import org.junit.jupiter.api.*;

class ArpgCombatMonsterTest {
    final ServerLevel level = new ServerLevel();
    final Player player = new Player(level);
    final Zombie zombie = new Zombie(level);
    /**
     * playerHit has a player attacker and counts as physical. noAttacker carries no entity at all.
     * fire is elemental: an elite with heavy armour still takes it in full.
     */
    final DamageSource playerHit = new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    final DamageSource noAttacker = new DamageSource(DamageTypes.GENERIC, null, null);
    final DamageSource fire = new DamageSource(DamageTypes.IN_FIRE, null, null);

    @BeforeAll
    static void start() {
        FabricLoaderImpl.launch();
    }

    /**
     * Takes pairs of affix id and value. Each pair becomes an iron chestplate with MAGIC data
     * holding only that affix at T1, and the n-th pair goes into the n-th EquipmentSlot constant.
     */
    Player wearing(Object... affixes) {
        Player wearer = new Player(level);
        for (int i = 0; i < affixes.length; i += 2) {
            ItemStack stack = new ItemStack(Items.IRON_CHESTPLATE);
            ArpgWeaponHelper.setWeaponData(stack, new ArpgWeaponData(ArpgItemQuality.MAGIC, List.of(new ArpgAffixInstance(
                    (String) affixes[i], ArpgAffixTier.T1, (int) affixes[i + 1])), List.of()));
            wearer.setItemSlot(EquipmentSlot.values()[i / 2], stack);
        }
        return wearer;
    }

    static ArpgMonsterLevelAccess access(Entity entity) {
        return (ArpgMonsterLevelAccess) entity;
    }

    /**
     * Level time advances before each entity tick, so tick-based expiry sees the new game time.
     */
    void tick(LivingEntity entity, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tickTime();
            entity.tick();
        }
    }

    /**
     * Loads the JSON through the real config path, then deletes the file and its directory so that
     * a later ArpgGeneralConfig.load no longer finds it.
     */
    static void config(String json) throws Exception {
        Path file = Path.of("config", "runeforged.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        ArpgGeneralConfig.load();
        Files.delete(file);
        Files.delete(file.getParent());
    }

    @Test
    void a9EliteAffixes() {
        // byId ignores case and gives null for unknown ids and for null.
        assertSame(HEAVY_ARMOR, byId("Heavy_Armor"));
        assertNull(byId("unknown"));
        assertNull(byId(null));
        // A fresh zombie's roll pool holds every affix except GIANT, in declaration order.
        assertEquals(Arrays.stream(ArpgEliteAffix.values()).filter(a -> a != GIANT).toList(), rollPoolFor(zombie));
        assertTrue(GIANT.canApplyTo(zombie));
        // Setting the giant flag blocks GIANT, and setting a summoner drops VANGUARD from the
        // pool. These are the same two fields that canApplyGiantAffix and
        // canSummonEliteReinforcement read.
        access(zombie).callavio$setGiantVariant(true);
        access(zombie).callavio$setEliteSummonerUuid("summoner");
        assertFalse(GIANT.canApplyTo(zombie));
        assertFalse(rollPoolFor(zombie).contains(VANGUARD));
        assertEquals("elite_affix.runeforged.vanguard", VANGUARD.translationKey());
    }

    @Test
    void a10PlayerHitShowsNameplateUntilTimeout() {
        zombie.setCustomName(Component.literal("Bob"));
        // The hit swaps "Bob" for the plate, and show saves "Bob" and its hidden visibility for
        // the later restore.
        assertTrue(zombie.hurtServer(level, playerHit, 1));
        assertEquals("<lv.1 | entity.minecraft.zombie>", zombie.getCustomName().getString());
        tick(zombie, 50);
        zombie.hurtServer(level, playerHit, 1);
        // The plate still shows 100 ticks after the second hit and is gone one tick later, so each
        // player hit restarts the timeout. hide then puts back "Bob" with visibility false.
        tick(zombie, 100);
        assertTrue(zombie.isCustomNameVisible());
        tick(zombie, 1);
        assertEquals("Bob", zombie.getCustomName().getString());
        assertFalse(zombie.isCustomNameVisible());
    }

    @Test
    void nameplateRules() throws Exception {
        Zombie elite = new Zombie(level);
        access(elite).callavio$setEliteMonster(true);
        // An elite gets no plate from a player hit, and a player-attack source whose attacker is a
        // mob gives no plate either.
        elite.hurtServer(level, playerHit, 1);
        Zombie mobHit = new Zombie(level);
        mobHit.hurtServer(level, new DamageSource(DamageTypes.PLAYER_ATTACK, elite, elite), 1);
        assertNull(elite.getCustomName());
        assertNull(mobHit.getCustomName());

        // With levels disabled, the plate drops its level part.
        config("{\"monsterProgression\":{\"levelsEnabled\":false}}");
        zombie.hurtServer(level, playerHit, 1);
        assertEquals("<entity.minecraft.zombie>", zombie.getCustomName().getString());
        Zombie savedWithoutLevel = new Zombie(level);
        savedWithoutLevel.setCustomName(zombie.getCustomName());
        // A plate name copied onto a new zombie, as happens after a reload, counts as generated
        // and is removed.
        ArpgMonsterNameplateService.clearGeneratedCustomName(savedWithoutLevel);
        assertNull(savedWithoutLevel.getCustomName());
        // Turning normal nameplates off clears a plate that is already showing on the next tick.
        config("{\"display\":{\"normalMonsterNameplatesEnabled\":false}}");
        tick(zombie, 1);
        assertNull(zombie.getCustomName());
        ArpgGeneralConfig.load();

        // A plate left from a save is cleared; another type's plate or a look-alike name stays.
        zombie.hurtServer(level, playerHit, 1);
        Zombie reloaded = new Zombie(level);
        Creeper creeper = new Creeper(level);
        reloaded.setCustomName(zombie.getCustomName());
        creeper.setCustomName(zombie.getCustomName());
        // The look-alike has the exact text that the generated plate shows, so
        // clearGeneratedCustomName must tell the two apart by more than the string.
        zombie.setCustomName(Component.literal("<lv.1 | entity.minecraft.zombie>"));
        List.of(reloaded, creeper, zombie).forEach(ArpgMonsterNameplateService::clearGeneratedCustomName);
        assertNull(reloaded.getCustomName());
        assertNotNull(creeper.getCustomName());
        assertNotNull(zombie.getCustomName());
    }

    @Test
    void a11ArmorAffixesReduceHits() {
        Player wearer = wearing("damage_reduction", 30);
        assertTrue(wearer.hurtServer(level, playerHit, 10));
        // A 30 % reduction turns the 10 hit into 7, which leaves 13 of 20.
        assertEquals(13, wearer.getHealth());
    }

    @Test
    void combatRules() {
        Player dodger = wearing("dodge_chance", 100, "cursed_healing_denial", 3, "debuff_resistance", 30);
        // Only a landed hit with damage brings the cursed penalty.
        assertFalse(dodger.hurtServer(level, playerHit, 5));
        dodger.hurtServer(level, noAttacker, 0);
        assertFalse(dodger.hasEffect(HEALING_DENIAL));
        assertTrue(dodger.hurtServer(level, noAttacker, 1));
        Player lucky = wearing("dodge_chance", 25);
        // With 25 % dodge, about 1000 of 4000 tiny hits miss; the assertion allows 200 either way.
        assertEquals(1000, IntStream.range(0, 4000).filter(i -> !lucky.hurtServer(level, playerHit, 0.001f)).count(), 200);

        // Debuff resistance shortens harmful effects, but not healing denial.
        Holder<MobEffect> poison = new Holder.Reference<>(new MobEffect(MobEffectCategory.HARMFUL) {
        });
        dodger.addEffect(new MobEffectInstance(poison, 600), null);
        // Healing denial from the value 3 lasts 60 ticks and is not shortened. Poison at 600 ticks
        // loses 30 % to debuff resistance and ends at 420.
        assertEquals(60, dodger.getEffect(HEALING_DENIAL).getDuration());
        assertEquals(420, dodger.getEffect(poison).getDuration());

        // Level 10 scales 20 to 30, capped once to 25.
        Creeper creeper = new Creeper(level);
        access(creeper).callavio$setMonsterLevel(10);
        Player victim = new Player(level);
        victim.getAttribute(MAX_HEALTH).setBaseValue(100);
        victim.setHealth(100);
        // scaleOutgoingDamageByMonsterLevel multiplies by 1 + 10 × 0.05 = 1.5.
        victim.hurtServer(level, new DamageSource(DamageTypes.EXPLOSION, creeper, creeper), 20);
        assertEquals(75, victim.getHealth());

        // Fire adds 10 % to physical hits only; 95 % reduction is capped at 80 %.
        Player burning = wearing("damage_reduction", 95);
        burning.setRemainingFireTicks(100);
        burning.hurtServer(level, playerHit, 10);
        burning.hurtServer(level, fire, 10);
        // The physical hit is 10 × 1.1 = 11, cut to 2.2 at 80 %. The fire hit gets no bonus, so 10
        // is cut to 2.
        assertEquals(20 - 2.2 - 2, burning.getHealth(), 1e-4);

        // An elite's heavy armor lets 70 % of physical hits through.
        Zombie elite = new Zombie(level);
        access(elite).callavio$setEliteMonster(true);
        access(elite).callavio$setEliteAffixIds("haste,heavy_armor");
        elite.hurtServer(level, playerHit, 10);
        elite.hurtServer(level, fire, 10);
        // Heavy armour turns the physical 10 into 7. Fire is elemental, and without elemental
        // resistance it lands as 10: 20 − 7 − 10 = 3.
        assertEquals(3, elite.getHealth());

        // Worn regeneration heals once a second unless healing is denied.
        Player regen = wearing("unique_regeneration", 2);
        regen.setHealth(10);
        tick(regen, 20);
        regen.addEffect(new MobEffectInstance(HEALING_DENIAL, 40), null);
        tick(regen, 20);
        // Regeneration gives 2 health a second. Health goes from 10 to 12 after the first second,
        // is still 12 one second into the 40-tick denial, and reaches 14 one second later.
        assertEquals(12, regen.getHealth());
        tick(regen, 20);
        assertEquals(14, regen.getHealth());
    }

    @Test
    void a12LightningLeavesPhysicalVulnerability() {
        zombie.thunderHit(level, new LightningBolt(level));
        // thunderHit sets the lightning debuff to expire at tick 100.
        assertEquals(100, ((ArpgResistanceStateAccess) zombie).callavio$getLightningStruckDebuffExpireTick());
        // Lightning and the fire it lights stack: 10 × 1.1 × 1.15.
        zombie.hurtServer(level, playerHit, 10);
        assertEquals(20 - 12.65, zombie.getHealth(), 1e-4);
    }

    @Test
    void a13ArmorBreakModifier() {
        ArpgResistanceStateAccess state = (ArpgResistanceStateAccess) zombie;
        zombie.getAttribute(ARMOR).setBaseValue(20);
        state.callavio$setArmorBreakPercent(0.3);
        state.callavio$setArmorBreakExpireTick(10);
        state.callavio$setPhysicalArmorBreakPercent(0.5);
        state.callavio$setPhysicalArmorBreakExpireTick(5);
        tick(zombie, 1);
        // The two breaks add up: 20 × (1 − 0.3 − 0.5) = 4. Once the physical break ends at tick 5,
        // armor is 20 × 0.7 = 14, and after tick 10 it is back to 20.
        assertEquals(4, zombie.getAttributeValue(ARMOR));
        tick(zombie, 4);
        assertEquals(14, zombie.getAttributeValue(ARMOR));
        tick(zombie, 5);
        assertEquals(20, zombie.getAttributeValue(ARMOR));
        // A total above 1 removes all armor and no more.
        state.callavio$setPhysicalArmorBreakPercent(1.5);
        state.callavio$setPhysicalArmorBreakExpireTick(100);
        tick(zombie, 1);
        assertEquals(0, zombie.getAttributeValue(ARMOR));
    }

    @Test
    void a14MonsterStateSavedAndLoaded() {
        ArpgMonsterLevelAccess state = access(zombie);
        state.callavio$setMonsterLevel(7);
        state.callavio$setMonsterBaseLevel(5);
        state.callavio$setMonsterNameplateLastDamageTick(3);
        zombie.setHealth(15);
        ValueOutput output = new ValueOutput(new HashMap<>());
        zombie.addAdditionalSaveData(output);
        Zombie loaded = new Zombie(level);
        loaded.readAdditionalSaveData(new ValueInput(output.values()));
        state = access(loaded);
        // Health 15 of 20 is stored as 7500. The nameplate damage tick is not written, so the
        // loaded zombie reads Long.MIN_VALUE.
        assertEquals(List.of(7, 5, 7500, Long.MIN_VALUE, 15f), List.of(state.callavio$getMonsterLevel(),
                state.callavio$getMonsterBaseLevel(), state.callavio$getStoredHealthRatio(),
                state.callavio$getMonsterNameplateLastDamageTick(), loaded.getHealth()));

        // Unassigned monsters and untagged non-enemies write nothing; a sliver stores 1, the dead 0.
        Map<String, Object> unassigned = new HashMap<>();
        new Zombie(level).addAdditionalSaveData(new ValueOutput(unassigned));
        access(player).callavio$setMonsterLevel(3);
        player.addAdditionalSaveData(new ValueOutput(unassigned));
        assertEquals(Set.of("Health"), unassigned.keySet());
        for (int ratio : new int[] {1, 0}) {
            zombie.setHealth(ratio * 0.0001f);
            zombie.addAdditionalSaveData(output);
            // The same output map is reused, so each pass overwrites the key. Health 0.0001, which
            // is 0.05 in ten-thousandths, still stores 1 instead of rounding down, and zero health
            // stores 0.
            assertEquals(ratio, output.values().get("CallaVioStoredHealthRatio"));
        }
    }
}
