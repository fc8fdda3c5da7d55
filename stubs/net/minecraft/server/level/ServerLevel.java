// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Particles and sounds go to no client here: they are recorded, so a caller can read them back.
 * Frosted ice melts into water 60 ticks after it was placed, as the host's does in daylight: the
 * stand-in has no night and no shade.
 */
public class ServerLevel extends Level {
    public record SentParticles(ParticleOptions options, int count) {}

    private final MinecraftServer server;
    public final List<SentParticles> sentParticles = new ArrayList<>();
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private final Map<BlockPos, Integer> frostedIceSince = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.is(Blocks.FROSTED_ICE)) frostedIceSince.put(pos, server.getTickCount());
        else frostedIceSince.remove(pos);
        return super.setBlockAndUpdate(pos, state);
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        new HashMap<>(frostedIceSince).forEach((pos, since) -> {
            if (server.getTickCount() - since >= 60) setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        });
    }

    public Entity getEntity(UUID uuid) {
        Entity entity = entities.get(uuid);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public <T extends ParticleOptions> void sendParticles(T options, double x, double y, double z, int count,
                                                          double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(options, count));
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        playedSounds.add(sound);
    }
}
