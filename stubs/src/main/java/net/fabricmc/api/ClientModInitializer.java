/* Stand-in for the loader's client entrypoint interface (the loader cannot be had). */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
