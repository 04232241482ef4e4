/*
 * Checks how an AzCommand sent on the server for a held stack reaches client animators through the
 * shared AzIdentifiableItemStackAnimatorCache. Each test has a server Knight and a mirror Knight
 * with the same f_11112215 in the client world. A send stamps an id on the server stack, and the
 * assertions follow which mirror stack takes that id, which cached animators are re-keyed and play
 * at once, and which commands wait for an animator of their view. Nothing resets the singleton
 * cache, so tests rely on fresh ids rather than an empty cache.
 */
package mod.azure.azurelib.animation.dispatch;

import static mod.azure.azurelib.animation.impl.AzItemAnimatorView.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.cache.AzIdentifiableItemStackAnimatorCache;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.util.AzEquipmentHolder;
import mod.azure.azurelib.util.AzItemIds;

import net.minecraft.unmapped.C_58204761;
import net.minecraft.unmapped.C_64041439;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;
import net.minecraft.unmapped.C_98888256;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.loader.Loader;

class AzItemDispatchTest {

    /**
     * Slot 0 is the held item and 1 to 4 are armor from the feet up, in AzEquipmentHolder's order;
     * slots never set read as null.
     */
    static class Knight extends C_74425583 implements AzEquipmentHolder {
        final C_88708284[] slots = new C_88708284[5];

        @Override
        public C_88708284 getAzEquipment(int slot) {
            return slots[slot];
        }
    }

    /**
     * The same instance serves every test, and nothing here clears it between them.
     */
    static final AzIdentifiableItemStackAnimatorCache CACHE = AzIdentifiableItemStackAnimatorCache.getInstance();
    final C_64041439 client = new C_64041439(true);
    final Knight server = new Knight(), mirror = new Knight();
    final AzCommand spin = AzCommand.playAnimation("main", "spin");

    /**
     * Runs once for the class; stacks of 4101 (item.wand) match the server's stack, and stacks of
     * 4102 (item.rod) do not.
     */
    @BeforeAll
    static void start() throws Exception {
        Loader.runEntrypoints();
        new C_98888256(4101, "item.wand");
        new C_98888256(4102, "item.rod");
    }

    /**
     * JUnit runs this before each test on a new instance. The server Knight gets a fresh wand with
     * no id, and the mirror copies its f_11112215 and joins the client world, which becomes the
     * world ClientUtils.getLevel returns.
     */
    AzItemDispatchTest() {
        new C_64041439(false).m_48570341(server);
        server.slots[0] = stack(4101);
        mirror.f_11112215 = server.f_11112215;
        client.m_48570341(mirror);
        C_58204761.f_65920374.f_13402845 = client;
    }

    static C_88708284 stack(int item) {
        return new C_88708284(item, 1, 0);
    }

    /**
     * Bone b's x rotation is 1 only while spin is playing, so one frame shows whether spin
     * started.
     */
    static AzAnimator<UUID, C_88708284> animator() {
        AzAnimator<UUID, C_88708284> animator = new AzAnimator<>(
                new AzBakedModel(List.of(new AzBone("b", null, 0, 0, 0, 0, 0, 0))));
        animator.registerAnimation("spin", pose -> pose.bone("b").setRotation(1, 0, 0));
        return animator;
    }

    static boolean plays(AzAnimator<UUID, C_88708284> animator) {
        animator.animate(stack(4101), 0);
        return animator.context().boneCache().getBakedModel().getBoneOrNull("b").getRotation().x == 1;
    }

    UUID serverId() {
        return AzItemIds.getOrNull(server.slots[0]);
    }

