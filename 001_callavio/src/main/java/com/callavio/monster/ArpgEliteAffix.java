/*
 * Enum of elite monster affixes, each with a lowercase id, a category and an eligibility predicate
 * that defaults to accepting any entity. byId looks an affix up case-insensitively through a map
 * built once from the ids. rollPoolFor returns the affixes eligible for an entity in declaration
 * order and never includes GIANT, even when its predicate would pass.
 */
package com.callavio.monster;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.world.entity.LivingEntity;

public enum ArpgEliteAffix {
    HEAVY("heavy", Category.SURVIVAL),
    HEAVY_ARMOR("heavy_armor", Category.SURVIVAL),
    MOLTEN("molten", Category.SURVIVAL),
    CRYSTALLIZED("crystallized", Category.SURVIVAL),
    INSULATED("insulated", Category.SURVIVAL),
    CORRUPTED("corrupted", Category.SURVIVAL),
    ELEMENTAL_RESISTANCE("elemental_resistance", Category.SURVIVAL),
    GIANT("giant", Category.SURVIVAL, ArpgEliteMonsterService::canApplyGiantAffix),
    REVIVAL("revival", Category.SURVIVAL),
    LEECH("leech", Category.SURVIVAL),

    HASTE("haste", Category.OFFENSE),
    BERSERK("berserk", Category.OFFENSE),
    SHATTER("shatter", Category.OFFENSE),
    CONDUCTIVE("conductive", Category.OFFENSE),
    BURNING("burning", Category.OFFENSE),
    SLOWING("slowing", Category.OFFENSE),
    TYRANT("tyrant", Category.OFFENSE),

    DOMINATION("domination", Category.AURA),
    VANGUARD("vanguard", Category.AURA, ArpgEliteMonsterService::canSummonEliteReinforcement),
    CLUSTER("cluster", Category.AURA),
    ;

    /**
     * toUnmodifiableMap throws on duplicate keys, so two constants sharing an id would fail class
     * initialization.
     */
    private static final Map<String, ArpgEliteAffix> BY_ID = Arrays.stream(values())
            .collect(Collectors.toUnmodifiableMap(ArpgEliteAffix::id, affix -> affix));

    private final String id;
    private final Category category;
    private final Predicate<LivingEntity> predicate;

    ArpgEliteAffix(String id, Category category) {
        // Constants built with this constructor accept any entity.
        this(id, category, entity -> true);
    }

    ArpgEliteAffix(String id, Category category, Predicate<LivingEntity> predicate) {
        this.id = id;
        this.category = category;
        this.predicate = predicate;
    }

    public String id() {
        return id;
    }

    public Category category() {
        return category;
    }

    public boolean isSurvival() {
        return category == Category.SURVIVAL;
    }

    public boolean canApplyTo(LivingEntity entity) {
        return predicate.test(entity);
    }

    /**
     * Derived from the id, so renaming an id also changes its translation key.
     */
    public String translationKey() {
        return "elite_affix.runeforged." + id;
    }

    /**
     * The input is lowercased before the lookup, so "HEAVY" finds HEAVY; a null or unknown id
     * gives null.
     */
    public static ArpgEliteAffix byId(String id) {
        if (id == null) {
            return null;
        }
        return BY_ID.get(id.toLowerCase(Locale.ROOT));
    }

    /**
     * GIANT is filtered out before its predicate is checked, so it cannot be rolled here; VANGUARD
     * appears only when its own predicate accepts the entity.
     */
    public static List<ArpgEliteAffix> rollPoolFor(LivingEntity entity) {
        return Arrays.stream(values())
                .filter(affix -> affix != GIANT)
                .filter(affix -> affix.canApplyTo(entity))
                .toList();
    }

    public enum Category {
        SURVIVAL,
        OFFENSE,
        AURA
    }
}
