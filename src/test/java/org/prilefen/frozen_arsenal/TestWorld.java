/*
 * Sets up the world every test runs in. The static block loads the mod once per JVM with
 * System.err captured into LOAD_LOG. Each instance then builds its own server and overworld, lays
 * a 49 by 49 stone floor at y = -1, adds the player and runs 200 ticks before a test acts. The
 * helpers arm the player and spawn full-health zombies. They apply a projectile's hit without
 * flight, and count entities, block displays and sounds so tests can assert on them.
 */
package org.prilefen.frozen_arsenal;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.fml.ModLoader;

import org.prilefen.frozen_arsenal.events.IceEnchantmentEvents;

/**
 * The mod loaded once, as Forge loads it; then a server per test with a stone floor, a player at
 * the origin, and the host's actions.
 */
public class TestWorld {
    public static final String LOAD_LOG;

    static {
        // The original stream is kept so the finally block restores it even when loading throws;
        // otherwise every later line written to System.err would land in the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Auto-flush is on, so every println is already in the buffer when toString reads it.
        System.setErr(new PrintStream(log, true));
        try {
            ModLoader.loadMod(Modgenerator.class, IceEnchantmentEvents.class);
        } catch (ReflectiveOperationException e) {
            // A failed load fails class initialisation, so every test that uses TestWorld errors
            // rather than running without the mod.
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setErr(err);
        }
        LOAD_LOG = log.toString();
    }

    /**
     * Spans -64 to 64 in x and z and -16 to 64 in y, wider than the floor, so all also finds
     * entities beyond its edge.
     */
    private static final AABB EVERYWHERE = new AABB(-64, -16, -64, 64, 64, 64);
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final Player player = new Player(level);

    public TestWorld() {
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        level.addFreshEntity(player);
        // The mod's cooldowns count from tick 0.
        tick(200);
    }

    /**
     * Throws NoSuchElementException when the key is not in the registry.
     */
    public Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key).orElseThrow();
    }

    /**
     * Replaces whatever the player held; the returned stack is the one now in the main hand.
     */
    public ItemStack give(Item item, ResourceKey<Enchantment> key, int enchLevel) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(enchantment(key), enchLevel);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public LivingEntity mob(double x, double z, float health) {
        LivingEntity mob = new LivingEntity(EntityType.ZOMBIE, level);
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        mob.setHealth(health);
        mob.setPos(x, 0, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /** An arrow or trident from the player joins the level, then hits. */
    public <T extends AbstractArrow> T shoot(T projectile, HitResult hit) {
        projectile.setOwner(player);
        projectile.setPos(0, 1.5, 0);
        level.addFreshEntity(projectile);
        projectile.onHit(hit);
        return projectile;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    public <T extends Entity> List<T> all(Class<T> type) {
        return level.getEntitiesOfClass(type, EVERYWHERE, e -> true);
    }

    public int displays() {
        return all(Display.BlockDisplay.class).size();
    }

    /**
     * Counts every play of the sound since playedSounds was last cleared; tests clear it to start
     * a fresh count.
     */
    public long sounds(SoundEvent sound) {
        return level.playedSounds.stream().filter(sound::equals).count();
    }
}
