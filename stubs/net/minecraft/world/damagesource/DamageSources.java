// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * The sources made here hold only a direct and a causing entity, with no damage type as
 * Minecraft's have.
 */
public class DamageSources {
    public DamageSource freeze() { return new DamageSource(null, null); }
    public DamageSource playerAttack(Player player) { return new DamageSource(player, player); }
    public DamageSource arrow(AbstractArrow arrow, Entity owner) { return new DamageSource(arrow, owner); }
    public DamageSource trident(Entity trident, Entity owner) { return new DamageSource(trident, owner); }
}
