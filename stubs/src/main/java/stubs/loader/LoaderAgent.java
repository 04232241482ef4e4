/*
 * Stand-in for the mod loader's part (the loader cannot be had): a java agent that reads
 * fabric.mod.json from the class path, hands the mixin configs it names to sponge-mixin and weaves
 * every class that is loaded afterwards. Loader.runEntrypoints does the loader's other part.
 */
package stubs.loader;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class LoaderAgent {
    private static final String[] DENIED = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
        "com.google.common.", "com.google.gson.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "org.lwjgl.",
        "org.joml.", "stubs.loader."};
    /** Weaving errors; the JVM would swallow them and load the class unwoven, so Loader reports them. */
    static final List<Throwable> ERRORS = new ArrayList<>();

    private LoaderAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (String config : Loader.modJson("mixins")) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StubMixinService service = (StubMixinService) MixinService.getService();
        service.advance(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || denied(name.replace('/', '.'))) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    ERRORS.add(t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean denied(String name) {
        for (String prefix : DENIED) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
