/*
 * After the target's velocity update, passes the aircraft velocity through limitHorizontal and
 * writes back only a changed result. The target is named by string and marked @Pseudo, so it
 * applies only when that class exists.
 */
package cn.syrano.speedlimiter.mixin;

import cn.syrano.speedlimiter.VehicleSpeedLimiter;

import net.minecraft.class_1297;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "immersive_aircraft.entity.AircraftEntity", remap = false)
public abstract class AircraftSpeedMixin {
    @Inject(method = "updateVelocity", at = @At("RETURN"))
    private void fabricVehicleSpeedLimiter$capAircraftSpeed(CallbackInfo callbackInfo) {
        class_1297 aircraft = (class_1297)(Object)this;
        class_243 velocity = aircraft.method_18798();
        class_243 limited = VehicleSpeedLimiter.limitHorizontal(velocity);
        // The reference check works because limitHorizontal returns the same object when no cap is
        // needed.
        if (limited != velocity) {
            aircraft.method_18799(limited);
        }
    }
}
