// Stand-in for Forge 55, which no registry here serves: only what FrozenArsenal calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    /**
     * @return true when a listener cancelled the event.
     */
    boolean post(Event event);
}
