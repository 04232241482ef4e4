package mod.azure.azurelib.animation.impl;

import java.util.Optional;

import mod.azure.azurelib.network.AzByteBuf;

/**
 * Where an item is drawn; an item stack has one animator per view, so a command can target one of them.
 */
public enum AzItemAnimatorView {
    FIRST_PERSON,
    THIRD_PERSON,
    GROUND,
    GUI;

    /** Writes whether a view is given and, if so, which. */
    public static void encode(AzByteBuf buf, Optional<AzItemAnimatorView> view) {
        buf.writeBoolean(view.isPresent());
        view.ifPresent(value -> buf.writeInt(value.ordinal()));
    }

    /** Reads what {@link #encode} wrote. */
    public static Optional<AzItemAnimatorView> decode(AzByteBuf buf) {
        return buf.readBoolean() ? Optional.of(values()[buf.readInt()]) : Optional.empty();
    }
}
