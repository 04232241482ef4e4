/* Stand-in for the loader's common entrypoint interface (the loader cannot be had). */
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
