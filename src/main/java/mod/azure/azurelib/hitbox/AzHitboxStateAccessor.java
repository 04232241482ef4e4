package mod.azure.azurelib.hitbox;

import javax.annotation.Nullable;

/**
 * Carries an entity's {@link AzHitboxState}; every entity implements it through a mixin field.
 */
public interface AzHitboxStateAccessor {

    @Nullable
    AzHitboxState azurelib$getHitboxState();

    void azurelib$setHitboxState(@Nullable AzHitboxState state);
}
