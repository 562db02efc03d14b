/*
 * Keeps a per-thread stack of crafting inputs for the recipes being placed, so code deeper in the
 * call chain can read the innermost one through current. push and pop must be called in pairs with
 * the same recipe.
 */
package com.callavio.item;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Optional;

import net.minecraft.world.item.crafting.Recipe;

public final class ArpgSpecialCurrencyPlacementContext {
	/**
	 * Thread-local, so placement on one thread never sees inputs pushed on another.
	 */
	private static final ThreadLocal<Deque<ArpgSpecialCurrencyUpgradeService.CraftingInputs>> ACTIVE =
			ThreadLocal.withInitial(ArrayDeque::new);

	private ArpgSpecialCurrencyPlacementContext() {
	}

	public static void push(Recipe<?> recipe) {
		// Recipes with no placement context push nothing.
		ArpgSpecialCurrencyUpgradeService.placementContext(recipe).ifPresent(ACTIVE.get()::push);
	}

	public static void pop(Recipe<?> recipe) {
		// Uses the same test as push, so a recipe that pushed nothing pops nothing. A pop on an
		// empty stack is ignored.
		if (ArpgSpecialCurrencyUpgradeService.placementContext(recipe).isEmpty()) {
			return;
		}
		Deque<ArpgSpecialCurrencyUpgradeService.CraftingInputs> stack = ACTIVE.get();
		if (!stack.isEmpty()) {
			stack.pop();
		}
		if (stack.isEmpty()) {
			// Clears the thread-local once the stack is empty, so the thread does not keep an
			// empty deque.
			ACTIVE.remove();
		}
	}

	/**
	 * Returns empty when nothing is pushed; the call itself recreates an empty deque for this
	 * thread.
	 */
	public static Optional<ArpgSpecialCurrencyUpgradeService.CraftingInputs> current() {
		return Optional.ofNullable(ACTIVE.get().peek());
	}
}
