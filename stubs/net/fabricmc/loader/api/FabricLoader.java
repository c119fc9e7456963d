package net.fabricmc.loader.api;

import com.google.gson.*;

import java.io.*;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.loader.KnotMixinService;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

// Stand-in for Fabric Loader: applies fabric.mod.json's mixins as it loads classes; calls its entrypoints
public final class FabricLoader extends ClassLoader {
    /**
     * Reads only the first fabric.mod.json on the classpath, where Fabric gathers metadata from
     * every mod.
     */
    private static final JsonObject MOD = JsonParser.parseReader(new InputStreamReader(
            FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
    private static final IMixinTransformer TRANSFORMER;

    static {
        MixinBootstrap.init();
        MOD.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        TRANSFORMER = KnotMixinService.createTransformer();
    }

    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;

    private FabricLoader() { super(FabricLoader.class.getClassLoader()); }

    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return this.gameDir.resolve("config"); }

    // Arguments: game folder, host's main class, its arguments
    public static void main(String[] args) throws Exception {
        launch(Path.of(args[0]));
        INSTANCE.loadClass(args[1]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
    }

    public static void launch(Path gameDir) throws ReflectiveOperationException {
        INSTANCE.gameDir = gameDir;
        // Runs main, server and client entrypoints all in one process; Fabric runs main and then
        // only the entrypoints of its own environment.
        for (String[] side : new String[][] {{"main", "onInitialize"}, {"server", "onInitializeServer"}, {"client", "onInitializeClient"}}) {
            for (JsonElement name : MOD.getAsJsonObject("entrypoints").getAsJsonArray(side[0])) {
                Class<?> type = INSTANCE.loadClass(name.getAsString());
                type.getMethod(side[1]).invoke(type.getConstructor().newInstance());
            }
        }
    }

    // Child-first for classes in directories; jars and the loader come from the parent, once.
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        URL url = this.getParent().getResource(name.replace('.', '/') + ".class");
        if (this.findLoadedClass(name) != null || url == null || !url.getProtocol().equals("file") || name.startsWith("net.fabricmc.loader.")) {
            return super.loadClass(name, resolve);
        }
        try (InputStream input = url.openStream()) {
            byte[] bytes = TRANSFORMER.transformClassBytes(name, name, input.readAllBytes());
            return this.defineClass(name, bytes, 0, bytes.length);
        } catch (IOException exception) {
            throw new ClassNotFoundException(name, exception);
        }
    }
}
