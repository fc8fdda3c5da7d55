// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public float getFloatOr(int index, float fallback) {
        return index < size() && get(index) instanceof FloatTag f ? f.value() : fallback;
    }
}
