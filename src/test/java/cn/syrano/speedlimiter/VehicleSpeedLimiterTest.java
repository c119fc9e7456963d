/*
 * Checks the speed limiter end to end through the loader and a MinecraftServer: reading the
 * settings file, capping aircraft velocity, checking joining clients and running the
 * aircraftspeedlimit command. All tests share one static server and the config file, and read
 * their results from the file, the static limit or the received list.
 */
package cn.syrano.speedlimiter;

import static cn.syrano.speedlimiter.SpeedLimiterNetworking.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import immersive_aircraft.entity.AircraftEntity;

import java.nio.file.*;
import java.util.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// The loader starts the mod once, as Fabric does; each test begins with 25 saved
class VehicleSpeedLimiterTest {
    /**
     * The exact file text: formatted(25.0D) puts '25.0' in it while formatted(40) puts '40', so
     * each case compares the text as written.
     */
    private static final String SAVED = "{\n  \"maxHorizontalBlocksPerSecond\": %s\n}";
    private static Path file;
    /**
     * Built after launch so the command listeners registered by the entrypoints fill its
     * dispatcher; clients joined by earlier tests stay in its player map.
     */
    private static MinecraftServer server;
    private final List<Object> received = new ArrayList<>();

    @BeforeAll
    static void start(@TempDir Path gameDir) throws Exception {
        file = gameDir.resolve("config/fabric-vehicle-speed-limiter.json");
        FabricLoader.launch(gameDir);
        assertEquals(SAVED.formatted(25.0D), Files.readString(file));
        server = new MinecraftServer();
    }

    @BeforeEach
    void saveDefault() {
        VehicleSpeedLimiter.setAndSaveSpeedLimit(25.0D);
    }

    private static String fly(double x, double z) {
        AircraftEntity aircraft = new AircraftEntity(new class_243(x, 0.5D, z));
        aircraft.method_5773();
        return aircraft.method_18798().toString();
    }

    // The mod's client, with the limits it receives recorded
    private class_3244 join() {
        // Keeps the registered hello receiver so the client answers, but replaces the limit
        // receiver with a recorder, so limits sent here are logged rather than applied.
        return server.join(Map.of(HELLO_S2C, ClientPlayNetworking.RECEIVERS.get(HELLO_S2C),
                LIMIT_S2C, (client, handler, buffer, sender) -> this.received.add(buffer.readDouble())));
    }

    private void run(String command, int level) throws CommandSyntaxException {
        server.dispatcher.execute("aircraftspeedlimit " + command, new class_2168(server, level, text -> this.received.add(text.string())));
    }

    @Test
    void settingsFile() throws Exception {
        // The broken case follows the 40 case, so reading 25 there shows a fallback to the default
        // rather than keeping the last value. Null and 0 fall back the same way, and the file is
        // never rewritten.
        for (String json : new String[] {SAVED.formatted(40), "{broken", "null", SAVED.formatted(0)}) {
            Files.writeString(file, json);
            new VehicleSpeedLimiter().onInitialize();
            assertEquals(json.contains("40") ? 40.0D : 25.0D, VehicleSpeedLimiter.getSpeedLimit());
            assertEquals(json, Files.readString(file));
        }
    }

    @Test
    void aircraftSpeedCap() {
        // At 25 blocks per second and 20 ticks per second the horizontal cap is 1.25 per tick, so
        // x = 2 becomes 1.25 while y = 0.5 is left alone.
        assertEquals("(1.25, 0.5, 0.0)", fly(2.0D, 0.0D));
        // The horizontal length is sqrt(0.75² + 1²) = 1.25, exactly the cap, so the velocity
        // passes unchanged.
        assertEquals("(0.75, 0.5, 1.0)", fly(0.75D, 1.0D));
        // A NaN component zeroes the whole horizontal velocity.
        assertEquals("(0.0, 0.5, 0.0)", fly(Double.NaN, 1.0D));
        VehicleSpeedLimiter.setRuntimeSpeedLimit(10.0D);
        assertEquals("(0.5, 0.5, 0.0)", fly(2.0D, 0.0D));
    }

    @Test
    void handshake() throws Exception {
        class_3244 answering = this.join();
        assertEquals(List.of(25.0D), this.received);
        assertEquals("This server requires Fabric Vehicle Speed Limiter 1.0.10 on the client.", server.join(Map.of()).disconnectReason.string());
        class_3244 silent = server.join(Map.of(HELLO_S2C, (client, handler, buffer, sender) -> { }));
        // Checked before each tick, so the silent client lasts 99 ticks and is dropped during the
        // 100th, while the client with no receivers was dropped at join.
        for (int tick = 1; tick <= 100; tick++) {
            assertNull(silent.disconnectReason);
            server.tick();
        }
        assertEquals("Fabric Vehicle Speed Limiter is missing or incompatible.", silent.disconnectReason.string());
        assertNull(answering.disconnectReason);
        // The mod's client applies a limit in memory only
        ServerPlayNetworking.send(server.join(ClientPlayNetworking.RECEIVERS).field_14140, LIMIT_S2C, PacketByteBufs.create().writeDouble(12.0D));
        assertEquals(12.0D, VehicleSpeedLimiter.getSpeedLimit());
        assertEquals(SAVED.formatted(25.0D), Files.readString(file));
    }

    @Test
    void command() throws Exception {
        this.join();
        // Refused for a zero limit, a word that is no number, and a source at level 0.
        assertThrows(CommandSyntaxException.class, () -> this.run("set 0", 4));
        assertThrows(CommandSyntaxException.class, () -> this.run("set fast", 4));
        assertThrows(CommandSyntaxException.class, () -> this.run("set 50", 0));
        this.run("get", 4);
        this.run("set 30", 4);
        // The joined client gets 30.0 before the set feedback arrives, so the new limit reaches
        // clients first.
        assertEquals(List.of(25.0D, "Aircraft speed limit: 25.0 blocks/second", 30.0D, "Aircraft speed limit set to 30.0 blocks/second"), this.received);
        assertEquals(SAVED.formatted(30.0D), Files.readString(file));
    }
}
