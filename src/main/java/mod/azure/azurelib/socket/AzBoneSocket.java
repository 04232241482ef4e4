package mod.azure.azurelib.socket;

import javax.annotation.Nullable;

/**
 * A point on an entity's model that other code follows (an effect, a held thing, a rope end), resolved by
 * {@link AzBoneSockets}.
 *
 * @param bone         the bone the socket sits on, used when no locator is named
 * @param locator      a locator name, looked up on the model's bones before {@code bone}; null for none
 * @param offsetX      offset from the bone's pivot (or the locator) in model pixels
 * @param rotationX    extra rotation of the socket's basis in degrees
 * @param serverHitbox the hitbox whose box stands in when the skeleton cannot be read (on the server, or before a
 *                     frame); null for none
 */
public record AzBoneSocket(String bone, @Nullable String locator, float offsetX, float offsetY, float offsetZ,
        float rotationX, float rotationY, float rotationZ, @Nullable String serverHitbox) {
}
