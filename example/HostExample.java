// Example, not part of the mod: it does Minecraft's and Forge's part on the stand-in in stubs/.
// It loads FrozenArsenal, plays hits with one enchantment and prints what the mod did to the world.
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoader;

import org.prilefen.frozen_arsenal.Constants;
import org.prilefen.frozen_arsenal.Modgenerator;
import org.prilefen.frozen_arsenal.events.IceEnchantmentEvents;

public class HostExample {
    /**
     * Box from -32 to 32 in x and z and from -8 to 32 in y, the same x and z span as the stone
     * floor laid in main. report counts entities in it, and the frostbomb branch searches it for
     * the trap.
     */
    private static final AABB AREA = new AABB(-32, -8, -32, 32, 32, 32);
    private static MinecraftServer server;
    private static ServerLevel world;
    private static Player player;
    private static LivingEntity mob, near, far;
    /**
     * A Boolean rather than a boolean, so null can mean that no attack event was seen since the
     * last report. onAttack sets it, and report prints it once and resets it, so a run that only
     * shoots prints no cancelled line.
     */
    private static Boolean attackCancelled;

    /**
     * Arguments are the enchantment path in the mod's namespace, the level, the most hits to try,
     * and an optional health for the target mob, which defaults to 20. Fewer than three arguments
     * prints the usage and returns, and a non-numeric argument throws NumberFormatException.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("usage: <enchantment> <level> <hits> [mob health]");
            return;
        }
        String name = args[0];
        int level = Integer.parseInt(args[1]);
        int hits = Integer.parseInt(args[2]);

        // The mod is loaded before this class is registered on the bus, so its handlers run first
        // and onAttack sees their verdict.
        ModLoader.loadMod(Modgenerator.class, IceEnchantmentEvents.class);
        MinecraftForge.EVENT_BUS.register(HostExample.class);
        server = new MinecraftServer();
        world = server.overworld();
        // Lays a stone floor at y = -1 over the 65 by 65 columns from -32 to 32, so the mobs
        // placed at y = 0 stand on it.
        for (int x = -32; x <= 32; x++)
            for (int z = -32; z <= 32; z++) world.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        // The mod's cooldowns count from tick 0.
        tick(200);

        // As /enchant does: the enchantment is looked up in the level's registry.
        Item item = name.equals("arctic_arrow") ? Items.BOW : name.equals("ice_lance") ? Items.TRIDENT : Items.IRON_SWORD;
        // The item follows the name: a bow for arctic_arrow, a trident for ice_lance, and an iron
        // sword for every other name, even one that the lookup below rejects.
        ItemStack weapon = new ItemStack(item);
        // get returns an empty Optional for an unknown key rather than throwing, which lets the
        // check below print a message and stop.
        Optional<Holder.Reference<Enchantment>> enchantment = world.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, name)));
        if (enchantment.isEmpty()) {
            System.out.println("Unknown enchantment: " + Constants.MOD_ID + ":" + name);
            return;
        }
        // Accepts 0 up to the enchantment's maximum, inclusive; with a maximum of 3, level 4 is
        // rejected and level 0 passes.
        if (level < 0 || level > enchantment.get().value().getMaxLevel()) {
            System.out.println("Level " + level + " is out of range for " + name + " (max " + enchantment.get().value().getMaxLevel() + ")");
            return;
        }
        weapon.enchant(enchantment.get(), level);

        player = new Player(world);
        player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        world.addFreshEntity(player);
        // The target sits at (2, 0, 0), the near mob at (3, 0, 1) one block further along and one
        // block across, and the far mob at (24, 0, 0). All three have 20 health unless the fourth
        // argument sets the target's health.
        mob = mob(2, 0, args.length > 3 ? Float.parseFloat(args[3]) : 20);
        near = mob(3, 1, 20);
        far = mob(24, 0, 20);
        report("start: player with " + weapon + " (" + name + " " + level + ")");

        // The loop stops as soon as the target is dead or dying, so hits is only an upper bound.
        // Each round is either an arrow hit or a melee hit, followed by 20 ticks.
        for (int i = 1; i <= hits && !mob.isDeadOrDying(); i++) {
            if (name.equals("arctic_arrow")) shoot(new AbstractArrow(EntityType.ARROW, world), new EntityHitResult(mob), "arrow " + i + " hits the mob");
            else attack(mob, "hit " + i);
            tick(20);
        }
        // One closing action per enchantment. An arctic arrow lands on the top of the floor block
        // at (-3, -1, 0). The trident is thrown only while the target still lives. For frostbomb,
        // the player attacks the first Interaction found in AREA, or the run prints that none
        // exists. Any other name does nothing more.
        if (name.equals("arctic_arrow")) {
            shoot(new AbstractArrow(EntityType.ARROW, world),
                    new BlockHitResult(new Vec3(-3, 0, 0), Direction.UP, new BlockPos(-3, -1, 0), false), "arrow hits the ground");
        } else if (name.equals("ice_lance") && !mob.isDeadOrDying()) {
            // The trident is given a velocity of 1.5 along x before its hit is applied.
            ThrownTrident trident = new ThrownTrident(EntityType.TRIDENT, world);
            trident.setDeltaMovement(new Vec3(1.5, 0, 0));
            shoot(trident, new EntityHitResult(mob), "thrown trident hits the mob");
        } else if (name.equals("frostbomb")) {
            world.getEntitiesOfClass(Interaction.class, AREA, e -> true).stream().findFirst()
                    .ifPresentOrElse(trap -> attack(trap, "player attacks the trap"), () -> System.out.println("no trap placed"));
        }
        // 300 more ticks pass before the final report, so whatever the mod changes over time shows
        // up in it.
        tick(300);
        report("300 ticks later");
    }

    /**
     * Called for every AttackEntityEvent on the bus, including the player's attack on the trap.
     */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // Registered after the mod, so it sees whether the mod cancelled the attack.
        attackCancelled = event.isCanceled();
    }

    /**
     * Sets both the base maximum health and the current health to health, so the zombie starts at
     * full health, standing at y = 0 on the floor.
     */
    private static LivingEntity mob(double x, double z, float health) {
        LivingEntity entity = new LivingEntity(EntityType.ZOMBIE, world);
        entity.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        entity.setHealth(health);
        entity.setPos(x, 0, z);
        world.addFreshEntity(entity);
        return entity;
    }

    /**
     * The health loss is always read from the target mob, not from the target argument. Attacking
     * the trap therefore prints what the trap did to the mob, while "damage asked" prints the held
     * item's attack damage.
     */
    private static void attack(Entity target, String action) {
        float before = mob.getHealth();
        player.attack(target);
        System.out.printf("%n%s: damage asked %.1f, mob lost %.1f%n", action,
                player.getMainHandItem().getItem().getAttackDamage(), before - mob.getHealth());
        report(action);
    }

    /**
     * The projectile is owned by the player, placed at (0, 1.5, 0) and added to the level before
     * onHit applies the given hit directly, with no flight in between.
     */
    private static void shoot(AbstractArrow projectile, HitResult hit, String action) {
        projectile.setOwner(player);
        projectile.setPos(0, 1.5, 0);
        world.addFreshEntity(projectile);
        float before = mob.getHealth();
        projectile.onHit(hit);
        System.out.printf("%n%s: mob lost %.1f%n", action, before - mob.getHealth());
        report(action);
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    /**
     * Prints each mob's state, then tallies entities, ice and water blocks, particles and sounds.
     * It clears the particle and sound lists afterwards, so each report covers only what happened
     * since the previous one.
     */
    private static void report(String action) {
        System.out.println("== " + action + " (tick " + server.getTickCount() + ")");
        if (attackCancelled != null) System.out.println("  attack cancelled: " + attackCancelled);
        attackCancelled = null;
        System.out.printf("  player health %.1f%n", player.getHealth());
        for (LivingEntity e : new LivingEntity[] {mob, near, far}) {
            System.out.printf("  %s at %s: health %.1f/%.1f%s, frozen %d/%d, motion %s, effects %s%n",
                    e == mob ? "mob" : e == near ? "near mob" : "far mob", e.position(), e.getHealth(), e.getMaxHealth(),
                    e.isRemoved() ? " (dead)" : "", e.getTicksFrozen(), e.getTicksRequiredToFreeze(), e.getDeltaMovement(),
                    e.getActiveEffects());
        }
        // TreeMap keeps the keys sorted in the printout; merge with Integer::sum counts the
        // entities of each type.
        Map<String, Integer> entities = new TreeMap<>();
        world.getEntitiesOfClass(Entity.class, AREA, e -> true).forEach(e -> entities.merge(e.getType().toString(), 1, Integer::sum));
        Map<String, Integer> ice = new TreeMap<>();
        // Scans y from -2 to 10 over the floor's columns and counts a block when its state string
        // ends in "ice" or "water".
        for (int x = -32; x <= 32; x++)
            for (int y = -2; y <= 10; y++)
                for (int z = -32; z <= 32; z++) {
                    String block = world.getBlockState(new BlockPos(x, y, z)).toString();
                    if (block.endsWith("ice") || block.endsWith("water")) ice.merge(block, 1, Integer::sum);
                }
        Map<String, Integer> particles = new TreeMap<>();
        // Particles are summed by each send's count, not by the number of sends.
        world.sentParticles.forEach(p -> particles.merge(p.options().getType().toString(), p.count(), Integer::sum));
        Map<String, Integer> sounds = new TreeMap<>();
        world.playedSounds.forEach(s -> sounds.merge(s.toString(), 1, Integer::sum));
        world.sentParticles.clear();
        world.playedSounds.clear();
        System.out.println("  live entities " + entities + ", ice and water blocks " + ice);
        System.out.println("  particles " + particles + ", sounds " + sounds);
    }
}
