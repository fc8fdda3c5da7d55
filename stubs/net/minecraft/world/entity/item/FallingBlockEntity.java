// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState;
    private float fallDamagePerDistance;
    private int fallDamageMax = 40;
    public boolean dropItem = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The falling block takes the place of the block at pos, which is left as air.
     */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        // Minecraft leaves the block's fluid in its place, water for a waterlogged block; this
        // stub always leaves air.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    public void setHurtsEntities(float fallDamagePerDistance, int fallDamageMax) {
        this.fallDamagePerDistance = fallDamagePerDistance;
        this.fallDamageMax = fallDamageMax;
    }

    public BlockState getBlockState() { return blockState; }
    public float getFallDamagePerDistance() { return fallDamagePerDistance; }
    public int getFallDamageMax() { return fallDamageMax; }
}
