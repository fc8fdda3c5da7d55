// Stand-in for Forge 55, which no registry here serves: only what FrozenArsenal calls.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

/**
 * Loads a mod as FML does, from META-INF/mods.toml on the classpath. FML finds the subscribers by
 * scanning the mod's classes; here the caller names them.
 */
public final class ModLoader {
    private ModLoader() {}

    public static Object loadMod(Class<?> modClass, Class<?>... subscribers) throws ReflectiveOperationException {
        String modId = modClass.getAnnotation(Mod.class).value();
        if (!declaredModIds().contains(modId)) {
            throw new IllegalStateException("META-INF/mods.toml declares no mod " + modId);
        }
        ModList.get().loaded.add(modId);
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (annotation != null && annotation.modid().equals(modId)) MinecraftForge.EVENT_BUS.register(subscriber);
        }
        return mod;
    }

    private static List<String> declaredModIds() {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) return List.of();
            List<Config> mods = new TomlParser().parse(in).getOrElse("mods", List.of());
            return mods.stream().map(mod -> mod.<String>get("modId")).toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
