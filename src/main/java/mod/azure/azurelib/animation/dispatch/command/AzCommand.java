package mod.azure.azurelib.animation.dispatch.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.network.AzByteBuf;
import mod.azure.azurelib.network.packet.AzItemStackDispatchCommandPacket;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.platform.services.AzureLibNetwork;
import mod.azure.azurelib.util.AzItemIds;

import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;

/**
 * A list of actions to apply to an animator, built on the server and sent to the clients for an item stack.
 */
public final class AzCommand {

    public static final BiConsumer<AzByteBuf, AzCommand> ENCODER = (buf, command) -> {
        buf.writeInt(command.actions.size());
        for (AzPlayAnimationAction action : command.actions) {
            buf.writeUtf(action.controllerName());
            buf.writeUtf(action.animationName());
        }
    };

    public static final Function<AzByteBuf, AzCommand> DECODER = buf -> {
        int size = buf.readInt();
        List<AzPlayAnimationAction> actions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            actions.add(new AzPlayAnimationAction(buf.readUtf(), buf.readUtf()));
        }
        return new AzCommand(actions);
    };

    private final List<AzPlayAnimationAction> actions;

    private AzCommand(List<AzPlayAnimationAction> actions) {
        this.actions = List.copyOf(actions);
    }

    /** A command that makes the named controller play the named animation. */
    public static AzCommand playAnimation(String controllerName, String animationName) {
        return new AzCommand(List.of(new AzPlayAnimationAction(controllerName, animationName)));
    }

    public List<AzPlayAnimationAction> actions() {
        return actions;
    }

    /**
     * Sends this command to the clients for {@code stack}, held or worn by {@code holder}, first stamping the stack
     * with a new id when it has none. A {@code null} view targets every animator of the stack.
     */
    public void sendForItem(C_74425583 holder, C_88708284 stack, @Nullable AzItemAnimatorView view) {
        UUID id = AzItemIds.getOrNull(stack);
        if (id == null) {
            id = UUID.randomUUID();
            AzItemIds.set(stack, id);
        }
        AzureLibNetwork.sendToClients(new AzItemStackDispatchCommandPacket(id, this, Optional.ofNullable(view),
                Mc.entityId(holder), Mc.itemId(Mc.item(stack))));
    }
}
