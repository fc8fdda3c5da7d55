/*
 * Checks the enchantments that act through projectiles, and the frostbomb trap. Hits go through
 * TestWorld.shoot, which applies a hit result directly; calling onHit again on the same projectile
 * shows that each effect fires once per projectile. The trap tests post AttackEntityEvent on the
 * Forge bus by hand and read post's return value, which is true when a handler cancelled the
 * event.
 */
package org.prilefen.frozen_arsenal.events;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.junit.jupiter.api.Test;
import org.prilefen.frozen_arsenal.TestWorld;
import org.prilefen.frozen_arsenal.registry.ModEnchantments;

class ProjectileAndTrapTest {
    /**
     * A hit on the top face of the floor block at (-3, -1, 0), landing at (-3, 0, 0).
     */
    private static final BlockHitResult GROUND =
            new BlockHitResult(new Vec3(-3, 0, 0), Direction.UP, new BlockPos(-3, -1, 0), false);
    private final TestWorld world = new TestWorld();

    @Test
    void thrownIceLanceRaisesItsWallOncePerThrow() {
        world.give(Items.TRIDENT, ModEnchantments.ICE_LANCE, 1);
        LivingEntity mob = world.mob(6, 0, 100);
        ThrownTrident trident = new ThrownTrident(EntityType.TRIDENT, world.level);
        trident.setDeltaMovement(new Vec3(1.5, 0, 0));
        world.shoot(trident, new EntityHitResult(mob));
        // 100 - 8 = 92 at level 1, with the mob lifted at 0.75 and slowed for 80 ticks.
        assertEquals(92, mob.getHealth());
        // 5 stalagmites of 4 cubes each.
        assertEquals(20, world.displays());
        assertEquals(0.75, mob.getDeltaMovement().y, 1e-9);
        assertEquals(80, mob.getEffect(MobEffects.SLOWNESS).getDuration());
        // A second onHit from the same trident leaves the displays and the lift unchanged.
        trident.onHit(new EntityHitResult(mob));
        assertEquals(20, world.displays());
        assertEquals(0.75, mob.getDeltaMovement().y, 1e-9);
    }

    @Test
    void arcticArrowFreezesTheMobItHitsOnce() {
        world.give(Items.BOW, ModEnchantments.ARCTIC_ARROW, 3);
        LivingEntity mob = world.mob(4, 0, 100);
        AbstractArrow arrow = world.shoot(new AbstractArrow(EntityType.ARROW, world.level), new EntityHitResult(mob));
        // At level 3 the slowness amplifier is 3, the mob gets 180 frozen ticks and 28 displays
        // appear.
        assertEquals(3, mob.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // Level 3 freezes past the threshold.
        assertEquals(180, mob.getTicksFrozen());
        assertEquals(28, world.displays());
        // Particles are cleared first, so the check below sees whether the same arrow landing on
        // the ground sends any; it sends none.
        world.level.sentParticles.clear();
        arrow.onHit(GROUND);
        assertTrue(world.level.sentParticles.isEmpty());

        // Below level 3 the freeze stops one tick short.
        world.give(Items.BOW, ModEnchantments.ARCTIC_ARROW, 1);
        LivingEntity other = world.mob(-4, 4, 100);
        world.shoot(new AbstractArrow(EntityType.ARROW, world.level), new EntityHitResult(other));
        assertEquals(120, other.getTicksFrozen());
    }

    @Test
    void arcticArrowBurstsOnTheGroundOnce() {
        world.give(Items.BOW, ModEnchantments.ARCTIC_ARROW, 1);
        AbstractArrow arrow = world.shoot(new AbstractArrow(EntityType.ARROW, world.level), GROUND);
        // One POWDER_SNOW_PLACE sound for the burst; a second ground hit from the same arrow adds
        // no sound and no displays.
        assertEquals(1, world.sounds(SoundEvents.POWDER_SNOW_PLACE));
        assertFalse(world.level.sentParticles.isEmpty());
        arrow.onHit(GROUND);
        assertEquals(1, world.sounds(SoundEvents.POWDER_SNOW_PLACE));
        assertEquals(0, world.displays());
    }

    @Test
    void frostbombTrapDetonatesWhenAttackedAndSparesItsOwner() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROSTBOMB, 1);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        // The attack on the mob places an Interaction that responds and is 0.55 wide.
        Interaction trap = world.all(Interaction.class).get(0);
        assertTrue(trap.getResponse());
        assertEquals(0.55F, trap.getWidth());
        // The trap's cube, as DisplayEntityHelper built it.
        Display.BlockDisplay cube = world.all(Display.BlockDisplay.class).get(0);
        assertArrayEquals(new float[] {0.45F, 0.45F, 0.45F}, cube.getScale());
        // The x and z offsets are minus half the scale, 0.45 / 2 = 0.225, so the cube sits centred
        // on the entity's position.
        assertArrayEquals(new float[] {-0.225F, 0F, -0.225F}, cube.getTranslation());
        assertTrue(cube.getBlockState().is(Blocks.BLUE_ICE));
        assertEquals(0x99DDFF, cube.getGlowColorOverride());

        world.tick(20);
        // After 20 ticks the player attacks the trap, and the event comes back cancelled. The mob
        // drops from 94 to 87 and gets 139 frozen ticks, while the owner stays at 20 health with
        // no slowness.
        assertTrue(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(world.player, trap)));
        assertTrue(trap.isRemoved() && cube.isRemoved());
        assertEquals(87, mob.getHealth());
        assertEquals(139, mob.getTicksFrozen());
        assertEquals(20, world.player.getHealth());
        assertNull(world.player.getEffect(MobEffects.SLOWNESS));
        // 16 outer and 7 inner stalagmites.
        assertEquals(92, world.displays());
        // The trap is already removed, so a second attack on it is not cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(world.player, trap)));
    }

    @Test
    void unhitTrapExpiresWithoutDetonating() {
        world.give(Items.IRON_SWORD, ModEnchantments.FROSTBOMB, 1);
        LivingEntity mob = world.mob(2, 0, 100);
        world.player.attack(mob);
        // 48 ticks without an attack: the trap and its cube are gone and the mob keeps 94.
        world.tick(48);
        assertTrue(world.all(Interaction.class).isEmpty());
        assertEquals(0, world.displays());
        assertEquals(94, mob.getHealth());
    }

    @Test
    void attackOnAnInteractionThatIsNoTrapGoesOn() {
        Interaction interaction = new Interaction(EntityType.INTERACTION, world.level);
        world.level.addFreshEntity(interaction);
        // A plain Interaction that is no trap: the attack is not cancelled and the entity stays.
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(world.player, interaction)));
        assertFalse(interaction.isRemoved());
    }
}
