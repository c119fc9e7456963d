/*
 * Loads the shared config at startup and gives the client, the server and the movement mixin
 * static access to it. limitHorizontal caps movement by the current limit. Both setters change the
 * same config object, and setAndSaveSpeedLimit also writes it to disk.
 */
package cn.syrano.speedlimiter;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_243;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VehicleSpeedLimiter implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("fabric_vehicle_speed_limiter");
    /**
     * volatile, and starts as a default instance, so calls before onInitialize see a 25
     * blocks/second limit until the loaded object replaces it.
     */
    private static volatile SpeedLimitConfig config = new SpeedLimitConfig();

    @Override
    public void onInitialize() {
        config = SpeedLimitConfig.load();
        LOGGER.info("Horizontal speed limit: {} blocks/second", config.maxHorizontalBlocksPerSecond);
    }

    // Scales the horizontal part of the movement down to the per-tick limit, keeping the vertical part
    public static class_243 limitHorizontal(class_243 movement) {
        double maximum = config.maxHorizontalBlocksPerTick();
        double horizontalSquared = movement.field_1352 * movement.field_1352 + movement.field_1350 * movement.field_1350;
        // An overflowing or NaN horizontal component would make the scale meaningless, so
        // horizontal motion is zeroed outright.
        if (!Double.isFinite(horizontalSquared)) {
            return new class_243(0.0D, movement.field_1351, 0.0D);
        }
        if (horizontalSquared <= maximum * maximum) {
            // Returns the same instance, so callers can detect "unchanged" by reference.
            return movement;
        }

        // With a limit of 1.25 per tick, components 3 and 4 give length 5 and scale 0.25, so the
        // result is 0.75 and 1.0.
        double scale = maximum / Math.sqrt(horizontalSquared);
        return new class_243(movement.field_1352 * scale, movement.field_1351, movement.field_1350 * scale);
    }

    public static double getSpeedLimit() {
        return config.maxHorizontalBlocksPerSecond;
    }

    public static void setRuntimeSpeedLimit(double blocksPerSecond) {
        config.setSpeedLimit(blocksPerSecond);
    }

    public static void setAndSaveSpeedLimit(double blocksPerSecond) {
        config.setSpeedLimit(blocksPerSecond);
        config.save();
    }
}
