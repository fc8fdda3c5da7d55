/*
 * Checks each melee enchantment by striking zombies with an enchanted main-hand item and then
 * reading health, effects, freeze ticks, motion and the displays, falling blocks and ice left
 * behind. JUnit makes a new instance per test, so each test gets its own TestWorld and nothing
 * carries over. Cooldowns, stack windows and timed cleanup depend on the tick count, so tests
 * drive time with world.tick between attacks. A plain hit takes 6 from a 100-health mob, so 94
 * after one hit means no bonus damage.
 */
package org.prilefen.frozen_arsenal.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.prilefen.frozen_arsenal.TestWorld;
import org.prilefen.frozen_arsenal.registry.ModEnchantments;

class MeleeEnchantmentsTest {
    private final TestWorld world = new TestWorld();

    @Test
    void glacialSpikesRaiseSpikesSlowAndFreeze() {
        world.give(Items.IRON_SWORD, ModEnchantments.GLACIAL_SPIKES, 2);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        // 100 - 6 = 94: the spikes add no damage to the hit that raises them.
        assertEquals(94, mob.getHealth());
        // 10 stalagmites of 4 cubes each.
        assertEquals(40, world.displays());
        // At level 2 the slowness has amplifier 3 and lasts 80 ticks, and the mob gets 120 frozen
        // ticks.
        assertEquals(3, mob.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(80, mob.getEffect(MobEffects.SLOWNESS).getDuration());
        assertEquals(120, mob.getTicksFrozen());
    }

    @Test
    void cooldownBlocksWithinItsWindowAndAllowsAfter() {
        world.give(Items.IRON_SWORD, ModEnchantments.GLACIAL_SPIKES, 2);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        world.tick(40);
        world.player.attack(mob);
        // Frozen already, but within the 80 ticks: no bonus and no new spikes.
        assertEquals(88, mob.getHealth());
        assertEquals(40, world.displays());
        world.tick(40);
        // At 80 ticks after the first hit: 88 - (6 + 2 + 2) = 78. The display count stays 40, so
        // this hit deals the bonus without raising new spikes.
        world.player.attack(mob);
        // 6 + the frozen bonus of 2 + level.
        assertEquals(78, mob.getHealth());
        assertEquals(40, world.displays());
    }

    @Test
    void frostNovaFreezesTheAreaAndTheNextHitShatters() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROST_NOVA, 2);
        // The near mob at (3, 1) lies inside the nova's radius, and the far mob at (10, 0) lies
        // outside it.
        LivingEntity mob = world.mob(2, 0, 100), near = world.mob(3, 1, 100), far = world.mob(10, 0, 100);
        world.player.attack(mob);
        for (LivingEntity e : new LivingEntity[] {mob, near}) {
            assertEquals(100, e.getEffect(MobEffects.SLOWNESS).getDuration());
            assertEquals(120, e.getTicksFrozen());
        }
        // The attacker stands in the radius and is spared, as is a mob out of it.
        assertNull(world.player.getEffect(MobEffects.SLOWNESS));
        assertNull(far.getEffect(MobEffects.SLOWNESS));
        assertEquals(0, far.getTicksFrozen());

