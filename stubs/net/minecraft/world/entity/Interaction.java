// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's, this reads only the size and the response flag, not the saved last attack or
 * interaction.
 */
public class Interaction extends Entity {
    private float width = 1.0f;
    private float height = 1.0f;
    private boolean response;

    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        width = tag.getFloatOr("width", width);
        height = tag.getFloatOr("height", height);
        response = tag.getBooleanOr("response", response);
    }

    public float getWidth() { return width; }
    public boolean getResponse() { return response; }
}