    /**
     * Under the old id sit a FIRST_PERSON animator, its link and a queued GUI command. The
     * FIRST_PERSON send moves the held wand to the server id and leaves the worn wand in slot 1
     * bare. It also re-keys that same animator, plays it and its link at once, and carries the
     * queued GUI command to the new id.
     */
    @Test
    void commandPlaysAtOnceOnTheRekeyedAnimatorAndItsLinks() {
        UUID old = UUID.randomUUID();
        C_88708284 held = stack(4101), worn = stack(4101);
        mirror.slots[0] = held;
        mirror.slots[1] = worn;
        AzItemIds.set(held, old);
        AzAnimator<UUID, C_88708284> first = CACHE.getOrCreate(old, FIRST_PERSON, AzItemDispatchTest::animator);
        AzAnimator<UUID, C_88708284> linked = animator();
        first.link(linked);
        CACHE.dispatchOrQueue(old, GUI, animator -> animator.playAnimation("main", "spin"));

        spin.sendForItem(server, server.slots[0], FIRST_PERSON);

        assertEquals(serverId(), AzItemIds.getOrNull(held));
        assertNull(AzItemIds.getOrNull(worn));
        assertFalse(CACHE.contains(old));
        assertSame(first, CACHE.getOrCreate(serverId(), FIRST_PERSON, null));
        assertTrue(plays(first));
        assertTrue(plays(linked));
        assertTrue(plays(CACHE.getOrCreate(serverId(), GUI, AzItemDispatchTest::animator)));
    }

    /**
     * The held rod does not match, so the wand worn in slot 2 takes the id. No GUI animator exists
     * yet, so the id is not cached, and the GROUND animator made later stays idle. The GUI
     * animator plays the moment it is created.
     */
    @Test
    void commandWaitsForTheAnimatorOfItsView() {
        C_88708284 worn = stack(4101);
        mirror.slots[0] = stack(4102);
        mirror.slots[2] = worn;
        spin.sendForItem(server, server.slots[0], GUI);
        UUID id = serverId();
        assertEquals(id, AzItemIds.getOrNull(worn));
        assertFalse(CACHE.contains(id));
        AzAnimator<UUID, C_88708284> ground = CACHE.getOrCreate(id, GROUND, AzItemDispatchTest::animator);
        assertFalse(plays(ground));
        assertTrue(plays(CACHE.getOrCreate(id, GUI, AzItemDispatchTest::animator)));

        // No view: every animator of the stack, at once; the stack keeps its id.
        spin.sendForItem(server, server.slots[0], null);
        assertEquals(id, serverId());
        assertTrue(plays(ground));
    }

    /**
     * After the clear, the first null-view send finds no holder and waits under the server id.
     * Once mirror is back with a wand holding a random id and two animators, the FIRST_PERSON send
     * re-keys them. The waiting command then plays on every animator, even those made for GUI and
     * GROUND.
     */
    @Test
    void commandsThatArriveBeforeTheirHolderRunOnceItIsThere() {
        client.f_97717459.clear();
        spin.sendForItem(server, server.slots[0], null);
        UUID id = serverId();
        C_88708284 held = stack(4101);
        mirror.slots[0] = held;
        client.m_48570341(mirror);
        AzItemIds.set(held, UUID.randomUUID());
        AzAnimator<UUID, C_88708284> gui = CACHE.getOrCreate(AzItemIds.getOrNull(held), GUI, AzItemDispatchTest::animator);
        AzAnimator<UUID, C_88708284> ground = CACHE.getOrCreate(AzItemIds.getOrNull(held), GROUND, AzItemDispatchTest::animator);

        spin.sendForItem(server, server.slots[0], FIRST_PERSON);
        assertEquals(id, AzItemIds.getOrNull(held));
        assertTrue(plays(gui));
        assertTrue(plays(ground));
        assertTrue(plays(CACHE.getOrCreate(id, FIRST_PERSON, AzItemDispatchTest::animator)));
    }

    @Test
    void holdersThatDoNotMatchLeaveStacksUntouched() {
        C_88708284 rod = stack(4102), wand = stack(4101);
        // A rod is not the server's wand, so the send does not even give it a data compound.
        mirror.slots[0] = rod;
        spin.sendForItem(server, server.slots[0], null);
        assertNull(Mc.stackNbtOrNull(rod));
        // The command waits under its id for any view.
        assertTrue(plays(CACHE.getOrCreate(serverId(), THIRD_PERSON, AzItemDispatchTest::animator)));

        mirror.slots[0] = wand;
        // With mirror cleared out and the server holding a new wand without an id, even the
        // matching client wand gains no compound.
        client.f_97717459.clear();
        server.slots[0] = stack(4101);
        spin.sendForItem(server, server.slots[0], null);
        assertNull(Mc.stackNbtOrNull(wand));
    }
}
