package mod.azure.azurelib.network.packet;

import javax.annotation.Nullable;

import mod.azure.azurelib.hitbox.AzHitboxDamageTracker;
import mod.azure.azurelib.network.AbstractPacket;
import mod.azure.azurelib.network.AzByteBuf;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.platform.services.AzureLibNetwork;
import mod.azure.azurelib.util.ResourceLocation;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;

/**
 * Sent by the client before an attack or use request: the hitbox its player's look struck on the target. On the
 * server it becomes the sending player's melee or interact claim, which the server validates.
 */
public class AzHitboxClaimPacket extends AbstractPacket {

	private final int targetEntityId;
	private final int hitboxIndex;
	/** An interact claim when true, a melee claim otherwise. */
	private final boolean interact;
	/** The sending player; set only where the packet is received. */
	@Nullable
	private final C_40996800 sender;

	public AzHitboxClaimPacket(int targetEntityId, int hitboxIndex, boolean interact) {
		this(targetEntityId, hitboxIndex, interact, null);
	}

	private AzHitboxClaimPacket(int targetEntityId, int hitboxIndex, boolean interact, @Nullable C_40996800 sender) {
		this.targetEntityId = targetEntityId;
		this.hitboxIndex = hitboxIndex;
		this.interact = interact;
		this.sender = sender;
	}

	@Override
	public void encode(AzByteBuf buf) {
		buf.writeInt(targetEntityId);
		buf.writeInt(hitboxIndex);
		buf.writeBoolean(interact);
	}

	@Override
	public ResourceLocation getPacketID() {
		return AzureLibNetwork.AZ_HITBOX_CLAIM_PACKET_ID;
	}

	public static AzHitboxClaimPacket receive(AzByteBuf buf, C_40996800 sender) {
		return new AzHitboxClaimPacket(buf.readInt(), buf.readInt(), buf.readBoolean(), sender);
	}

	/** Claims the box for the sender against the entity of that id in the sender's world, if it is there. */
	@Override
	public void handle() {
		C_42232651 target = Mc.entityById(Mc.world(sender), targetEntityId);
		if (target == null) {
			return;
		}
		if (interact) {
			AzHitboxDamageTracker.claimInteract(sender, target, hitboxIndex);
		} else {
			AzHitboxDamageTracker.claimMelee(sender, target, hitboxIndex);
		}
	}
}
