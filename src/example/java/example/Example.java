/*
 * Drives a MinecraftServer by hand. It joins three clients: one with every receiver registered
 * through ClientPlayNetworking, one with none, and one whose hello receiver does nothing. It runs
 * 100 ticks and prints whether each client is still online, then runs the aircraftspeedlimit
 * command and ticks one aircraft, printing the velocity it ends with.
 */
package example;

import static cn.syrano.speedlimiter.SpeedLimiterNetworking.HELLO_S2C;

import immersive_aircraft.entity.AircraftEntity;

import java.util.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

// Plays the host: Example <speed> <x> <y> <z>
public final class Example {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        List<class_3244> clients = List.of(server.join(ClientPlayNetworking.RECEIVERS), server.join(Map.of()),
                server.join(Map.of(HELLO_S2C, (client, handler, buffer, sender) -> { })));
        for (int tick = 0; tick < 100; tick++) {
            server.tick();
        }
        // A null reason means method_14367 never ran for that client.
        clients.forEach(client -> System.out.println("Client: " + (client.disconnectReason == null ? "online" : client.disconnectReason.string())));
        for (String command : List.of("4 set " + args[0], "4 get", "0 get")) {
            try {
                // The first character is the permission level and the rest are the arguments, so
                // '4 get' runs 'get' at level 4; feedback text goes to standard output.
                server.dispatcher.execute("aircraftspeedlimit " + command.substring(2), new class_2168(server, command.charAt(0) - '0', text -> System.out.println(text.string())));
            } catch (Exception exception) {
                System.out.println("Refused at level " + command + ": " + exception.getMessage());
            }
        }
        AircraftEntity aircraft = new AircraftEntity(new class_243(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
        aircraft.method_5773();
        System.out.println("Aircraft velocity: " + aircraft.method_18798());
    }
}
