// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
    /**
     * The zombie and arrow types are typed as LivingEntity and AbstractArrow here, whereas
     * Minecraft's make Zombie and Arrow entities.
     */
    public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>("zombie");
    public static final EntityType<AbstractArrow> ARROW = new EntityType<>("arrow");
    public static final EntityType<ThrownTrident> TRIDENT = new EntityType<>("trident");
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = new EntityType<>("block_display");
    public static final EntityType<Interaction> INTERACTION = new EntityType<>("interaction");
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = new EntityType<>("falling_block");

    private final String name;

    private EntityType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
