// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
