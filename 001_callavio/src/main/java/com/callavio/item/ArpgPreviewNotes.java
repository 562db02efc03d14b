package com.callavio.item;

import com.mojang.serialization.Codec;

import java.util.List;

/**
 * Note keys shown on preview stacks. Stored as a bare list of strings.
 */
public record ArpgPreviewNotes(List<String> notes) {
    public static final Codec<ArpgPreviewNotes> CODEC =
            Codec.STRING.listOf().xmap(ArpgPreviewNotes::new, ArpgPreviewNotes::notes);
}
