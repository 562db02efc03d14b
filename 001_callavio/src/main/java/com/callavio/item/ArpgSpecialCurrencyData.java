/*
 * Holds the data carried by a special currency stack: a seed, an optional preview affix and a
 * celestial flag. The persistent codec writes a bare long when there is no affix and the flag is
 * false, and a structured record otherwise. Reading accepts either form, and the network codec
 * reuses the same codec with registry access.
 */
package com.callavio.item;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ArpgSpecialCurrencyData(
		long seed,
		ArpgAffixInstance previewAffix,
		boolean celestialVariant) {
	/**
	 * A missing preview_affix is read as null and a null affix is written as absent;
	 * celestial_variant defaults to false when missing. For example, (42, null, false) encodes as
	 * 42, while (42, null, true) encodes as a record.
	 */
	private static final Codec<ArpgSpecialCurrencyData> STRUCTURED_CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.LONG.fieldOf("seed").forGetter(ArpgSpecialCurrencyData::seed),
			ArpgAffixInstance.CODEC.optionalFieldOf("preview_affix").forGetter(data -> Optional.ofNullable(data.previewAffix())),
			Codec.BOOL.optionalFieldOf("celestial_variant", false).forGetter(ArpgSpecialCurrencyData::celestialVariant))
			.apply(instance, (seed, previewAffix, celestialVariant) -> new ArpgSpecialCurrencyData(
					seed,
					previewAffix.orElse(null),
					celestialVariant)));

	// Plain seeds are stored as a bare long; anything carrying extra data uses the structured form.
	public static final Codec<ArpgSpecialCurrencyData> CODEC = Codec.either(Codec.LONG, STRUCTURED_CODEC)
			.xmap(
					either -> either.map(
							seed -> new ArpgSpecialCurrencyData(seed, null, false),
							data -> data),
					data -> data.previewAffix() == null && !data.celestialVariant()
							? Either.left(data.seed())
							: Either.right(data));
	/**
	 * Because this wraps CODEC, network payloads follow the same bare-long-or-record choice.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ArpgSpecialCurrencyData> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

	/**
	 * Defaults celestialVariant to false, so data built this way without an affix encodes as a
	 * bare long.
	 */
	public ArpgSpecialCurrencyData(long seed, ArpgAffixInstance previewAffix) {
		this(seed, previewAffix, false);
	}
}
