// Stand-in for Minecraft 1.21.5, which no registry here serves: only what FrozenArsenal calls.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Only the enchantment registry, filled as the game fills it: from the data packs on the classpath.
 */
public class RegistryAccess {
    private static final Map<ResourceKey<Enchantment>, Optional<Holder.Reference<Enchantment>>> ENCHANTMENTS =
            new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        // Every registry but enchantments counts as missing here, whereas the game's access serves
        // every registry it loaded.
        if (!key.equals(Registries.ENCHANTMENT)) throw new IllegalStateException("Missing registry: " + key);
        Registry<Enchantment> enchantments = k -> ENCHANTMENTS.computeIfAbsent(k, RegistryAccess::loadEnchantment);
        return (Registry<E>) (Registry<?>) enchantments;
    }

    /**
     * An enchantment exists exactly when data/&lt;namespace&gt;/enchantment/&lt;path&gt;.json is there.
     */
    private static Optional<Holder.Reference<Enchantment>> loadEnchantment(ResourceKey<Enchantment> key) {
        String path = "data/" + key.location().getNamespace() + "/enchantment/" + key.location().getPath() + ".json";
        InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return Optional.empty();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Only description and max_level are read, as a string and an int, whereas the game
            // decodes the full enchantment definition.
            return Optional.of(new Holder.Reference<>(key, new Enchantment(
                    json.get("description").getAsString(), json.get("max_level").getAsInt())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
