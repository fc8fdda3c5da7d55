// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Both holders here are direct and have no registry key, while Minecraft registers these sounds.
 */
public final class SoundEvents {
    public static final SoundEvent GLASS_BREAK = new SoundEvent("block.glass.break");
    public static final SoundEvent PLAYER_HURT_FREEZE = new SoundEvent("entity.player.hurt_freeze");
    public static final SoundEvent POWDER_SNOW_PLACE = new SoundEvent("block.powder_snow.place");
    public static final Holder<SoundEvent> AMBIENT_CAVE = Holder.direct(new SoundEvent("ambient.cave"));
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(new SoundEvent("item.trident.thunder"));

    private SoundEvents() {}
}
