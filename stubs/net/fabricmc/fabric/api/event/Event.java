package net.fabricmc.fabric.api.event;

import java.util.ArrayList;

// Stand-in for Fabric API's Event: the firing side calls its listeners in turn.
public final class Event<T> extends ArrayList<T> {
    public void register(T listener) { this.add(listener); }
}
