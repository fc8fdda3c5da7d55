/*
 * Runs the server-side effects of a set of ice enchantments: the public entry points (serverTick,
 * entityJoin, livingHurt, attackInteraction, livingDeath, projectileImpact) read enchantment
 * levels off held items and hand off to one private handler per effect. Handlers spawn particles,
 * sounds, status effects, falling blocks, real ice blocks and BlockDisplay stalagmites. Anything
 * that must be undone later goes into static collections keyed by UUID and stamped with a server
 * tick, and serverTick expires those entries on schedule. Arrows and tridents are tagged when they
 * join the world, and the tag is consumed at their first hit or impact. Per-attacker cooldowns,
 * per-target Frozen Heart stacks and Frost Nova marks carry state from one hit to the next.
 */
package org.prilefen.frozen_arsenal.events;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prilefen.frozen_arsenal.registry.ModEnchantments;
import org.prilefen.frozen_arsenal.util.DisplayEntityHelper;

/**
 * Toutes les mécaniques "glaciales" déclenchées par les enchantements custom.
 *
 * IMPORTANT : les BlockDisplay sont des ENTITÉS.
 *   - setBlockAndUpdate() / getBlockState() ne les concernent PAS.
 *   - Pour les supprimer il FAUT appeler entity.discard() sur l'entité.
 *   - On stocke donc leurs UUID et on les nettoie dans serverTick().
 *
 * Enchantements :
 *   - glacial_spikes  : stalagmites autour de la cible
 *   - frost_nova      : gel AoE, les cibles marquées se brisent au prochain coup
 *   - frozen_heart    : stacking → déclenche une explosion de glace
 *   - avalanche       : blocs de glace tombent sur la cible
 *   - soul_frost      : drain de vie + gel profond
 *   - ice_lance       : lance de glace au corps-à-corps + projectile (trident)
 *   - arctic_arrow    : tempête de neige AoE à l'impact (arc / arbalète)
 *   - frostbomb       : piège de glace à déclencher
 */
public final class IceEnchantmentEngine {

    /**
     * Static-only holder; every member is static and the class is never instantiated.
     */
    private IceEnchantmentEngine() {}

    /**
     * One shared generator for all jitter in spike angles, sizes, tilts, sound pitches and
     * avalanche offsets, so the worked numbers in later comments are ranges rather than exact
     * values.
     */
    private static final Random RAND = new Random();

    // ── Cooldowns par joueur ──────────────────────────────────────────────────
    private static final Map<UUID, Map<String, Integer>> COOLDOWNS = new HashMap<>();

    // ── Entités timées (BlockDisplay) ─────────────────────────────────────────
    // Nettoyées par serverTick() — sans ça elles restent dans le monde à vie.
    private record TimedEntity(UUID entityUUID, ResourceKey<Level> levelKey, int removeTick, boolean withShatter) {}
    /**
     * Every stalagmite segment, shard and orb the handlers spawn is recorded here with the server
     * tick at which serverTick discards it. withShatter is set on at most the first segment of
     * each stalagmite, so removing a whole stalagmite plays a single burst and glass sound rather
     * than one per segment. Shards and orbs are stored with withShatter false.
     */
    private static final List<TimedEntity> TIMED_ENTITIES = new CopyOnWriteArrayList<>();

    // ── Blocs temporaires (glace autour de la victime) ────────────────────────
    private record TimedBlock(BlockPos pos, BlockState originalState, ResourceKey<Level> levelKey, int removeTick) {}
    /**
     * Only livingDeath adds entries here. Each entry holds a position that was air, the state read
     * there just before ice was set, the dimension key and the tick at which serverTick may put
     * that state back.
     */
    private static final List<TimedBlock> TIMED_BLOCKS = new CopyOnWriteArrayList<>();

    // ── Flèches arctiques (tag) ───────────────────────────────────────────────
    private static final Set<UUID> ENCHANTED_ARROWS = Collections.synchronizedSet(new HashSet<>());

    // ── Tridents enchantés (Ice Lance projectile) ─────────────────────────────
    private static final Map<UUID, Integer> ENCHANTED_TRIDENTS = new ConcurrentHashMap<>();

    // ── Frost Nova-shattered : targetUUID → tickExpiration ───────────────────
    private static final Map<UUID, Integer> FROST_NOVA_MARKS = new ConcurrentHashMap<>();

    // ── Frozen Heart stacks : targetUUID → [stacks, lastHitTick] ─────────────
    private static final Map<UUID, int[]> FROZEN_HEART_STACKS = new ConcurrentHashMap<>();
    private static final int FROZEN_HEART_MAX_STACKS = 5;

    // ── Frostbomb traps placées au sol ────────────────────────────────────────
    private record FrostbombTrap(
            UUID attackerUUID,
            int enchLevel,
            UUID displayUUID,
            ResourceKey<Level> levelKey,
            int expireTick
    ) {}
    /**
     * Active traps, keyed by the UUID of their invisible Interaction hitbox so that
     * attackInteraction can find a trap from the entity that was struck. Each record keeps the
     * placer's UUID for the damage exemption, the enchantment level, the UUID of the visible ice
     * cube, the dimension, and the tick after which serverTick discards both entities unexploded.
     */
    private static final Map<UUID, FrostbombTrap> FROSTBOMBS = new ConcurrentHashMap<>();

    // =========================================================================
    // SERVER TICK — nettoie les entités et blocs timés
    // =========================================================================

    public static void serverTick(MinecraftServer server) {
        // With no server there is no tick counter or level lookup, so nothing can expire on this
        // call.
        if (server == null) return;
        // Every removeTick and expireTick stored by the handlers comes from this same counter, so
        // they compare directly; an entry is due once tick reaches its stored value.
        int tick = server.getTickCount();

        // ── BlockDisplay timés ────────────────────────────────────────────────
        TIMED_ENTITIES.removeIf(te -> {
            // Not due yet, so the entry is kept. Example: a level 2 glacial spike spawned at tick
            // 1000 carries removeTick 1046 and stays through tick 1045.
            if (tick < te.removeTick) return false;
            // The level is resolved from the stored key because the entity may be in any
            // dimension; a null level or null entity skips the visual and the discard, but the
            // entry is still dropped below.
            ServerLevel lvl = server.getLevel(te.levelKey);
            if (lvl != null) {
                Entity entity = lvl.getEntity(te.entityUUID);
                if (entity != null) {
                    // Only the first segment of each stalagmite carries withShatter, giving one
                    // burst and one glass sound per stalagmite, at a pitch between 1.6 and 1.9.
                    if (te.withShatter) {
                        Vec3 pos = entity.position();
                        spawnIceShatter(lvl, pos);
                        lvl.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GLASS_BREAK,
                                SoundSource.BLOCKS, 0.6F, 1.6F + RAND.nextFloat() * 0.3F);
                    }
                    entity.discard();
                }
            }
            // Returning true drops the entry whether or not the level or entity was found, so an
            // entry that could not be resolved is not looked up again on later ticks.
            return true;
        });

        // ── Frostbombs : effet ambiant + nettoyage ────────────────────────────
        if (tick % 8 == 0) {
            // On every 8th tick, each registered trap emits four snowflakes and one soul particle
            // half a block above its Interaction. A trap whose level or entity cannot be found is
            // skipped for this pass only.
            FROSTBOMBS.forEach((uid, trap) -> {
                ServerLevel lvl = server.getLevel(trap.levelKey());
                if (lvl == null) return;
                Entity interaction = lvl.getEntity(uid);
                if (interaction == null) return;
                Vec3 p = interaction.position().add(0, 0.5, 0);
                lvl.sendParticles(ParticleTypes.SNOWFLAKE, p.x, p.y, p.z, 4, 0.3, 0.3, 0.3, 0.04);
                lvl.sendParticles(ParticleTypes.SOUL, p.x, p.y, p.z, 1, 0.15, 0.15, 0.15, 0.02);
            });
        }
        // Traps still in the map at expireTick were never struck, because attackInteraction
        // removes a trap before detonating it. These traps are removed here with no explosion.
        FROSTBOMBS.entrySet().removeIf(entry -> {
            FrostbombTrap trap = entry.getValue();
            if (tick < trap.expireTick()) return false;
            ServerLevel lvl = server.getLevel(trap.levelKey());
            if (lvl != null) {
                // The invisible hitbox and the visible cube are separate entities, so each one is
                // discarded on its own.
                Entity i = lvl.getEntity(entry.getKey());
                if (i != null) i.discard();
                Entity d = lvl.getEntity(trap.displayUUID());
                if (d != null) d.discard();
            }
            return true;
        });

