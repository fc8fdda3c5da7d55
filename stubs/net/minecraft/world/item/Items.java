// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air", 1.0F);
    public static final Item BOW = new Item("bow", 1.0F);
    public static final Item CROSSBOW = new Item("crossbow", 1.0F);
    public static final Item TRIDENT = new Item("trident", 9.0F);
    public static final Item IRON_SWORD = new Item("iron_sword", 6.0F);

    private Items() {}
}
