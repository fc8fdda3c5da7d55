/*
 * Defines resource keys for eight enchantments in the enchantment registry, all under the mod id
 * namespace. Creating a key registers nothing: a lookup with one of these keys finds an
 * enchantment only if one is loaded under that id.
 */
package org.prilefen.frozen_arsenal.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

import org.prilefen.frozen_arsenal.Constants;

public class ModEnchantments {

    /**
     * The keys are built in static initialisers, so an invalid namespace or path would make
     * ResourceLocation throw as soon as this class loads.
     */
    public static final ResourceKey<Enchantment> GLACIAL_SPIKES =
            key("glacial_spikes");

    public static final ResourceKey<Enchantment> FROST_NOVA =
            key("frost_nova");

    public static final ResourceKey<Enchantment> ARCTIC_ARROW =
            key("arctic_arrow");

    public static final ResourceKey<Enchantment> ICE_LANCE =
            key("ice_lance");

    public static final ResourceKey<Enchantment> FROZEN_HEART =
            key("frozen_heart");

    public static final ResourceKey<Enchantment> AVALANCHE =
            key("avalanche");

    public static final ResourceKey<Enchantment> SOUL_FROST =
            key("soul_frost");

    public static final ResourceKey<Enchantment> FROSTBOMB =
            key("frostbomb");

    /**
     * Each key resolves to frozen_arsenal:name in the enchantment registry.
     */
    private static ResourceKey<Enchantment> key(String name) {

        // For example, key("ice_lance") yields the key for frozen_arsenal:ice_lance.
        return ResourceKey.create(
                Registries.ENCHANTMENT,
                ResourceLocation.fromNamespaceAndPath(
                        Constants.MOD_ID,
                        name
                )
        );
    }
}
