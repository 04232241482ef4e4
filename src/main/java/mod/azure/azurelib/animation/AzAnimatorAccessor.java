package mod.azure.azurelib.animation;

import javax.annotation.Nullable;

import net.minecraft.unmapped.C_42232651;

/**
 * The animator stored on an entity; every entity implements this through a mixin. Library users store an entity's
 * animator with {@link #set} and read it with {@link #getOrNull}.
 */
public interface AzAnimatorAccessor {

    @Nullable
    AzAnimator<?, ?> azurelib$getAnimator();

    void azurelib$setAnimator(@Nullable AzAnimator<?, ?> animator);

    /** The animator stored on {@code animatable}, or {@code null} when it holds none or is not an entity. */
    @Nullable
    @SuppressWarnings("unchecked")
    static <K, T> AzAnimator<K, T> getOrNull(Object animatable) {
        return animatable instanceof AzAnimatorAccessor accessor ? (AzAnimator<K, T>) accessor.azurelib$getAnimator()
                : null;
    }

    /** Stores {@code animator} on {@code entity}, replacing any stored before; {@code null} removes it. */
    static void set(C_42232651 entity, @Nullable AzAnimator<?, ? extends C_42232651> animator) {
        ((AzAnimatorAccessor) entity).azurelib$setAnimator(animator);
    }
}
