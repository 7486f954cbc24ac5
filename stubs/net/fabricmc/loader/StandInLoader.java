// Stand-in for Fabric Loader: finds the mods by their fabric.mod.json on the class path, applies their
// mixin configs through the Mixin library, defines the mod's and the game's classes through a class
// loader that transforms them, calls each main entrypoint, then runs the game class named first on
// the command line.
package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInLoader extends ClassLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(StandInLoader.class);
    /** The JDK, the libraries and the loader's own classes come from the parent class loader. */
    private static final List<String> PARENT_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.", "net.fabricmc.");

    private final IMixinTransformer transformer;

    private StandInLoader(IMixinTransformer transformer) {
        super(StandInLoader.class.getClassLoader());
        this.transformer = transformer;
    }

    public static void main(String[] args) throws Exception {
        MixinBootstrap.init();
        List<String> entrypoints = new ArrayList<>();
        for (URL mod : Collections.list(StandInLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Each mixins entry must be a string and the key must exist; Fabric Loader treats
                // the key as optional and also takes objects naming a config and its environment.
                for (JsonElement config : json.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
                // Entrypoints likewise: Fabric Loader also accepts objects with an adapter and a
                // value, and mods without a main list.
                for (JsonElement entrypoint : json.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    entrypoints.add(entrypoint.getAsString());
                }
            }
        }
        StandInLoader loader = new StandInLoader(StandInMixinService.createTransformer());
        for (String entrypoint : entrypoints) {
            ((ModInitializer) loader.loadClass(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
        loader.loadClass(args[0]).getMethod("main", String[].class)
            .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT_PACKAGES.stream().anyMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] original = StandInMixinService.readClass(name);
                byte[] bytes = transformer.transformClassBytes(name, name, original);
                if (!Arrays.equals(original, bytes)) {
                    LOGGER.info("Mixins applied to {}", name);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
