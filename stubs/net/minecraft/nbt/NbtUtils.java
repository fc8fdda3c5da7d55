// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.nbt;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", state.getBlock().toString());
        return tag;
    }

    public static BlockState readBlockState(CompoundTag tag) {
        return Blocks.byName(tag.getStringOr("Name", "minecraft:air")).defaultBlockState();
    }
}
