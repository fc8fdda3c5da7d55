/*
 * Forwards Forge game events to IceEnchantmentEngine and writes the engine's answers back onto
 * those events. Tick, join, hurt and death events are only handled on the server: ticks only in
 * the END phase, and the others only when the level is a ServerLevel. The hurt handler replaces
 * the event's damage with the value the engine returns. An attack is canceled whenever the engine
 * returns true for its target. A projectile that hits a living entity is not passed on here, so
 * the engine sees that hit only through the hurt path.
 */
package org.prilefen.frozen_arsenal.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.prilefen.frozen_arsenal.Constants;

/**
 * Relaie les événements Forge vers {@code IceEnchantmentEngine}.
 */
@Mod.EventBusSubscriber(modid = Constants.MOD_ID)
public class IceEnchantmentEvents {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Each server tick posts a START and an END event, so keeping only END calls the engine
        // once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        IceEnchantmentEngine.serverTick(ServerLifecycleHooks.getCurrentServer());
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Joins on a client level are dropped, so the engine only ever receives a ServerLevel
        // here.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            IceEnchantmentEngine.entityJoin(serverLevel, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        // The engine gets the current damage and returns the damage to apply, so returning the
        // same amount leaves the hit unchanged.
        float amount = IceEnchantmentEngine.livingHurt(serverLevel, event.getSource(), event.getEntity(), event.getAmount());
        event.setAmount(amount);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Unlike the other handlers, this one calls the engine before any ServerLevel check.
        if (IceEnchantmentEngine.attackInteraction(event.getTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        IceEnchantmentEngine.livingDeath(serverLevel, event.getSource(), event.getEntity());
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Forge posts the impact before the hit mob is hurt: a mob hit is left to livingHurt.
        if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity) return;
        // Block hits, misses and hits on entities that are not living reach the engine here, with
        // the projectile as the only argument.
        IceEnchantmentEngine.projectileImpact(event.getEntity());
    }
}
