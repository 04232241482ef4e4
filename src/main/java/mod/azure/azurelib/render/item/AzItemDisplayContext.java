package mod.azure.azurelib.render.item;

/**
 * Where an item is being drawn.
 */
public enum AzItemDisplayContext {
    FIRST_PERSON,
    THIRD_PERSON,
    GROUND,
    GUI;

    /** The context of a host item render type: first-person hand, third-person hand, dropped item, GUI slot. */
    public static AzItemDisplayContext from(AzItemRendererAdapter.ItemRenderType type) {
        return switch (type) {
            case EQUIPPED_FIRST_PERSON -> FIRST_PERSON;
            case EQUIPPED -> THIRD_PERSON;
            case ENTITY -> GROUND;
            case INVENTORY -> GUI;
        };
    }
}
