/*
 * A Mixin accessor interface that reads a private static map on the entity registry.
 */
package mod.azure.azurelib.mixins.accessor;

import java.util.Map;

import net.minecraft.unmapped.C_61840277;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the entity registry's private class-to-name map.
 */
@Mixin(C_61840277.class)
public interface EntityRegistryAccessor {

	@Accessor("f_33701958")
	static Map<Class<?>, String> azurelib$getClassToName() {
		// Mixin replaces this body with the field read.
		throw new AssertionError();
	}
}
