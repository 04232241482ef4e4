package mod.azure.azurelib.animation.dispatch;

/**
 * The side a dispatched action is applied as: given on the client, or sent by the server.
 */
public enum AzDispatchSide {
    CLIENT,
    SERVER
}
