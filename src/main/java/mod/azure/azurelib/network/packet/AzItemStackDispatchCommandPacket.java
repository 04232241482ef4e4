/*
 * Carries an animation command for one identifiable item stack to the client. It holds the stack's
 * UUID, the command, an optional animator view, the holder entity's id and a numeric item id, and
 * encode and receive must keep the same field order. On the client, handle first makes sure the
 * local stack carries the packet's UUID, re-keying the animator cache if the stack had another
 * one. It then gives the cache a callback that applies the command's actions to the stack's
 * animator.
 */
package mod.azure.azurelib.network.packet;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.cache.AzIdentifiableItemStackAnimatorCache;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.network.AbstractPacket;
import mod.azure.azurelib.network.AzByteBuf;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.platform.services.AzureLibNetwork;
import mod.azure.azurelib.util.AzItemIds;
import mod.azure.azurelib.util.ResourceLocation;
import mod.azure.azurelib.util.client.ClientUtils;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_64041439;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;

public class AzItemStackDispatchCommandPacket extends AbstractPacket {

	/**
	 * Cache key for the stack's animator, and the UUID stamped onto the stack when the cache does
	 * not know it yet.
	 */
	private final UUID itemStackId;
	private final AzCommand dispatchCommand;
	private final Optional<AzItemAnimatorView> view;
	/**
	 * Entity id looked up in the client level to find the stack's holder.
	 */
	private final int holderEntityId;
	/**
	 * Compared with Mc.itemId of the held and armor items to pick the stack to stamp.
	 */
	private final int itemId;

	public AzItemStackDispatchCommandPacket(
			UUID itemStackId,
			AzCommand dispatchCommand,
			Optional<AzItemAnimatorView> view,
			int holderEntityId,
			int itemId) {
		this.itemStackId = itemStackId;
		this.dispatchCommand = dispatchCommand;
		this.view = view;
		this.holderEntityId = holderEntityId;
		this.itemId = itemId;
	}

	@Override
	public void encode(AzByteBuf buf) {
		// Write order here must match the read order in receive; changing one without the other
		// misreads every later field.
		buf.writeUniqueId(itemStackId);
		AzCommand.ENCODER.accept(buf, dispatchCommand);
		AzItemAnimatorView.encode(buf, view);
		buf.writeInt(holderEntityId);
		buf.writeInt(itemId);
	}

	@Override
	public ResourceLocation getPacketID() {
		return AzureLibNetwork.AZ_ITEM_STACK_DISPATCH_COMMAND_SYNC_PACKET_ID;
	}

	public static AzItemStackDispatchCommandPacket receive(AzByteBuf buf) {
		final UUID itemStackId = buf.readUniqueId();
		final AzCommand dispatchCommand = AzCommand.DECODER.apply(buf);
		final Optional<AzItemAnimatorView> view = AzItemAnimatorView.decode(buf);
		final int holderEntityId = buf.readInt();
		final int itemId = buf.readInt();
		return new AzItemStackDispatchCommandPacket(itemStackId, dispatchCommand, view, holderEntityId, itemId);
	}

	@Override
	public void handle() {
		AzIdentifiableItemStackAnimatorCache cache = AzIdentifiableItemStackAnimatorCache.getInstance();
		// Only an id the cache does not contain triggers adoption, so stacks already registered
		// are never re-stamped.
		if (!cache.contains(this.itemStackId))
			adoptServerId();
		// An empty view is passed as null. The callback applies every action as the SERVER side,
		// first to the animator and then again to each linked animator.
		cache.dispatchOrQueue(this.itemStackId, this.view.orElse(null), animator -> {
			dispatchCommand.actions()
					.forEach(action -> action.handle(AzDispatchSide.SERVER, animator));
			animator.forEachLinkedAnimator(linked -> dispatchCommand.actions()
					.forEach(action -> action.handle(AzDispatchSide.SERVER, linked)));
		});
	}

	/** Stamps the packet's item stack id onto the holder's matching stack, re-keying the cache. */
	private void adoptServerId() {
		C_64041439 level = ClientUtils.getLevel();
		C_42232651 holder = level == null ? null : Mc.entityById(level, this.holderEntityId);
		// Returns without changes when no level is loaded, the id finds no entity, or the entity
		// is not a mob.
		if (!(holder instanceof C_74425583 livingEntity))
			return;
		C_88708284 stack = findStack(livingEntity);
		if (stack == null)
			return;
		UUID previous = AzItemIds.getOrNull(stack);
		// The stamp happens even when the stack had no UUID. Re-keying happens only when a
		// different previous UUID existed, so cache entries under it move to the packet's id.
		AzItemIds.set(stack, this.itemStackId);
		if (previous != null && !previous.equals(this.itemStackId))
			AzIdentifiableItemStackAnimatorCache.getInstance().rekey(previous, this.itemStackId);
	}

	/** The held stack or the first of the four armor stacks whose item matches {@code itemId}. */
	private @Nullable C_88708284 findStack(C_74425583 livingEntity) {
		// The held stack is checked before armor, and the first match wins, so if several stacks
		// hold the same item only one is stamped.
		C_88708284 held = Mc.heldItem(livingEntity);
		if (held != null && Mc.itemId(Mc.item(held)) == this.itemId)
			return held;
		// Armor slots 0 to 3 are checked in order.
		for (int i = 0; i < 4; i++) {
			C_88708284 armor = Mc.armor(livingEntity, i);
			if (armor != null && Mc.itemId(Mc.item(armor)) == this.itemId)
				return armor;
		}
		return null;
	}

}
