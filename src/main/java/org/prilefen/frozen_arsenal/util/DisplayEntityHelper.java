package org.prilefen.frozen_arsenal.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Helper de décors à base de BlockDisplay : les formes sont assemblées
 * à partir de cubes mis à l'échelle et configurés via un {@link CompoundTag}.
 */
public class DisplayEntityHelper {

    /** Teinte bleue glaciale. */
    private static final int GLOW_COLOR = 0x99DDFF;
    /**
     * Copied into every display as view_range.
     */
    private static final float VIEW_RANGE = 8.0f;

    /**
     * Empty on purpose. Calling it only forces the class to load during mod construction.
     */
    public static void init() { }

    public static boolean isAvailable() {
        return true;
    }

    /**
     * 4 cubes empilés, de plus en plus étroits, pour imiter une stalagmite.
     * La base est posée en (x, y, z) ; la colonne penche dans la direction
     * tiltDirAngle selon l'angle tiltAmount.
     */
    public static List<Display.BlockDisplay> spawnStalagmite(ServerLevel level, double x, double y, double z,
                                                             float baseWidth, float totalHeight,
                                                             float tiltDirAngle, float tiltAmount,
                                                             BlockState state) {

        List<Display.BlockDisplay> disp = new ArrayList<>(4);
        // Le premier segment est le plus large (base ancrée à y), les suivants se réduisent.
        // Profil fixe et régulier : pas de randomness, même forme à chaque spawn.
        // (widthFactor, heightFactor relative à totalHeight)
        float[][] shape = {
                {1.00f, 0.32f},
                {0.65f, 0.28f},
                {0.35f, 0.24f},
                {0.14f, 0.16f}
        };

        // cumH is the base height of the current segment. The height factors sum to 1.00, so the
        // last segment ends at y + totalHeight. With totalHeight 2, the bases sit at 0, 0.64, 1.2
        // and 1.68.
        float cumH = 0f;
        // Angles are in radians, as Math.cos and Math.sin expect.
        double tiltCosDir = Math.cos(tiltDirAngle);
        double tiltSinDir = Math.sin(tiltDirAngle);
        for (float[] seg : shape) {
            float segWidth = baseWidth * seg[0];
            float segHeight = totalHeight * seg[1];
            double midH = cumH + segHeight * 0.5;
            // The shift grows with each segment's mid height, so upper segments lean further out.
            // With midH 1 and tiltAmount 0.1, the shift is about 0.1 blocks. A tiltAmount of 0
            // keeps the column vertical.
            double offsetX = midH * Math.tan(tiltAmount) * tiltCosDir;
            double offsetZ = midH * Math.tan(tiltAmount) * tiltSinDir;
            // A translation of minus half the width centres the cube on x and z, with its bottom
            // resting at the given height.
            Display.BlockDisplay display = makeBlockDisplay(level, state,
                    -segWidth / 2f, 0f, -segWidth / 2f,
                    segWidth, segHeight, segWidth);
            display.setPos(x + offsetX, y + cumH, z + offsetZ);
            display.setNoGravity(true);
            display.setInvulnerable(true);
            level.addFreshEntity(display);
            disp.add(display);
            cumH += segHeight;
        }
        return disp;
    }

    /**
     * Spawns a single cube of side scale, centred on x and z, with its bottom at y.
     */
    public static Display.BlockDisplay spawnBlock(ServerLevel level, double x, double y, double z,
                                                  float scale, BlockState state) {
        Display.BlockDisplay display = makeBlockDisplay(level, state,
                -scale / 2f, 0f, -scale / 2f,
                scale, scale, scale);
        display.setPos(x, y, z);
        display.setNoGravity(true);
        display.setInvulnerable(true);
        level.addFreshEntity(display);
        return display;
    }

    /**
     * Construit un BlockDisplay via un {@link CompoundTag} chargé dans
     * l'entité (méthode {@code load}).
     */
    private static Display.BlockDisplay makeBlockDisplay(ServerLevel level, BlockState state,
                                                         float transX, float transY, float transZ,
                                                         float scaleX, float scaleY, float scaleZ) {
        // All fields are set through load, so each key must match a name the entity reads when
        // loading.
        Display.BlockDisplay display = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
        CompoundTag transformation = new CompoundTag();
        transformation.put("translation", floats(transX, transY, transZ));
        transformation.put("scale", floats(scaleX, scaleY, scaleZ));
        // The quaternion (0, 0, 0, 1) is the identity, so no rotation is applied.
        transformation.put("left_rotation", floats(0f, 0f, 0f, 1f));
        transformation.put("right_rotation", floats(0f, 0f, 0f, 1f));
        CompoundTag tag = new CompoundTag();
        tag.put("block_state", NbtUtils.writeBlockState(state));
        tag.put("transformation", transformation);
        tag.putInt("glow_color_override", GLOW_COLOR);
        tag.putFloat("view_range", VIEW_RANGE);
        display.load(tag);
        return display;
    }


    private static ListTag floats(float... values) {
        ListTag list = new ListTag();
        for (float v : values) list.add(FloatTag.valueOf(v));
        return list;
    }
}
