// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.item.enchantment;

public record Enchantment(String description, int maxLevel) {
    public int getMaxLevel() { return maxLevel; }
}
