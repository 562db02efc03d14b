/*
 * Gives per-definition currency counts, which maxCraftsWithStackedCurrencyCounts turns into a
 * number of possible upgrade crafts.
 */
package com.callavio.item;

public interface ArpgStackedCurrencyContents {
    int callavio$ordinaryCurrencyCount(ArpgCurrencyDefinition definition);

    int callavio$sameFourCurrencyCount(ArpgCurrencyDefinition definition);
}
