/*
 * Stand-in for the mod loader's entrypoint runner (the loader cannot be had): reads fabric.mod.json
 * from the class path and runs its "main" and then its "client" entrypoints, once.
 */
package stubs.loader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static boolean started;

    private Loader() {}

    /** Runs the mod's entrypoints the first time it is called; fails when a class could not be woven. */
    public static synchronized void runEntrypoints() throws ReflectiveOperationException {
        if (!LoaderAgent.ERRORS.isEmpty()) {
            throw new IllegalStateException("Mixins failed to apply", LoaderAgent.ERRORS.get(0));
        }
        if (started) return;
        started = true;
        for (String name : modJson("entrypoints", "main")) {
            ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        }
        for (String name : modJson("entrypoints", "client")) {
            ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /** The strings of the array at the given path in fabric.mod.json. */
    static List<String> modJson(String... path) {
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject object = new JsonParser().parse(reader).getAsJsonObject();
            for (int i = 0; i < path.length - 1; i++) object = object.getAsJsonObject(path[i]);
            List<String> values = new ArrayList<>();
            for (JsonElement element : object.getAsJsonArray(path[path.length - 1])) values.add(element.getAsString());
            return values;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
