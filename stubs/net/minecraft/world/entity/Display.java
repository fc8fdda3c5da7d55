// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    private float[] translation = {0f, 0f, 0f};
    private float[] scale = {1f, 1f, 1f};
    private float[] leftRotation = {0f, 0f, 0f, 1f};
    private float[] rightRotation = {0f, 0f, 0f, 1f};
    private int glowColorOverride = -1;
    private float viewRange = 1.0f;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Only the compound form is read, and a missing part keeps its old value, whereas
        // Minecraft also accepts sixteen matrix floats and axis-angle rotations.
        tag.getCompound("transformation").ifPresent(t -> {
            translation = floats(t, "translation", translation);
            scale = floats(t, "scale", scale);
            leftRotation = floats(t, "left_rotation", leftRotation);
            rightRotation = floats(t, "right_rotation", rightRotation);
        });
        glowColorOverride = tag.getIntOr("glow_color_override", glowColorOverride);
        viewRange = tag.getFloatOr("view_range", viewRange);
    }

    private static float[] floats(CompoundTag tag, String key, float[] fallback) {
        return tag.getList(key).map(list -> {
            float[] values = new float[fallback.length];
            for (int i = 0; i < values.length; i++) values[i] = list.getFloatOr(i, fallback[i]);
            return values;
        }).orElse(fallback);
    }

    public float[] getTranslation() { return translation.clone(); }
    public float[] getScale() { return scale.clone(); }
    public int getGlowColorOverride() { return glowColorOverride; }

    public static class BlockDisplay extends Display {
        private BlockState blockState = Blocks.AIR.defaultBlockState();

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override
        protected void readAdditionalSaveData(CompoundTag tag) {
            super.readAdditionalSaveData(tag);
            // The state is rebuilt from its name alone, so any block properties in the tag are
            // lost.
            tag.getCompound("block_state").ifPresent(state -> blockState = NbtUtils.readBlockState(state));
        }

        public BlockState getBlockState() { return blockState; }
    }
}
