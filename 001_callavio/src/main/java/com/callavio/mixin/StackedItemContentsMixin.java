/*
 * Mixin on the recipe helper's stacked-item tally that keeps two extra per-currency counts while
 * stacks are accounted, then lets ArpgSpecialCurrencyUpgradeService override craftability from
 * those counts. accountStack adds to the counts before the vanilla body runs, and clear zeroes
 * them after it, so the counts always cover the same stacks as the vanilla tally. canCraft and
 * getBiggestCraftableStack are only overridden when placementContext(recipe) yields a context; for
 * any other recipe the vanilla logic runs untouched. The counts are read back through the
 * ArpgStackedCurrencyContents interface, which is why `this` is passed to the service.
 */
package com.callavio.mixin;

import com.callavio.item.ArpgCurrencyDefinition;
import com.callavio.item.ArpgCurrencyService;
import com.callavio.item.ArpgSpecialCurrencyUpgradeService;
import com.callavio.item.ArpgStackedCurrencyContents;

import java.util.Arrays;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StackedItemContents.class)
public abstract class StackedItemContentsMixin implements ArpgStackedCurrencyContents {
    @Shadow
    public abstract void accountStack(ItemStack stack, int maxAmount);

    /**
     * Ordinal-indexed totals of currency stacks that carry no special currency data; allocated
     * lazily by its getter, so it stays null until the first count or read.
     */
    @Unique
    private int[] callavio$ordinaryCurrencyCounts;
    /**
     * Ordinal-indexed totals for the narrower set picked out in the accountStack hook; a stack can
     * add to both arrays at once.
     */
    @Unique
    private int[] callavio$sameFourCurrencyCounts;

    @Inject(method = "accountStack(Lnet/minecraft/world/item/ItemStack;I)V", at = @At("HEAD"))
    private void callavio$accountSpecialCurrencyPlacementCounts(ItemStack stack, int maxAmount, CallbackInfo callbackInfo) {
        if (stack == null || stack.isEmpty()) {
            return;
        }

        ArpgCurrencyService.getDefinition(stack).ifPresent(definition -> {
            // The amount is capped by the caller's limit, so a stack of 64 accounted with
            // maxAmount 1 adds only 1.
            int amount = Math.min(maxAmount, stack.getCount());
            if (!ArpgCurrencyService.hasSpecialCurrencyData(stack)) {
                callavio$getOrdinaryCurrencyCounts()[definition.ordinal()] += amount;
            }
            // A definition qualifies if it supports preview affix upgrades or is the ascension
            // stone; sealed-enchant and celestial stacks are excluded, and a stack with special
            // data only counts when it is special enchant currency.
            if ((definition.supportsPreviewAffixUpgrade() || definition == ArpgCurrencyDefinition.ASCENSION_STONE)
                    && !ArpgCurrencyService.isSealedEnchantCurrency(stack)
                    && !ArpgCurrencyService.isCelestialCurrency(stack)
                    && (!ArpgCurrencyService.hasSpecialCurrencyData(stack)
                    || ArpgCurrencyService.isSpecialEnchantCurrency(stack))) {
                callavio$getSameFourCurrencyCounts()[definition.ordinal()] += amount;
            }
        });
    }

    /**
     * Resets in place at TAIL, keeping the arrays; a null array means nothing was ever counted, so
     * there is nothing to reset.
     */
    @Inject(method = "clear()V", at = @At("TAIL"))
    private void callavio$clearSpecialCurrencyPlacementCounts(CallbackInfo callbackInfo) {
        if (callavio$ordinaryCurrencyCounts != null) {
            Arrays.fill(callavio$ordinaryCurrencyCounts, 0);
        }
        if (callavio$sameFourCurrencyCounts != null) {
            Arrays.fill(callavio$sameFourCurrencyCounts, 0);
        }
    }

    /**
     * Only forces false: when a context exists and the counts cannot cover `count` crafts the
     * vanilla check is skipped, otherwise no value is set and vanilla decides.
     */
    @Inject(method = "canCraft(Lnet/minecraft/world/item/crafting/Recipe;ILnet/minecraft/world/entity/player/StackedContents$Output;)Z", at = @At("HEAD"), cancellable = true)
    private void callavio$checkSpecialCurrencyCounts(Recipe<?> recipe, int count, StackedContents.Output<Holder<Item>> output,
                                                         CallbackInfoReturnable<Boolean> callbackInfo) {
        ArpgSpecialCurrencyUpgradeService.placementContext(recipe)
                .filter(context -> !ArpgSpecialCurrencyUpgradeService.canCraftWithStackedCurrencyCounts(context, this, count))
                .ifPresent(context -> callbackInfo.setReturnValue(false));
    }

    /**
     * For context recipes the vanilla calculation never runs; the result is the smaller of the
     * caller's cap and the service's count, e.g. maxAmount 64 and maxCrafts 3 gives 3.
     */
    @Inject(method = "getBiggestCraftableStack(Lnet/minecraft/world/item/crafting/Recipe;ILnet/minecraft/world/entity/player/StackedContents$Output;)I",
            at = @At("HEAD"), cancellable = true)
    private void callavio$limitSpecialCurrencyMaxCrafts(Recipe<?> recipe, int maxAmount, StackedContents.Output<Holder<Item>> output,
                                                            CallbackInfoReturnable<Integer> callbackInfo) {
        ArpgSpecialCurrencyUpgradeService.placementContext(recipe).ifPresent(context -> {
            int maxCrafts = ArpgSpecialCurrencyUpgradeService.maxCraftsWithStackedCurrencyCounts(context, this);
            callbackInfo.setReturnValue(Math.min(maxAmount, maxCrafts));
        });
    }

    /**
     * A null definition reads as 0; any other read allocates the array if needed, so it never
     * fails on a helper that was never filled.
     */
    @Override
    public int callavio$ordinaryCurrencyCount(ArpgCurrencyDefinition definition) {
        return definition == null ? 0 : callavio$getOrdinaryCurrencyCounts()[definition.ordinal()];
    }

    @Override
    public int callavio$sameFourCurrencyCount(ArpgCurrencyDefinition definition) {
        return definition == null ? 0 : callavio$getSameFourCurrencyCounts()[definition.ordinal()];
    }

    /**
     * Reallocates whenever the array length no longer matches the number of definitions, which
     * discards earlier counts but keeps every ordinal in range.
     */
    @Unique
    private int[] callavio$getOrdinaryCurrencyCounts() {
        int size = ArpgCurrencyDefinition.values().length;
        if (callavio$ordinaryCurrencyCounts == null || callavio$ordinaryCurrencyCounts.length != size) {
            callavio$ordinaryCurrencyCounts = new int[size];
        }
        return callavio$ordinaryCurrencyCounts;
    }

    /**
     * Same lazy sizing rule as the ordinary-count getter, applied to the second array.
     */
    @Unique
    private int[] callavio$getSameFourCurrencyCounts() {
        int size = ArpgCurrencyDefinition.values().length;
        if (callavio$sameFourCurrencyCounts == null || callavio$sameFourCurrencyCounts.length != size) {
            callavio$sameFourCurrencyCounts = new int[size];
        }
        return callavio$sameFourCurrencyCounts;
    }
}
