// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);
}
