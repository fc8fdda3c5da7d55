// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

public final class Blocks {
    private static final Map<String, Block> BY_NAME = new HashMap<>();

    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block ICE = register("ice");
    public static final Block PACKED_ICE = register("packed_ice");
    public static final Block BLUE_ICE = register("blue_ice");
    public static final Block FROSTED_ICE = register("frosted_ice");
    public static final Block WATER = register("water");

    private Blocks() {}

    private static Block register(String path) {
        Block block = new Block("minecraft:" + path);
        BY_NAME.put(block.toString(), block);
        return block;
    }

    /**
     * The block registered under name, as saved data names it; AIR for an unknown name.
     */
    public static Block byName(String name) {
        return BY_NAME.getOrDefault(name, AIR);
    }
}
