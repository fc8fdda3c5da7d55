// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