        world.tick(20);
        // The sound list is cleared, so the GLASS_BREAK count covers only the shattering hit.
        world.level.playedSounds.clear();
        world.player.attack(mob);
        // 94 - 6 × 1.6 = 84.4: the hit on the marked mob deals 1.6 times the plain 6.
        assertEquals(94 - 6 * 1.6F, mob.getHealth(), 1e-4);
        assertEquals(1, world.sounds(SoundEvents.GLASS_BREAK));
    }

    @Test
    void frostNovaMarkPastItsTimeGivesNoBoost() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROST_NOVA, 1);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        // 81 ticks is one tick past 80; the hit then deals the plain 6, taking 94 to 88.
        world.tick(81);
        world.player.attack(mob);
        assertEquals(88, mob.getHealth());
    }

    @Test
    void frozenHeartBlastsAtEightMinusLevelStacks() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROZEN_HEART, 3);
        LivingEntity mob = world.mob(2, 0, 100), near = world.mob(3, 1, 100);
        world.player.attack(mob);
        // One display after the first hit: the stack's shard.
        assertEquals(1, world.displays());
        // Hits 2 to 4 come 20 ticks apart. Four stacks leave the near mob untouched, since level 3
        // needs 8 - 3 = 5.
        for (int i = 2; i <= 4; i++) {
            world.tick(20);
            world.player.attack(mob);
        }
        assertEquals(100, near.getHealth());
        world.tick(20);
        world.player.attack(mob);
        // Fifth stack: 7.5 freeze damage around the target, the attacker spared.
        assertEquals(92.5F, near.getHealth());
        assertEquals(2, near.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // The attacker keeps the full 20 health.
        assertEquals(20, world.player.getHealth());
    }

    @Test
    void frozenHeartStacksResetAfter200TicksWithoutAHit() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROZEN_HEART, 3);
        LivingEntity mob = world.mob(2, 0, 100), near = world.mob(3, 1, 100);
        // Each of the four hits is followed by 20 ticks, so with the 181 below, 201 ticks pass
        // after the fourth hit. That is past the 200-tick window, so the next hit starts over at
        // one stack: no blast and a single display.
        for (int i = 1; i <= 4; i++) {
            world.player.attack(mob);
            world.tick(20);
        }
        world.tick(181);
        world.player.attack(mob);
        assertEquals(100, near.getHealth());
        assertEquals(1, world.displays());
    }

    @Test
    void frozenHeartDeathBlastIcesAroundTheBodyUntilItsTick() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROZEN_HEART, 2);
        // With 5 health the mob dies to the 6-damage hit, at (-6, 6), away from the player at the
        // origin.
        LivingEntity mob = world.mob(-6, 6, 5);
        world.player.attack(mob);
        assertTrue(mob.isRemoved());
        // 3 x 3 x 4 blocks less the body's two, and 10 stalagmites besides the stack's shard.
        assertEquals(34, iceAround(-6, 6));
        assertEquals(41, world.displays());
        world.tick(100);
        // After 100 ticks the frosted ice around the body is gone.
        assertEquals(0, iceAround(-6, 6));
        assertEquals(0, world.displays());
        // The ice melted into water by day; that water goes too.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int y = 0; y <= 3; y++) assertTrue(world.level.getBlockState(new BlockPos(-6 + dx, y, 6 + dz)).isAir());
    }

    @Test
    void deathBlastReplacesOnlyAirAndPutsBackOnlyIce() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROZEN_HEART, 2);
        BlockPos stone = new BlockPos(7, 1, -7), broken = new BlockPos(5, 2, -7);
        world.level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        world.player.attack(world.mob(6, -7, 5));
        // 33 rather than 34: the cell at (7, 1, -7) was stone before the blast and was not
        // replaced.
        assertEquals(33, iceAround(6, -7));
        assertTrue(world.level.getBlockState(stone).is(Blocks.STONE));
        // Stone is put at (5, 2, -7), a cell that held ice, after the blast; it survives the
        // cleanup, so only ice is taken back.
        world.level.setBlockAndUpdate(broken, Blocks.STONE.defaultBlockState());
        world.tick(100);
        assertEquals(0, iceAround(6, -7));
        assertTrue(world.level.getBlockState(broken).is(Blocks.STONE));
    }

    /**
     * Counts FROSTED_ICE in the 3 by 3 columns around (x, z) from y = 0 to 3, at most 36 cells.
     */
    private int iceAround(int x, int z) {
        int ice = 0;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int y = 0; y <= 3; y++)
                    if (world.level.getBlockState(new BlockPos(x + dx, y, z + dz)).is(Blocks.FROSTED_ICE)) ice++;
        return ice;
    }

    @Test
    void avalancheDropsIceWithFallDamage() {
        world.give(Items.IRON_SWORD, ModEnchantments.AVALANCHE, 2);
        world.player.attack(world.mob(2, 0, 100));
        var blocks = world.all(FallingBlockEntity.class);
        // Level 2 drops 7 blocks, each at y 17 or above. None drops an item, and each deals 2.4
        // per block fallen, capped at 10.
        assertEquals(7, blocks.size());
        for (FallingBlockEntity block : blocks) {
            assertTrue(block.getY() >= 17);
            assertTrue(block.getBlockState().is(Blocks.BLUE_ICE) || block.getBlockState().is(Blocks.PACKED_ICE));
            assertEquals(false, block.dropItem);
            assertEquals(2.4F, block.getFallDamagePerDistance(), 1e-6);
            assertEquals(10, block.getFallDamageMax());
        }
        // Under a roof at the spawn height, no block falls and the roof stays whole.
        for (int x = -2; x <= 6; x++)
            for (int z = -4; z <= 4; z++) world.level.setBlockAndUpdate(new BlockPos(x, 17, z), Blocks.STONE.defaultBlockState());
        world.tick(120);
        world.player.attack(world.mob(2, 0, 100));
        assertEquals(7, world.all(FallingBlockEntity.class).size());
        for (int x = -2; x <= 6; x++)
            for (int z = -4; z <= 4; z++) assertTrue(world.level.getBlockState(new BlockPos(x, 17, z)).is(Blocks.STONE));
    }

    @Test
    void soulFrostSlowsTheMobAndHealsTheAttacker() {
        world.give(Items.IRON_SWORD, ModEnchantments.SOUL_FROST, 2);
        // Health starts at 10 so the heal shows: level 2 takes it to 12.
        world.player.setHealth(10);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        // Amplifier 4 slowness and 90 ticks of mining fatigue at level 2.
        assertEquals(4, mob.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(90, mob.getEffect(MobEffects.MINING_FATIGUE).getDuration());
        assertEquals(12, world.player.getHealth());
        // 8 shards in the spiral and 4 orbs.
        assertEquals(12, world.displays());
    }

    @Test
    void iceLanceMeleeKnocksBackWithATrident() {
        world.give(Items.TRIDENT, ModEnchantments.ICE_LANCE, 1);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        Vec3 push = mob.getDeltaMovement();
        // At level 1 the push is 0.6 along x and 0.4 up, and hurtMarked is set on the mob.
        assertEquals(0.6, push.x, 1e-9);
        assertEquals(0.4, push.y, 1e-9);
        assertTrue(mob.hurtMarked);
        assertEquals(1, mob.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(4, world.displays());
    }

    @Test
    void iceLanceMeleeNeedsATrident() {
        // The same enchantment on a sword: no push, no slowness, no displays.
        world.give(Items.IRON_SWORD, ModEnchantments.ICE_LANCE, 1);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        assertEquals(Vec3.ZERO, mob.getDeltaMovement());
        assertNull(mob.getEffect(MobEffects.SLOWNESS));
        assertEquals(0, world.displays());
    }
}
