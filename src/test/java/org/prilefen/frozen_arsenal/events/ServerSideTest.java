/*
 * Attacks a mob with a Glacial Spikes sword and checks two rules. The spike displays disappear on
 * their scheduled tick, with one glass-break sound for each spike. A hit in a level that is not a
 * server level leaves freeze ticks and effects untouched.
 */
package org.prilefen.frozen_arsenal.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.prilefen.frozen_arsenal.TestWorld;
import org.prilefen.frozen_arsenal.registry.ModEnchantments;

class ServerSideTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts with a fresh world.
     */
    private final TestWorld world = new TestWorld();

    @Test
    void serverTickDiscardsDisplaysAtTheirTickWithOneShatterPerSpike() {
        world.give(Items.IRON_SWORD, ModEnchantments.GLACIAL_SPIKES, 1);
        world.player.attack(world.mob(2, 0, 100));
        // 8 stalagmites, kept until tick 200 + 38.
        world.tick(37);
        assertEquals(32, world.all(Display.BlockDisplay.class).size());
        // Cleared here so that the count below holds only the sounds played in the final tick.
        world.level.playedSounds.clear();
        world.tick(1);
        assertTrue(world.all(Display.BlockDisplay.class).isEmpty());
        assertEquals(8, world.sounds(SoundEvents.GLASS_BREAK));
    }

    @Test
    void clientSideHurtIsLeftAlone() {
        // An anonymous Level, not a ServerLevel, stands for the client side.
        Level client = new Level(Level.OVERWORLD) {};
        Player player = new Player(client);
        ItemStack sword = world.give(Items.IRON_SWORD, ModEnchantments.GLACIAL_SPIKES, 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        LivingEntity mob = new LivingEntity(EntityType.ZOMBIE, client);
        mob.setTicksFrozen(10);
        player.attack(mob);
        assertEquals(14, mob.getHealth());
        assertEquals(10, mob.getTicksFrozen());
        assertTrue(mob.getActiveEffects().isEmpty());
    }
}
