/*
 * Holds the horizontal speed limit and keeps it in a JSON file in the loader's config directory.
 * load reads the file if it exists. It falls back to defaults when the file is missing or
 * unreadable, or when it parses to null. It then validates the limit and writes the file only if
 * none existed. setSpeedLimit also runs validate, so values set through load or the setter end up
 * finite and positive.
 */
package cn.syrano.speedlimiter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class SpeedLimitConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "fabric-vehicle-speed-limiter.json";

    public double maxHorizontalBlocksPerSecond = 25.0D;

    public static SpeedLimitConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        SpeedLimitConfig config = new SpeedLimitConfig();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // A null result, as from an empty file, leaves the freshly built default config in
                // place.
                SpeedLimitConfig parsed = GSON.fromJson(reader, SpeedLimitConfig.class);
                if (parsed != null) {
                    config = parsed;
                }
            } catch (IOException | RuntimeException exception) {
                VehicleSpeedLimiter.LOGGER.error("Failed to read {}; using defaults", path, exception);
            }
        }

        // Validation runs before the first save so the written file never holds an invalid limit.
        // An existing file, even a broken one, is not rewritten here.
        config.validate();
        // Write the defaults out on first start
        if (!Files.exists(path)) {
            config.save(path);
        }
        return config;
    }

    public double maxHorizontalBlocksPerTick() {
        // At 20 ticks per second, the default 25.0 gives 1.25 blocks per tick.
        return this.maxHorizontalBlocksPerSecond / 20.0D;
    }

    public void setSpeedLimit(double blocksPerSecond) {
        this.maxHorizontalBlocksPerSecond = blocksPerSecond;
        this.validate();
    }

    public void save() {
        this.save(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME));
    }

    // Falls back to the default for non-finite or non-positive limits
    private void validate() {
        if (!Double.isFinite(this.maxHorizontalBlocksPerSecond) || this.maxHorizontalBlocksPerSecond <= 0.0D) {
            this.maxHorizontalBlocksPerSecond = 25.0D;
        }
    }

    private void save(Path path) {
        try {
            // createDirectories succeeds if the config directory already exists, so this is
            // harmless on later saves.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            VehicleSpeedLimiter.LOGGER.error("Failed to write {}", path, exception);
        }
    }
}
