// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public class AbstractArrow extends Entity {
    private Entity owner;

    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /**
     * As the host handles a hit: Forge's ProjectileImpactEvent first; only then is a living entity
     * that was hit hurt, by a source whose direct entity is the projectile and whose entity the owner.
     */
    public void onHit(HitResult result) {
        if (MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result))) return;
        if (result instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity living) {
            living.hurt(hitSource(), hitDamage());
            discard();
        }
    }

    protected DamageSource hitSource() { return level().damageSources().arrow(this, owner); }
    protected float hitDamage() { return 6.0F; }
}