        // ── Blocs temporaires — restaure réellement le bloc original ──────────
        TIMED_BLOCKS.removeIf(tb -> {
            // livingDeath sets these entries to the death tick plus 60 and 20 more per enchantment
            // level, so a level 2 kill at tick 1000 is restored from tick 1100 on.
            if (tick < tb.removeTick) return false;
            ServerLevel lvl = server.getLevel(tb.levelKey);
            if (lvl != null) {
                BlockState cur = lvl.getBlockState(tb.pos);
                // The original state is restored only if an ice block, or the water it melted
                // into, is still there. Anything else placed or broken in the meantime is left
                // alone and the entry is dropped.
                if (cur.is(Blocks.PACKED_ICE) || cur.is(Blocks.BLUE_ICE)
                        || cur.is(Blocks.ICE) || cur.is(Blocks.FROSTED_ICE) || cur.is(Blocks.WATER)) {
                    // setBlockAndUpdate also updates neighbouring blocks. The stored state was air
                    // when it was recorded, so in practice this clears the leftover ice or
                    // meltwater.
                    lvl.setBlockAndUpdate(tb.pos, tb.originalState);
                    lvl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.PACKED_ICE.defaultBlockState()),
                            tb.pos.getX() + 0.5, tb.pos.getY() + 0.5, tb.pos.getZ() + 0.5,
                            8, 0.35, 0.35, 0.35, 0.06);
                }
            }
            // As with the display entities, the entry is dropped in every case, restored or not,
            // so each temporary block is checked exactly once after it is due.
            return true;
        });
    }

    // =========================================================================
    // ENTITY JOIN — marque les flèches arctiques et les tridents de glace
    // =========================================================================

    public static void entityJoin(ServerLevel serverLevel, Entity entity) {
        // Arrow: tagged if the shooter holds a bow or crossbow carrying arctic_arrow in either
        // hand at the moment the arrow joins the world; the loop stops at the first hand that
        // qualifies. The tag is the arrow's UUID in ENCHANTED_ARROWS, later consumed by livingHurt
        // or projectileImpact.
        if (entity instanceof AbstractArrow arrow && arrow.getOwner() instanceof LivingEntity shooter) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack item = shooter.getItemInHand(hand);
                if ((item.is(Items.BOW) || item.is(Items.CROSSBOW))
                        && getEnchantLevel(serverLevel, item, ModEnchantments.ARCTIC_ARROW) > 0) {
                    ENCHANTED_ARROWS.add(arrow.getUUID());
                    break;
                }
            }
        }
        // Trident: only the main hand is checked. The level read now is stored against the
        // trident's UUID, so the impact uses this level and not whatever the thrower holds when
        // the trident lands.
        if (entity instanceof ThrownTrident trident && trident.getOwner() instanceof LivingEntity thrower) {
            ItemStack mainHand = thrower.getMainHandItem();
            if (mainHand.is(Items.TRIDENT)) {
                int enchLevel = getEnchantLevel(serverLevel, mainHand, ModEnchantments.ICE_LANCE);
                // A level of 0 stores nothing, so livingHurt later finds no entry and
                // projectileImpact's removal has nothing to remove.
                if (enchLevel > 0) ENCHANTED_TRIDENTS.put(trident.getUUID(), enchLevel);
            }
        }
    }

    // =========================================================================
    // LIVING HURT — cœur de la logique
    // =========================================================================

    public static float livingHurt(ServerLevel serverLevel, DamageSource source, LivingEntity target, float amount) {
        // ── Mêlée ────────────────────────────────────────────────────────────
        if (source.getDirectEntity() instanceof LivingEntity attacker) {
            // Melee path, where the direct entity is the attacker itself. The weapon is the
            // main-hand item, and each handler below looks up its own enchantment on it and
            // returns early at level 0, so several of these enchantments on one weapon all fire on
            // the same hit.
            ItemStack weapon = attacker.getMainHandItem();
            // The same server tick is used here for cooldowns, Frost Nova expiry, Frozen Heart
            // timing and every removal tick the handlers schedule.
            int tick = serverLevel.getServer().getTickCount();

            // Frost Nova boost (mark posé avant)
            Integer shatterExpire = FROST_NOVA_MARKS.get(target.getUUID());
            // A mark exists only if applyFrostNova placed one on this target. The bonus applies
            // only while tick is at or before the stored expiry. Example: a 10-damage hit on a
            // live mark becomes 16, with a shatter burst and a low glass sound.
            if (shatterExpire != null) {
                if (tick <= shatterExpire) {
                    amount *= 1.6F;
                    spawnIceShatter(serverLevel, target.position());
                    serverLevel.playSound(null, target.getX(), target.getY(), target.getZ(),
                            SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.8F, 0.5F);
                }
                // The mark is consumed by this hit whether or not it had expired. Because this
                // happens before the handlers run, a mark placed by applyFrostNova later in this
                // same call boosts the next hit, not this one.
                FROST_NOVA_MARKS.remove(target.getUUID());
            }

            // Enchantements de mêlée
            amount = applyGlacialSpikes(serverLevel, weapon, target, attacker, tick, amount);
            // The remaining handlers return nothing. Each gates itself on a per-attacker cooldown
            // keyed by name, except frozen heart, which adds a stack on every hit.
            applyFrostbomb(serverLevel, weapon, target, attacker, tick);
            applyFrostNova(serverLevel, weapon, target, attacker, tick);
            applyFrozenHeartStack(serverLevel, weapon, target, attacker, tick);
            applyAvalanche(serverLevel, weapon, target, attacker, tick);
            applySoulFrost(serverLevel, weapon, target, attacker, tick);
            applyIceLanceMelee(serverLevel, weapon, target, attacker, tick);
        }

        // ── Projectile : flèche arctique ─────────────────────────────────────
        if (source.getDirectEntity() instanceof AbstractArrow arrow) {
            // Removing the UUID makes the impact fire once per arrow. A mob hit comes here only;
            // every other impact goes to projectileImpact, which removes it too.
            if (ENCHANTED_ARROWS.remove(arrow.getUUID())) {
                // The impact reads the enchantment level again from the shooter's current hands,
                // not from the moment the arrow was tagged.
                applyArcticArrowImpact(serverLevel, arrow, target);
            }
        }

        // ── Projectile : Ice Lance trident ───────────────────────────────────
        if (source.getDirectEntity() instanceof ThrownTrident trident) {
            // remove both reads the level stored at throw time and consumes the entry, so the ice
            // wall spawns at most once per trident UUID.
            Integer enchLevel = ENCHANTED_TRIDENTS.remove(trident.getUUID());
            if (enchLevel != null && enchLevel > 0) {
                applyIceLanceThrow(serverLevel, trident, target, enchLevel);
            }
        }

        // The caller gets back the damage, possibly modified; only the melee path changes it.
        return amount;
    }

    // =========================================================================
    // ATTACK INTERACTION — détecte le coup porté sur une frostbomb
    // =========================================================================

    public static boolean attackInteraction(Entity targetEntity) {
        // Returns false for client-side entities, for any entity that is not an Interaction and
        // for Interactions not registered as traps. A return of true therefore means this hit
        // triggered a trap.
        if (targetEntity.level().isClientSide()) return false;
        if (!(targetEntity instanceof Interaction interaction)) return false;
        if (!(interaction.level() instanceof ServerLevel serverLevel)) return false;

        // remove both looks up and unregisters the trap, so a second hit in the same tick finds
        // nothing and serverTick will no longer expire it.
        FrostbombTrap trap = FROSTBOMBS.remove(interaction.getUUID());
        if (trap == null) return false;

        // Enlève le display cube de glace
        Entity display = serverLevel.getEntity(trap.displayUUID());
        // The cube goes first. The Interaction's position is then read as the blast centre, and
        // the Interaction is discarded only after the detonation.
        if (display != null) display.discard();

        // Déclenche l'explosion de glace
        detonateFrostbomb(serverLevel, interaction.position(), trap);

        // Enlève l'Interaction
        interaction.discard();
        // True is returned only after the trap has been removed from the map, the explosion has
        // run and both entities have been discarded.
        return true;
    }

    // =========================================================================
    // LIVING DEATH — Frozen Heart blast
    // =========================================================================

    public static void livingDeath(ServerLevel serverLevel, DamageSource source, LivingEntity target) {
        // getEntity is the responsible entity rather than the direct one, so a kill made with a
        // projectile still credits its owner. The level is read from whatever the killer holds in
        // the main hand at the moment of death.
        if (!(source.getEntity() instanceof LivingEntity killer)) return;
        int enchLevel = getEnchantLevel(serverLevel, killer.getMainHandItem(), ModEnchantments.FROZEN_HEART);
        if (enchLevel == 0) return;

        Vec3 pos = target.position();
        int tick = serverLevel.getServer().getTickCount();
        // Every block and display placed here lasts 60 ticks plus 20 per level; level 2 gives tick
        // + 100.
        int removeTick = tick + 60 + enchLevel * 20;

        // 1) Glace épaisse au sol — on utilise setBlockAndUpdate pour les vrais blocs
        BlockState frostedIce = Blocks.FROSTED_ICE.defaultBlockState();
        BlockState blueIce    = Blocks.BLUE_ICE.defaultBlockState();
        // center is the block containing the corpse's feet; all placed ice is offset from it.
        BlockPos center = BlockPos.containing(pos);

        // Covers a 3x3 footprint from the feet block up to 1 + level blocks above it. Example at
        // level 2: dy runs 0 to 3, giving 36 positions, minus the 2 skipped below, for 34
        // candidates.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int dy = 0; dy <= 1 + enchLevel; dy++) {
                    // Leaves the centre column's two lowest blocks alone, which is where the body
                    // stood.
                    if (dx == 0 && dz == 0 && dy < 2) continue;
                    BlockPos p = center.offset(dx, dy, dz);
                    BlockState orig = serverLevel.getBlockState(p);
                    // Only air is replaced, so no existing block is overwritten, and every
                    // recorded originalState is air.
                    if (orig.isAir()) {
                        serverLevel.setBlockAndUpdate(p, frostedIce);
                        // Frosted ice can melt into water before removeTick. serverTick restores
                        // when some ice type or that water is still present.
                        TIMED_BLOCKS.add(new TimedBlock(p, orig, serverLevel.dimension(), removeTick));
                    }
                }

        // 2) Stalagmites de glace comme entités — pour qu'elles soient supprimées à temps
        int spikeCount = 6 + enchLevel * 2;
        // 6 + 2 per level stalagmites (10 at level 2), evenly spaced around the body with up to
        // 0.3 rad of added jitter and placed 1.0 to 1.6 blocks out.
        for (int i = 0; i < spikeCount; i++) {
            double angle  = 2 * Math.PI / spikeCount * i + RAND.nextDouble() * 0.3;
            double dist   = 1.0 + RAND.nextDouble() * 0.6;
            double sx     = pos.x + Math.cos(angle) * dist;
            double sz     = pos.z + Math.sin(angle) * dist;

            // Trouve le sol pour ancrer la stalagmite
            BlockPos gc = BlockPos.containing(sx, pos.y + 0.5, sz);
            while (gc.getY() > pos.y - 3.0 && serverLevel.getBlockState(gc.below()).isAir()) gc = gc.below();
            // The ground search starts half a block above the feet and steps down while the block
            // below is air, stopping once Y is no more than 3 below the feet; over a deep drop the
            // spike is left floating at that limit. The base is set 0.01 above the block's top.
            double sy = gc.getY() + 0.01;

            float w = 0.35F + RAND.nextFloat() * 0.2F;
            float h = 1.6F  + RAND.nextFloat() * 0.8F + enchLevel * 0.3F;
            List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                    serverLevel, sx, sy, sz, w, h, (float) angle, 0.12F + RAND.nextFloat() * 0.1F, blueIce);
            boolean first = true;
            for (Display.BlockDisplay seg : segs) {
                // Every segment is timed for removal, but only the first carries withShatter.
                TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), serverLevel.dimension(), removeTick, first));
                first = false;
            }
        }

        // 3) Particules massives
        spawnIceBurst(serverLevel, pos, 40);
        serverLevel.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.HOSTILE, 2.0F, 0.38F);
        serverLevel.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 1.6F, 0.55F);
    }

    // =========================================================================
    // PROJECTILE IMPACT — memory leak guard
    // =========================================================================

    public static void projectileImpact(Entity projectile) {
        // A trident that hits no living entity drops its entry here, as a mob hit does in
        // livingHurt.
        if (projectile instanceof ThrownTrident) ENCHANTED_TRIDENTS.remove(projectile.getUUID());
        if (projectile instanceof AbstractArrow arrow) {
            // Same one-shot removal as in livingHurt, for impacts that hit no living entity: the
            // ground burst, and the tag dropped from the set.
            if (ENCHANTED_ARROWS.remove(arrow.getUUID()) && arrow.level() instanceof ServerLevel serverLevel) {
                // Unlike applyArcticArrowImpact, nothing here reads the shooter's weapon and no
                // entity is slowed or frozen; the ground impact produces only particles and sound
                // at the arrow's position.
                Vec3 pos = arrow.position();
                spawnIceBurst(serverLevel, pos, 30);
                // A ring of 20 snowflake points at radius 2.5, spaced 18 degrees apart.
                spawnIceRing(serverLevel, pos, 2.5, 20);
                serverLevel.sendParticles(ParticleTypes.SNOWFLAKE,
                        pos.x, pos.y + 0.5, pos.z, 35, 1.2, 0.6, 1.2, 0.12);
                playBlizzard(serverLevel, pos);
                serverLevel.playSound(null, pos.x, pos.y, pos.z,
                        SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.9F, 1.5F);
            }
        }
    }

    // =========================================================================
    // GLACIAL SPIKES
    // Des colonnes de glace surgissent du sol autour de la cible à chaque hit.
    // =========================================================================

    private static float applyGlacialSpikes(ServerLevel level, ItemStack weapon,
                                             LivingEntity target, LivingEntity attacker,
                                             int tick, float amount) {
        // This is the only handler that returns damage; at level 0 or on cooldown the amount
        // passes through unchanged.
        int enchLevel = getEnchantLevel(level, weapon, ModEnchantments.GLACIAL_SPIKES);
        if (enchLevel == 0) return amount;
        // 80-tick cooldown per attacker: after a proc at tick 1000, the next is possible from tick
        // 1080.
        if (!cooldown(attacker.getUUID(), "glacial_spikes", tick, 80)) return amount;

        // Bonus si déjà gelé
        if (target.getTicksFrozen() > 0) amount += 2.0F + enchLevel;

        // The frozen bonus just above is judged before this hit adds freeze below, so the first
        // proc on a target that is not frozen gets no bonus; at level 2 the bonus is 4.
        Vec3 pos = target.position();
        // Level 2: 10 spikes, base radius 1.6, removed 46 ticks later. Blue ice is used from level
        // 3 on, packed ice below that.
        int spikeCount   = 6 + enchLevel * 2;
        double baseRadius = 1.3 + enchLevel * 0.15;
        int removeTick   = tick + 30 + enchLevel * 8;

        BlockState spikeBlock = enchLevel >= 3
                ? Blocks.BLUE_ICE.defaultBlockState()
                : Blocks.PACKED_ICE.defaultBlockState();

        // ── Positions monde stockées d'abord ──────────────────────────────────
        double[] angles  = new double[spikeCount];
        // Angles, radii and ground heights are drawn once and reused by both the particle pass and
        // the display pass, so each particle column rises exactly where its stalagmite stands.
        double[] radii   = new double[spikeCount];
        double[] spawnY  = new double[spikeCount];

        for (int i = 0; i < spikeCount; i++) {
            // Even spacing plus up to ±0.45 rad of jitter. The radius ranges from 0.6 to 1.6 times
            // baseRadius, which is 0.96 to 2.56 blocks at level 2.
            angles[i] = 2 * Math.PI / spikeCount * i + RAND.nextDouble() * 0.9 - 0.45;
            radii[i]  = baseRadius * (0.6 + RAND.nextDouble() * 1.0);
            double sx = pos.x + Math.cos(angles[i]) * radii[i];
            double sz = pos.z + Math.sin(angles[i]) * radii[i];
            // Unlike the other handlers, this ground search starts one block above the feet, not
            // half a block; it still descends to no lower than 3 below the feet.
            BlockPos groundPos = BlockPos.containing(sx, pos.y + 1.0, sz);
            while (groundPos.getY() > pos.y - 3.0
                    && level.getBlockState(groundPos.below()).isAir()) {
                groundPos = groundPos.below();
            }
            spawnY[i] = groundPos.getY() + 0.01;
        }

        // ── 1) Particules — spawn localisé (x, y, z, vx, vy, vz) ─────────────
        for (int i = 0; i < spikeCount; i++) {
            double x = pos.x + Math.cos(angles[i]) * radii[i];
            double z = pos.z + Math.sin(angles[i]) * radii[i];
            // With a count of 0, sendParticles treats the three offsets as a direction and the
            // last argument as speed, so each of the 8 block particles shoots mostly upward from
            // the spike's base.
            for (int j = 0; j < 8; j++) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, spikeBlock),
                        x, spawnY[i] + 0.02, z, 0,
                        (RAND.nextDouble() - 0.5) * 0.12,
                        0.8 + RAND.nextDouble() * 0.6,
                        (RAND.nextDouble() - 0.5) * 0.12,
                        0.35f + RAND.nextFloat() * 0.2f);
            }
            level.sendParticles(ParticleTypes.SNOWFLAKE,
                    x, spawnY[i] + 0.1, z, 6, 0.08, 0.4, 0.08, 0.06);
        }

        // ── 2) Stalagmites en BlockDisplay (hautes, fines, inclinées) ─────────
        if (DisplayEntityHelper.isAvailable()) {
            // Displays are spawned only when DisplayEntityHelper reports it is available; the
            // particles above and the effects below run either way.
            for (int i = 0; i < spikeCount; i++) {
                double x = pos.x + Math.cos(angles[i]) * radii[i];
                double z = pos.z + Math.sin(angles[i]) * radii[i];
                // Height is 1.3 plus up to 1.1 + 0.35 per level, so 1.3 to 3.1 blocks at level 2.
                // Each spike tilts along its own angle around the target.
                float totalH = 1.3f + RAND.nextFloat() * (1.1f + enchLevel * 0.35f);
                float baseW  = 0.38f + RAND.nextFloat() * 0.18f;
                float tiltDir = (float) angles[i];
                float tiltAmt = 0.06f + RAND.nextFloat() * 0.16f;
                List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                        level, x, spawnY[i], z, baseW, totalH, tiltDir, tiltAmt, spikeBlock);
                // An empty list adds no entries. Otherwise the first segment alone gets
                // withShatter, as in the other handlers.
                if (!segs.isEmpty()) {
                    // Premier segment porte le shatter à la suppression
                    TIMED_ENTITIES.add(new TimedEntity(segs.get(0).getUUID(),
                            level.dimension(), removeTick, true));
                    for (int s = 1; s < segs.size(); s++) {
                        TIMED_ENTITIES.add(new TimedEntity(segs.get(s).getUUID(),
                                level.dimension(), removeTick, false));
                    }
                }
            }
        }

        // ── Particules de l'anneau + sons ─────────────────────────────────────
        spawnIceRing(level, pos, baseRadius + 0.6, 28);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.x, pos.y + 0.5, pos.z, 25, 0.55, 0.4, 0.55, 0.1);
        level.sendParticles(ParticleTypes.WHITE_ASH,
                pos.x, pos.y + 0.8, pos.z, 15, 0.6, 0.6, 0.6, 0.02);

        // Slowness + freeze progressif
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40 + enchLevel * 20, 1 + enchLevel, false, true));
        // Slowness lasts 40 + 20 per level ticks at amplifier 1 + level. Freeze rises by 60 per
        // level but is capped one below getTicksRequiredToFreeze, so this never makes the target
        // fully frozen, though a later proc then earns the frozen bonus.
        target.setTicksFrozen(Math.min(
                target.getTicksFrozen() + 60 * enchLevel,
                target.getTicksRequiredToFreeze() - 1));

        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 1.1F, 0.75F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.9F, 1.3F + RAND.nextFloat() * 0.3F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.POWDER_SNOW_PLACE, SoundSource.BLOCKS, 1.3F, 0.6F);
        return amount;
    }

    // =========================================================================
    // FROST NOVA
    // Gèle TOUTES les entités dans le rayon.
    // Au prochain hit sur une cible gelée par cet enchant : +60 % dégâts, ICE SHATTER.
    // Les stalagmites de l'explosion sont des BlockDisplay timés.
    // =========================================================================

    private static void applyFrostNova(ServerLevel level, ItemStack weapon,
                                        LivingEntity target, LivingEntity attacker, int tick) {
        int enchLevel = getEnchantLevel(level, weapon, ModEnchantments.FROST_NOVA);
        if (enchLevel == 0) return;
        // 160-tick cooldown per attacker, the longest of the cooldowns used here.
        if (!cooldown(attacker.getUUID(), "frost_nova", tick, 160)) return;

        Vec3 pos = target.position();
        // Level 2: radius 3.8, 12 spikes placed at 0.55 to 0.8 of the radius, removed 55 ticks
        // later; marks stay valid for 100 ticks.
        double radius = 3.0 + enchLevel * 0.4;

        // ── Stalagmites inopinées autour de la cible ──────────────────────────
        int spikeCount = 8 + enchLevel * 2;
        int removeTick = tick + 35 + enchLevel * 10;
        for (int i = 0; i < spikeCount; i++) {
            double angle  = 2 * Math.PI / spikeCount * i + RAND.nextDouble() * 0.2;
            double dist   = radius * (0.55 + RAND.nextDouble() * 0.25);
            double sx     = pos.x + Math.cos(angle) * dist;
            double sz     = pos.z + Math.sin(angle) * dist;

            // Same ground search as the other handlers: from half a block above the feet, down to
            // no lower than 3 below.
            BlockPos gc = BlockPos.containing(sx, pos.y + 0.5, sz);
            while (gc.getY() > pos.y - 3.0 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
            double sy = gc.getY() + 0.01;

            float width  = 0.4F + RAND.nextFloat() * 0.18F;
            float height = 1.3F + RAND.nextFloat() * 0.7F + enchLevel * 0.2F;
            // The tilt follows the spike's bearing from the target, with up to ±0.15 rad of
            // jitter.
            float tiltDir = (float)(angle + RAND.nextDouble() * 0.3 - 0.15);
            float tiltAmt = 0.15F + RAND.nextFloat() * 0.12F;

            List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                    level, sx, sy, sz, width, height, tiltDir, tiltAmt,
                    Blocks.BLUE_ICE.defaultBlockState());
            boolean first = true;
            for (Display.BlockDisplay seg : segs) {
                TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), level.dimension(), removeTick, first));
                first = false;
            }
        }

        // ── Particules ────────────────────────────────────────────────────────
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BLUE_ICE.defaultBlockState()),
                pos.x, pos.y + 0.1, pos.z, 35, 0.3, 0.2, 0.3, 0.55F);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.x, pos.y + 0.5, pos.z, 60, radius * 0.4, 0.5, radius * 0.4, 0.12);

        // ── Gèle TOUT et marque pour ICE SHATTER ──────────────────────────────
        int shatterDuration = 60 + enchLevel * 20;
        // The box spans the radius horizontally and runs from 2 below to 4 above the target's
        // feet. The predicate then limits it to a sphere of that radius around the feet, so only
        // entities inside both are affected. The struck target is included; only the attacker is
        // excluded.
        level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(pos.x - radius, pos.y - 2, pos.z - radius,
                                 pos.x + radius, pos.y + 4, pos.z + radius),
                        e -> e != attacker && e.distanceToSqr(pos.x, pos.y, pos.z) <= radius * radius)
                .forEach(e -> {
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, shatterDuration, 1, false, true));
                    // Adds 120 freeze ticks, again capped one below full freeze.
                    e.setTicksFrozen(Math.min(e.getTicksFrozen() + 120, e.getTicksRequiredToFreeze() - 1));
                    // Each affected entity is marked until tick + shatterDuration, and livingHurt
                    // reads and clears the mark on that entity's next melee hit. A new cast
                    // overwrites any earlier expiry.
                    FROST_NOVA_MARKS.put(e.getUUID(), tick + shatterDuration);
                    level.sendParticles(ParticleTypes.SNOWFLAKE,
                            e.getX(), e.getY() + 1.0, e.getZ(), 14, 0.3, 0.5, 0.3, 0.06);
                });

        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 2.0F, 0.38F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.5F, 0.55F);
    }

    // =========================================================================
    // FROZEN HEART
    // Chaque hit applique 1 stack à la cible. Au seuil :
    // explosion de glace AoE + stalagmites timées.
    // Le seuil décroît avec le niveau.
    // =========================================================================

    private static void applyFrozenHeartStack(ServerLevel level, ItemStack weapon,
                                               LivingEntity target, LivingEntity attacker, int tick) {
        int enchLevel = getEnchantLevel(level, weapon, ModEnchantments.FROZEN_HEART);
        // No cooldown, so every melee hit with this enchantment adds a stack.
        if (enchLevel == 0) return;

        Vec3 pos = target.position();
        UUID uid = target.getUUID();

        // A per-target array of [stacks, lastHitTick]; a target seen for the first time starts at
        // {0, 0}.
        int[] data = FROZEN_HEART_STACKS.computeIfAbsent(uid, k -> new int[]{0, 0});
        // Reset si 10 s sans hit
        if (tick - data[1] > 200) data[0] = 0;
        // The 200-tick reset is measured from the previous hit, before this one is counted, so a
        // hit after 10 seconds without one starts again at 1.
        data[0]++;
        data[1] = tick;
        // Example at level 2: the threshold is 6, so the 6th hit with no gap longer than 200 ticks
        // explodes.
        int stacks = data[0];

        // Seuil = 8 - enchLevel (lvl3 = 5 hits, lvl1 = 7 hits)
        int threshold = 8 - enchLevel;

        // ── Shards audessus de la cible ───────────────────────────────────────
        int shardCount = stacks;
        // One shard per current stack, each removed 25 ticks later. The ring radius and shard size
        // grow with stacks: 0.51 and 0.185 at 1 stack.
        int rt = tick + 25;
        for (int i = 0; i < shardCount; i++) {
            // max(1, ...) guards the division; the count is already at least 1 here, because
            // data[0] was just incremented.
            double angle = 2 * Math.PI / Math.max(1, shardCount) * i;
            double r = 0.45 + stacks * 0.06;
            Display.BlockDisplay shard = DisplayEntityHelper.spawnBlock(
                    level,
                    pos.x + Math.cos(angle) * r,
                    pos.y + 1.2 + i * 0.15,
                    pos.z + Math.sin(angle) * r,
                    0.16f + stacks * 0.025f,
                    Blocks.BLUE_ICE.defaultBlockState());
            TIMED_ENTITIES.add(new TimedEntity(shard.getUUID(), level.dimension(), rt, false));
        }

        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.x, pos.y + 1.2, pos.z, 3 + stacks, 0.18, 0.3, 0.18, 0.04);

        // At the threshold the map entry is removed and the array zeroed, so the next hit starts a
        // fresh count from a new array.
        if (stacks >= threshold) {
            // ── EXPLOSION ────────────────────────────────────────────────────
            FROZEN_HEART_STACKS.remove(uid);
            data[0] = 0;
            // Level 2: radius 5. Every living entity in range except the attacker, the target
            // included, takes 4 freeze damage, gets slowness at amplifier 2 for 120 ticks and
            // gains 140 freeze ticks, capped one below full freeze.
            double radius = 3.0 + enchLevel * 1.0;

            // Dégâts + secondary freeze dans toute la zone
            level.getEntitiesOfClass(LivingEntity.class,
                            new AABB(pos.x - radius, pos.y - 2, pos.z - radius,
                                     pos.x + radius, pos.y + 4, pos.z + radius),
                            e -> e != attacker && e.distanceToSqr(pos.x, pos.y, pos.z) <= radius * radius)
                    .forEach(e -> {
                        e.hurt(level.damageSources().freeze(), 3.0f + enchLevel * 1.5f);
                        e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80 + enchLevel * 20, 2, false, true));
                        e.setTicksFrozen(Math.min(e.getTicksFrozen() + 140, e.getTicksRequiredToFreeze() - 1));
                    });

            // Stalagmites de l'explosion
            int spikeCount = 8 + enchLevel * 2;
            // Explosion spikes: 8 + 2 per level, placed at 0.4 to 0.8 of the radius and removed 40
            // + 8 per level ticks later.
            int removeTick = tick + 40 + enchLevel * 8;
            for (int i = 0; i < spikeCount; i++) {
                double angle = 2 * Math.PI / spikeCount * i + RAND.nextDouble() * 0.3;
                double dist  = radius * (0.4 + RAND.nextDouble() * 0.4);
                double sx    = pos.x + Math.cos(angle) * dist;
                double sz    = pos.z + Math.sin(angle) * dist;

                BlockPos gc = BlockPos.containing(sx, pos.y + 0.5, sz);
                while (gc.getY() > pos.y - 3.0 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
                double sy = gc.getY() + 0.01;

                List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                        level, sx, sy, sz,
                        0.4F + RAND.nextFloat() * 0.18F,
                        1.8F + RAND.nextFloat() * 0.9F + enchLevel * 0.3F,
                        (float) angle, 0.14F + RAND.nextFloat() * 0.1F,
                        Blocks.BLUE_ICE.defaultBlockState());
                boolean first = true;
                for (Display.BlockDisplay seg : segs) {
                    TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), level.dimension(), removeTick, first));
                    first = false;
                }
            }

            spawnIceShatter(level, pos);
            level.sendParticles(ParticleTypes.SNOWFLAKE,
                    pos.x, pos.y + 1.0, pos.z, 60, radius * 0.4, 0.6, radius * 0.4, 0.14);
            level.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.PLAYER_HURT_FREEZE, SoundSource.HOSTILE, 2.5F, 0.32F);
            level.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 2.0F, 0.48F);
        } else {
            // Below the threshold the glass sound gets louder and lower with each stack: at 3
            // stacks the volume is 0.6 and the pitch 1.25.
            level.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.3F + stacks * 0.1F,
                    1.4F - stacks * 0.05F);
        }
    }

    // =========================================================================
    // AVALANCHE
    // Des blocs de glace tombent du ciel sur la cible.
    // Des FallingBlockEntity gelés font des dégâts à l'impact + une trainée de particules neigeuses.
    // =========================================================================

    private static void applyAvalanche(ServerLevel level, ItemStack weapon,
                                        LivingEntity target, LivingEntity attacker, int tick) {
        int enchLevel = getEnchantLevel(level, weapon, ModEnchantments.AVALANCHE);
        if (enchLevel == 0) return;
        // 120-tick cooldown per attacker.
        if (!cooldown(attacker.getUUID(), "avalanche", tick, 120)) return;

        Vec3 pos = target.position();
        // Hauteur d'apparition et nombre de blocs croissent avec le niveau
        double spawnY = pos.y + 12.0 + enchLevel * 2.5;
        // Level 2: blocks appear 17 above the target's feet, 7 of them, scattered up to ±1.85
        // blocks on each horizontal axis, since the spread is 2.5 + 0.6 per level times a value in
        // (-0.5, 0.5).
        int blockCount = 3 + enchLevel * 2;

        for (int i = 0; i < blockCount; i++) {
            double ox = (RAND.nextDouble() - 0.5) * (2.5 + enchLevel * 0.6);
            double oz = (RAND.nextDouble() - 0.5) * (2.5 + enchLevel * 0.6);

            // FallingBlockEntity gelé qui fait des dégâts à l'impact
            BlockState fallingState = RAND.nextBoolean()
                    ? Blocks.BLUE_ICE.defaultBlockState()
                    : Blocks.PACKED_ICE.defaultBlockState();

            // airPos is the block containing the spawn point. Under a ceiling fewer than
            // blockCount blocks fall, and the trail below is drawn only for blocks that did.
            BlockPos airPos = BlockPos.containing(pos.x + ox, spawnY, pos.z + oz);
            // fall() takes the place of the block there, so a block falls only from air.
            if (!level.getBlockState(airPos).isAir()) continue;
            FallingBlockEntity falling = FallingBlockEntity.fall(level, airPos, fallingState);
            // With dropItem off, a falling block that cannot settle as a block leaves no item
            // behind.
            falling.dropItem = false;
            // Damage per block fallen, with a cap: level 2 deals 2.4 per block fallen, up to 10.
            falling.setHurtsEntities(1.2f + 0.6f * enchLevel, 5 * enchLevel);

            // Trainée de particules vers le bas
            for (int h = 0; h < 6; h++) {
                // Six points from the spawn height down toward the feet. With 17 blocks to cover,
                // they sit 17/6 blocks apart, and the lowest is still 17/6 above the feet.
                double trailY = spawnY - h * (spawnY - pos.y) / 6.0;
                level.sendParticles(ParticleTypes.SNOWFLAKE,
                        pos.x + ox, trailY, pos.z + oz, 3, 0.25, 0.3, 0.25, 0.03);
            }
        }

        // Particules au sol
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BLUE_ICE.defaultBlockState()),
                pos.x, pos.y + 0.2, pos.z, 40, 1.5, 0.3, 1.5, 0.45F);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.x, pos.y + 1.0, pos.z, 35, 2.0, 1.5, 2.0, 0.1);

        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 1.4F, 0.3F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.0F, 0.6F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.POWDER_SNOW_PLACE, SoundSource.BLOCKS, 1.8F, 0.5F);
    }

    // =========================================================================
    // SOUL FROST
    // Gêne la cible (mining fatigue + slowness).
    // Soigne l'attaquant et trace une trainée d'âmes de la cible vers lui.
    // =========================================================================

    private static void applySoulFrost(ServerLevel level, ItemStack weapon,
                                        LivingEntity target, LivingEntity attacker, int tick) {
        int enchLevel = getEnchantLevel(level, weapon, ModEnchantments.SOUL_FROST);
        if (enchLevel == 0) return;
        // 80-tick cooldown per attacker. Slowness below uses amplifier 2 + level; mining fatigue
        // stays at amplifier 1.
        if (!cooldown(attacker.getUUID(), "soul_frost", tick, 80)) return;

        // Debuff
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                60 + enchLevel * 20, 2 + enchLevel, false, true));
        target.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE,
                60 + enchLevel * 15, 1, false, true));

        Vec3 tPos = target.position();
        Vec3 aPos = attacker.position();

        // ── Draine la vie — spirale de shards packed-ice autour de la cible ───
        int removeTick = tick + 30;
        // The heal is applied at once whenever the cooldown allows the proc: 1.5 at level 1, 2 at
        // level 2.
        float healAmount = 1.0f + enchLevel * 0.5f;
        attacker.heal(healAmount);

        // 6 + level shards climb one turn of a spiral. Heights step by 2.5 / count, so the top
        // shard sits just under 2.5 blocks above the lowest. All are removed 30 ticks later.
        int spiralCount = 6 + enchLevel;
        for (int i = 0; i < spiralCount; i++) {
            double angle  = 2 * Math.PI / spiralCount * i;
            double r      = 0.55 + RAND.nextDouble() * 0.2;
            double heightOff = i * (2.5 / spiralCount); // monte en spirale
            Display.BlockDisplay shard = DisplayEntityHelper.spawnBlock(
                    level,
                    tPos.x + Math.cos(angle) * r,
                    tPos.y + 0.3 + heightOff,
                    tPos.z + Math.sin(angle) * r,
                    0.22f,
                    Blocks.PACKED_ICE.defaultBlockState());
            TIMED_ENTITIES.add(new TimedEntity(shard.getUUID(), level.dimension(), removeTick, false));
        }

        // Particules de trainée vers le joueur
        Vec3 diff = aPos.subtract(tPos).normalize();
        // Eight soul puffs along a fixed 3-block line from the target toward the attacker, at
        // fractions 0 to 7/8, whatever the real distance between them.
        for (int i = 0; i < 8; i++) {
            double t = (double) i / 8;
            level.sendParticles(ParticleTypes.SOUL,
                    tPos.x + diff.x * t * 3, tPos.y + 1.2 + diff.y * t * 3, tPos.z + diff.z * t * 3,
                    2, 0.1, 0.1, 0.1, 0.02);
        }

        // Orbes protecteurs constellés au joueur
        int orbRt = tick + 20;
        // Four orbs at 90-degree steps, half a block around the attacker at random heights between
        // 1.0 and 1.5, removed after 20 ticks.
        for (int i = 0; i < 4; i++) {
            double angle = Math.PI / 2 * i;
            Display.BlockDisplay orb = DisplayEntityHelper.spawnBlock(
                    level,
                    aPos.x + Math.cos(angle) * 0.5,
                    aPos.y + 1.0 + RAND.nextDouble() * 0.5,
                    aPos.z + Math.sin(angle) * 0.5,
                    0.18f,
                    Blocks.BLUE_ICE.defaultBlockState());
            TIMED_ENTITIES.add(new TimedEntity(orb.getUUID(), level.dimension(), orbRt, false));
        }

        level.sendParticles(ParticleTypes.SNOWFLAKE,
                tPos.x, tPos.y + 1.2, tPos.z, 20, 0.35, 0.7, 0.35, 0.07);
        level.sendParticles(ParticleTypes.WHITE_ASH,
                tPos.x, tPos.y + 1.5, tPos.z, 25, 0.4, 0.8, 0.4, 0.02);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BLUE_ICE.defaultBlockState()),
                tPos.x, tPos.y + 1.0, tPos.z, 12, 0.25, 0.4, 0.25, 0.1);

        level.playSound(null, tPos.x, tPos.y, tPos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 1.5F, 0.28F);
        level.playSound(null, tPos.x, tPos.y, tPos.z,
                SoundEvents.AMBIENT_CAVE.value(), SoundSource.PLAYERS, 0.6F, 0.38F);
    }

    // =========================================================================
    // ICE LANCE (Melee) — Trident enchanté
    // Stalagmite massive + knockback vers le haut + slowness.
    // =========================================================================

    private static void applyIceLanceMelee(ServerLevel level, ItemStack weapon,
                                            LivingEntity target, LivingEntity attacker, int tick) {
        // Only a trident qualifies, checked before the enchantment lookup.
        if (!weapon.is(Items.TRIDENT)) return;

        int enchLevel = getEnchantLevel(level, weapon, ModEnchantments.ICE_LANCE);
        if (enchLevel == 0) return;
        // 40-tick cooldown, the shortest of the cooldowns used here.
        if (!cooldown(attacker.getUUID(), "ice_lance_melee", tick, 40)) return;

        // Slowness
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40 + enchLevel * 15, enchLevel, false, true));

        // Knockback vers l'avant et le haut
        Vec3 dir = target.position().subtract(attacker.position()).normalize();
        // dir is the full 3D unit vector from attacker to target. It is scaled to 0.5 + 0.1 per
        // level and 0.3 + 0.1 per level is added straight up, so level 2 pushes 0.7 along dir plus
        // 0.5 upward.
        Vec3 knockDir = dir.scale(0.5 + enchLevel * 0.1).add(0, 0.3 + enchLevel * 0.1, 0);
        target.setDeltaMovement(target.getDeltaMovement().add(knockDir));
        // hurtMarked flags the entity so that the changed velocity is sent to clients.
        target.hurtMarked = true;

        // Stalagmite directionnelle
        Vec3 pos = target.position();
        int removeTick = tick + 20 + enchLevel * 5;
        // The ground is looked up 0.8 blocks beyond the target along dir, and the spike is spawned
        // 0.7 beyond, with the ground search limited to 2 below the feet.
        BlockPos gc = BlockPos.containing(pos.x + dir.x * 0.8, pos.y + 0.5, pos.z + dir.z * 0.8);
        while (gc.getY() > pos.y - 2.0 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
        double sy = gc.getY() + 0.01;

        // atan2(z, x) is the horizontal heading of dir, used as the tilt direction.
        float tiltDir = (float) Math.atan2(dir.z, dir.x);
        List<Display.BlockDisplay> spike = DisplayEntityHelper.spawnStalagmite(
                level,
                pos.x + dir.x * 0.7, sy, pos.z + dir.z * 0.7,
                0.55f + enchLevel * 0.08f,
                2.4f  + enchLevel * 0.4f,
                tiltDir, 0.22f + enchLevel * 0.05f,
                Blocks.BLUE_ICE.defaultBlockState());
        boolean first = true;
        for (Display.BlockDisplay seg : spike) {
            TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), level.dimension(), removeTick, first));
            first = false;
        }

        spawnIceBurst(level, pos, 22);
        playIceCrack(level, pos);
        playFreeze(level, pos);
    }

    // =========================================================================
    // ICE LANCE (Projectile) — Trident enchanté lancé
    // Crée une barrière de pics de glace face à la cible à l'impact.
    // =========================================================================

    private static void applyIceLanceThrow(ServerLevel level, ThrownTrident trident,
                                            LivingEntity target, int enchLevel) {
        Vec3 pos = target.position();
        // Removal is timed from the server tick at impact: 30 + 8 per level ticks.
        int removeTick = level.getServer().getTickCount() + 30 + enchLevel * 8;

        // ── Mur de pics de glace face au trajet du trident ────────────────────
        Vec3 tridentDir = trident.getDeltaMovement().normalize();
        // Perpendiculaire au trajet du trident pour placer le mur
        Vec3 perp = new Vec3(-tridentDir.z, 0, tridentDir.x).normalize();

        // Level 1: 5 spikes spread over t = -1.9 to 1.9 along the perpendicular, in steps of 0.95,
        // each jittered by ±0.15. The caller passes only a level above 0, so wallCount - 1 is at
        // least 4 and the step never divides by zero.
        int wallCount = 4 + enchLevel;
        double wallWidth = 1.5 + enchLevel * 0.4;
        for (int i = 0; i < wallCount; i++) {
            double t   = -wallWidth + (wallWidth * 2 / (wallCount - 1)) * i + (RAND.nextDouble() - 0.5) * 0.3;
            double sx  = pos.x + perp.x * t;
            double sz  = pos.z + perp.z * t;

            BlockPos gc = BlockPos.containing(sx, pos.y + 0.5, sz);
            while (gc.getY() > pos.y - 2.0 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
            double sy = gc.getY() + 0.01;

            float w = 0.42F + RAND.nextFloat() * 0.2F;
            float h = 2.2F  + RAND.nextFloat() * 0.8F + enchLevel * 0.4F;
            // Every wall spike tilts along the trident's horizontal heading, not along its own
            // position.
            float tiltDir = (float) Math.atan2(tridentDir.z, tridentDir.x);
            List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                    level, sx, sy, sz, w, h,
                    tiltDir, 0.15F + RAND.nextFloat() * 0.08F,
                    Blocks.BLUE_ICE.defaultBlockState());
            boolean first = true;
            for (Display.BlockDisplay seg : segs) {
                TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), level.dimension(), removeTick, first));
                first = false;
            }
        }

        // Knockback vertical
        Vec3 knockUp = new Vec3((RAND.nextDouble() - 0.5) * 0.4, 0.6 + enchLevel * 0.15,
                                (RAND.nextDouble() - 0.5) * 0.4);
        // A random horizontal nudge of up to ±0.2 on each axis, plus 0.6 + 0.15 per level upward.
        target.setDeltaMovement(target.getDeltaMovement().add(knockUp));
        target.hurtMarked = true;
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60 + enchLevel * 20, 2, false, true));

        spawnIceShatter(level, pos);
        playIceShatter(level, pos);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 0.8F, 1.5F);
    }

    // =========================================================================
    // ARCTIC ARROW — Crossbow / Bow
    // Impact génère une tempête de neige AoE + slowness.
    // =========================================================================

    private static void applyArcticArrowImpact(ServerLevel level, AbstractArrow arrow, LivingEntity target) {
        // Récupère l'enchant sur l'arc du tireur
        if (!(arrow.getOwner() instanceof LivingEntity shooter)) return;
        // The level is read from the shooter's hands at impact time. A bow or crossbow without the
        // enchantment in one hand leaves the loop running, so the other hand is still checked.
        int enchLevel = 0;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack item = shooter.getItemInHand(hand);
            if (item.is(Items.BOW) || item.is(Items.CROSSBOW)) {
                enchLevel = getEnchantLevel(level, item, ModEnchantments.ARCTIC_ARROW);
                if (enchLevel > 0) break;
            }
        }
        // Nothing happens if the shooter no longer holds a bow or crossbow with this enchantment.
        if (enchLevel == 0) return;

        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                60 + enchLevel * 20, enchLevel, false, true));
        // Le lvl3 gèle directement au-delà du seuil (ticksFrozen > requiredToFreeze)
        if (enchLevel >= 3) {
            // From level 3, freeze is set 40 ticks past the threshold, which makes the target
            // fully frozen. Every other freeze in this class stops one tick short of that.
            target.setTicksFrozen(target.getTicksRequiredToFreeze() + 40);
        } else {
            // Below level 3, freeze rises by 120 per level, capped one below full freeze.
            target.setTicksFrozen(Math.min(
                    target.getTicksFrozen() + 120 * enchLevel,
                    target.getTicksRequiredToFreeze() - 1));
        }

        Vec3 pos = target.position();
        // Stalagmites here are removed 20 + 5 per level ticks after the hit.
        int removeTick = level.getServer().getTickCount() + 20 + enchLevel * 5;

        // Stalagmites autour de l'impact
        for (int i = 0; i < 4 + enchLevel; i++) {
            // 4 + level packed-ice spikes, evenly spaced 0.5 to 0.9 blocks from the target, with
            // the ground search limited to 2 below the feet.
            double angle = 2 * Math.PI / (4 + enchLevel) * i;
            double dist  = 0.5 + RAND.nextDouble() * 0.4;
            double sx    = pos.x + Math.cos(angle) * dist;
            double sz    = pos.z + Math.sin(angle) * dist;
            BlockPos gc = BlockPos.containing(sx, pos.y + 0.5, sz);
            while (gc.getY() > pos.y - 2.0 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
            double sy = gc.getY() + 0.01;
            float w = 0.28F + RAND.nextFloat() * 0.14F;
            float h = 1.1F + RAND.nextFloat() * 0.5F + enchLevel * 0.2F;
            List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                    level, sx, sy, sz, w, h, (float) angle, 0.12F + RAND.nextFloat() * 0.1F,
                    Blocks.PACKED_ICE.defaultBlockState());
            boolean first = true;
            for (Display.BlockDisplay seg : segs) {
                TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), level.dimension(), removeTick, first));
                first = false;
            }
        }

        spawnIceBurst(level, pos, 28);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.x, pos.y + 1.0, pos.z, 30, 0.8, 0.7, 0.8, 0.13);
        playBlizzard(level, pos);
        playIceCrack(level, pos);
    }

    // =========================================================================
    // FROSTBOMB
    // Chaque coup porté pose un piège près de la cible. Frapper le piège
    // l'active → explosion de glace + stalagmites + gel AoE + dégâts.
    // Entité Interaction = hitbox invisible de 0.55 x 0.55.
    // =========================================================================

    private static void applyFrostbomb(ServerLevel level, ItemStack weapon,
                                        LivingEntity target, LivingEntity attacker, int tick) {
        int enchLevel = getEnchantLevel(level, weapon, ModEnchantments.FROSTBOMB);
        if (enchLevel == 0) return;
        // 120-tick cooldown per attacker. Each proc places one trap at a random bearing, 1.0 to
        // 2.2 blocks from the target.
        if (!cooldown(attacker.getUUID(), "frostbomb", tick, 120)) return;

        // ── Position : juste à côté de la cible ───────────────────────────────
        Vec3 tPos = target.position();
        double angle = RAND.nextDouble() * Math.PI * 2;
        double dist  = 1.0 + RAND.nextDouble() * 1.2;
        double bx    = tPos.x + Math.cos(angle) * dist;
        double bz    = tPos.z + Math.sin(angle) * dist;

        // Trouve le sol
        BlockPos gc = BlockPos.containing(bx, tPos.y + 0.5, bz);
        while (gc.getY() > tPos.y - 4.0 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
        // This ground search goes down to 4 below the target's feet, one block further than most
        // handlers.
        double by = gc.getY() + 0.01;

        // ── Interaction entity invisible ──────────────────────────────────────
        Interaction interaction = new Interaction(EntityType.INTERACTION, level);
        interaction.setPos(bx, by, bz);
        // Taille de la hitbox (≈ demi-bloc)
        CompoundTag nbt = new CompoundTag();
        nbt.putFloat("width",  0.55f);
        nbt.putFloat("height", 0.55f);
        nbt.putBoolean("response", true);
        // load applies the size tag to the hitbox. setPos is called again afterwards so the entity
        // ends up at the trap position whatever load did to it.
        interaction.load(nbt);
        interaction.setPos(bx, by, bz);
        // The Interaction is the entity the player actually strikes, and attackInteraction finds
        // the trap through this entity's UUID.
        level.addFreshEntity(interaction);

        // ── Display cube bleu-glaçon ──────────────────────────────────────────
        Display.BlockDisplay cube = DisplayEntityHelper.spawnBlock(
                level, bx, by + 0.1, bz, 0.45f, Blocks.BLUE_ICE.defaultBlockState());

        // ── Enregistre le trap ────────────────────────────────────────────────
        int expireTick = tick + 40 + enchLevel * 8;
        // Level 2: the trap lasts 56 ticks. The cube is not put in TIMED_ENTITIES; it is discarded
        // either when the trap is triggered or when serverTick expires it.
        FROSTBOMBS.put(interaction.getUUID(), new FrostbombTrap(
                attacker.getUUID(), enchLevel, cube.getUUID(), level.dimension(), expireTick));

        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BLUE_ICE.defaultBlockState()),
                bx, by + 0.5, bz, 25, 0.3, 0.3, 0.3, 0.3F);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                bx, by + 0.7, bz, 12, 0.3, 0.4, 0.3, 0.06);
        level.playSound(null, bx, by, bz, SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.9F, 1.6F);
        level.playSound(null, bx, by, bz,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 0.8F, 1.2F);
    }

    /** Déclenché quand une frostbomb est frappée. */
    private static void detonateFrostbomb(ServerLevel level, Vec3 pos, FrostbombTrap trap) {
        int enchLevel = trap.enchLevel();
        // Level 2: radius 6.5, 20 outer spikes at 0.35 to 1.0 of the radius, 9 inner packed-ice
        // spikes within 1.5 blocks, 9 freeze damage to each entity hit, and everything removed 65
        // ticks later.
        double radius = 4.5 + enchLevel * 1.0;
        int tick = level.getServer().getTickCount();
        int removeTick = tick + 45 + enchLevel * 10;

        // ── Stalagmites ───────────────────────────────────────────────────────
        int spikeCount = 12 + enchLevel * 4;
        for (int i = 0; i < spikeCount; i++) {
            double a = 2 * Math.PI / spikeCount * i + RAND.nextDouble() * 0.4;
            double d = radius * (0.35 + RAND.nextDouble() * 0.65);
            double sx = pos.x + Math.cos(a) * d;
            double sz = pos.z + Math.sin(a) * d;
            BlockPos gc = BlockPos.containing(sx, pos.y + 0.5, sz);
            while (gc.getY() > pos.y - 4 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
            double sy = gc.getY() + 0.01;
            float w = 0.45F + RAND.nextFloat() * 0.22F;
            float h = 2.0F  + RAND.nextFloat() * 1.2F + enchLevel * 0.4F;
            List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                    level, sx, sy, sz, w, h, (float) a, 0.12F + RAND.nextFloat() * 0.12F,
                    Blocks.BLUE_ICE.defaultBlockState());
            boolean first = true;
            for (Display.BlockDisplay seg : segs) {
                TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), level.dimension(), removeTick, first));
                first = false;
            }
        }

        // Stalagmites internes (directement sous la zone d'explosion)
        int innerCount = 5 + enchLevel * 2;
        for (int i = 0; i < innerCount; i++) {
            double a  = RAND.nextDouble() * Math.PI * 2;
            double d  = RAND.nextDouble() * 1.5;
            double sx = pos.x + Math.cos(a) * d;
            double sz = pos.z + Math.sin(a) * d;
            BlockPos gc = BlockPos.containing(sx, pos.y + 0.5, sz);
            while (gc.getY() > pos.y - 4 && level.getBlockState(gc.below()).isAir()) gc = gc.below();
            double sy = gc.getY() + 0.01;
            float w = 0.35F + RAND.nextFloat() * 0.18F;
            float h = 1.5F  + RAND.nextFloat() * 0.8F;
            List<Display.BlockDisplay> segs = DisplayEntityHelper.spawnStalagmite(
                    level, sx, sy, sz, w, h, (float) a, 0.06F + RAND.nextFloat() * 0.1F,
                    Blocks.PACKED_ICE.defaultBlockState());
            boolean first = true;
            for (Display.BlockDisplay seg : segs) {
                TIMED_ENTITIES.add(new TimedEntity(seg.getUUID(), level.dimension(), removeTick, first));
                first = false;
            }
        }

        // ── Dégâts + gel AoE (le poseur du piège est exempt) ─────────────────
        level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(pos.x - radius, pos.y - 2, pos.z - radius,
                                 pos.x + radius, pos.y + 4, pos.z + radius),
                        e -> e.distanceToSqr(pos.x, pos.y, pos.z) <= radius * radius
                             && !e.getUUID().equals(trap.attackerUUID()))
                .forEach(e -> {
                    // The placer is exempt through the UUID stored in the trap record, which needs
                    // no live attacker reference; the target of the original hit gets no
                    // exemption.
                    e.hurt(level.damageSources().freeze(), 5.0f + enchLevel * 2.0f);
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80 + enchLevel * 20, 2, false, true));
                    // Adds 160 freeze ticks, capped one below full freeze.
                    e.setTicksFrozen(Math.min(e.getTicksFrozen() + 160, e.getTicksRequiredToFreeze() - 1));
                });

        // ── Particules + sons ─────────────────────────────────────────────────
        spawnIceShatter(level, pos);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.x, pos.y + 1.0, pos.z, 80, radius * 0.4, 0.8, radius * 0.4, 0.16);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BLUE_ICE.defaultBlockState()),
                pos.x, pos.y + 0.5, pos.z, 60, 1.0, 0.5, 1.0, 0.55F);
        level.sendParticles(ParticleTypes.SOUL,
                pos.x, pos.y + 0.5, pos.z, 20, radius * 0.3, 0.6, radius * 0.3, 0.08);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 3.0F, 0.28F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 2.5F, 0.42F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.POWDER_SNOW_PLACE, SoundSource.BLOCKS, 2.0F, 0.45F);
    }

    // =========================================================================
    // HELPERS VISUELS
    // =========================================================================

    private static void spawnIceRing(ServerLevel level, Vec3 center, double radius, int count) {
        // count points evenly spaced on a horizontal circle, each emitting 3 snowflakes 0.15 above
        // the centre's Y.
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI / count * i;
            double x = center.x + radius * Math.cos(angle);
            double z = center.z + radius * Math.sin(angle);
            level.sendParticles(ParticleTypes.SNOWFLAKE, x, center.y + 0.15, z, 3, 0.1, 0.2, 0.1, 0.03);
        }
    }

    /**
     * Integer division sets the smaller counts: 28 gives 14 block particles and 9 ash; 22 gives 11
     * and 7.
     */
    private static void spawnIceBurst(ServerLevel level, Vec3 pos, int count) {
        level.sendParticles(ParticleTypes.SNOWFLAKE, pos.x, pos.y + 1.0, pos.z, count, 0.5, 0.5, 0.5, 0.16);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.PACKED_ICE.defaultBlockState()),
                pos.x, pos.y + 0.5, pos.z, count / 2, 0.35, 0.3, 0.35, 0.1);
        level.sendParticles(ParticleTypes.WHITE_ASH,
                pos.x, pos.y + 1.0, pos.z, count / 3, 0.4, 0.4, 0.4, 0.02);
    }

    /**
     * A fixed-size burst centred one block above pos, used where a mark is consumed, an explosion
     * goes off or a stalagmite is removed with withShatter.
     */
    private static void spawnIceShatter(ServerLevel level, Vec3 pos) {
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BLUE_ICE.defaultBlockState()),
                pos.x, pos.y + 1.0, pos.z, 55, 0.55, 0.75, 0.55, 0.38);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.x, pos.y + 1.0, pos.z, 45, 0.65, 0.85, 0.65, 0.22);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.PACKED_ICE.defaultBlockState()),
                pos.x, pos.y + 1.0, pos.z, 28, 0.45, 0.55, 0.45, 0.28);
    }

    /**
     * Pitch varies randomly between 1.15 and 1.45.
     */
    private static void playIceCrack(ServerLevel level, Vec3 pos) {
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.9F, 1.15F + RAND.nextFloat() * 0.3F);
    }

    /**
     * Pitch varies randomly between 0.9 and 1.1.
     */
    private static void playFreeze(ServerLevel level, Vec3 pos) {
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 1.0F, 0.9F + RAND.nextFloat() * 0.2F);
    }

    private static void playBlizzard(ServerLevel level, Vec3 pos) {
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.POWDER_SNOW_PLACE, SoundSource.PLAYERS, 1.1F, 0.65F);
    }

    private static void playIceShatter(ServerLevel level, Vec3 pos) {
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.8F, 0.55F);
        level.playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 1.2F, 0.45F);
    }

    // =========================================================================
    // HELPERS INTERNES
    // =========================================================================

    private static int getEnchantLevel(ServerLevel level, ItemStack stack,
                                        ResourceKey<Enchantment> key) {
        // Resolves the key in this level's enchantment registry. An unregistered key gives an
        // empty Optional and so 0, while a missing registry makes lookupOrThrow throw.
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(key)
                .map(h -> EnchantmentHelper.getItemEnchantmentLevel(h, stack))
                .orElse(0);
    }

    private static boolean cooldown(UUID player, String name, int tick, int ticks) {
        // One inner map per attacker UUID, from effect name to the tick of its last proc; a name
        // never used counts as last used at tick 0.
        Map<String, Integer> map = COOLDOWNS.computeIfAbsent(player, k -> new HashMap<>());
        // Example with ticks 80: last proc at 1000, so tick 1079 gives 79 < 80 and returns false,
        // while tick 1080 records 1080 and returns true. A refused call records nothing, so it
        // does not extend the wait.
        if (tick - map.getOrDefault(name, 0) < ticks) return false;
        map.put(name, tick);
        return true;
    }
}
