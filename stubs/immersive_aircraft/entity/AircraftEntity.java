package immersive_aircraft.entity;

import net.minecraft.*;

// Stand-in for Immersive Aircraft's aircraft: its engine sets its velocity each tick
public class AircraftEntity extends class_1297 {
    private final class_243 thrust;

    public AircraftEntity(class_243 thrust) { this.thrust = thrust; }
    @Override
    public void method_5773() { this.updateVelocity(); }
    void updateVelocity() { this.method_18799(this.thrust); }
}
