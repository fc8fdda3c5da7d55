/*
 * Checks loading end to end through TestWorld. The captured load log must hold both init messages,
 * and the platform helper must report Forge in development. The enchantment registry must hold the
 * mod's eight keys, each with a maximum level of 3, and nothing under an unrelated name. An
 * unenchanted sword must behave as a plain hit.
 */
package org.prilefen.frozen_arsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;
import org.prilefen.frozen_arsenal.platform.Services;
import org.prilefen.frozen_arsenal.registry.ModEnchantments;

class ModLoadTest {

    @Test
    void modLoadsFromModsTomlAndRunsBothInits() {
        new TestWorld();
        // LOAD_LOG is passed as the failure message, so a failed check prints the whole captured
        // load output.
        assertTrue(TestWorld.LOAD_LOG.contains("Hello Forge world!"), TestWorld.LOAD_LOG);
        assertTrue(TestWorld.LOAD_LOG.contains("FrozenArsenal loaded on Forge in a development environment"), TestWorld.LOAD_LOG);
    }

    @Test
    void platformHelperAnswersForForge() {
        new TestWorld();
        assertEquals("Forge", Services.PLATFORM.getPlatformName());
        assertTrue(Services.PLATFORM.isModLoaded(Constants.MOD_ID));
        assertFalse(Services.PLATFORM.isModLoaded("not_a_mod"));
        assertTrue(Services.PLATFORM.isDevelopmentEnvironment());
        // isDevelopmentEnvironment is asserted true just above, so the environment name must read
        // "development".
        assertEquals("development", Services.PLATFORM.getEnvironmentName());
    }

    @Test
    void theEightEnchantmentsComeFromTheModsDataAndNothingElse() {
        TestWorld world = new TestWorld();
        var registry = world.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (var key : List.of(ModEnchantments.GLACIAL_SPIKES, ModEnchantments.FROST_NOVA, ModEnchantments.ARCTIC_ARROW,
                ModEnchantments.ICE_LANCE, ModEnchantments.FROZEN_HEART, ModEnchantments.AVALANCHE,
                ModEnchantments.SOUL_FROST, ModEnchantments.FROSTBOMB)) {
            assertEquals(3, registry.get(key).orElseThrow().value().getMaxLevel(), key.toString());
        }
        // A familiar vanilla name, looked up under the mod's namespace, must be absent.
        assertTrue(registry.get(ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "sharpness"))).isEmpty());

        // A weapon without the enchantments has level 0 in each: no effect, damage unchanged.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        // 100 - 6 = 94: the plain hit takes 6 health and nothing adds to it. No effects or block
        // displays appear either.
        assertEquals(94, mob.getHealth());
        assertTrue(mob.getActiveEffects().isEmpty());
        assertTrue(world.all(Display.BlockDisplay.class).isEmpty());
    }
}
