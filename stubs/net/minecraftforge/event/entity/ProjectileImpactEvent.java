// Stand-in for Forge 55, which no registry here serves: only what FrozenArsenal calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Event;

public class ProjectileImpactEvent extends Event {
    private final Entity projectile;
    private final HitResult ray;

    public ProjectileImpactEvent(Entity projectile, HitResult ray) {
        this.projectile = projectile;
        this.ray = ray;
    }

    public Entity getEntity() { return projectile; }
    public HitResult getRayTraceResult() { return ray; }
}
