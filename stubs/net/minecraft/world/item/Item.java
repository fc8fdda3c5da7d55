// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world.item;

public class Item {
    private final String name;
    private final float attackDamage;

    /**
     * attackDamage is what a player's attack with this item deals, the hand's 1 included.
     */
    public Item(String name, float attackDamage) {
        this.name = name;
        this.attackDamage = attackDamage;
    }

    public float getAttackDamage() { return attackDamage; }

    @Override
    public String toString() {
        return name;
    }
}
