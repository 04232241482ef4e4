/*
 * Tests hitbox queries, picking, projectile hits and melee damage routing. A Beast in the server
 * world and its mirror in the client world share f_11112215, and before each test both are posed
 * with a HEAD box 1.5 up and 0.9 forward and a SADDLE box 1 up. The checks cover ray casts,
 * culling and interaction boxes, how long a committed pose stays live, which box a pick or hit
 * lands on, and which events the Beast records.
 */
package mod.azure.azurelib.hitbox;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_58204761;
import net.minecraft.unmapped.C_64041439;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_86253190;
import net.minecraft.unmapped.C_94584382;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.loader.Loader;

class AzHitboxesTest {
    /**
     * HEAD is the COMBAT box and SADDLE the INTERACT box; at 1072 only SADDLE's hit takes the
     * interaction.
     */
    static final AzHitbox HEAD = new AzHitbox("head", "head", .5F, .5F, .5F, 0, 0, 0, AzHitboxRole.COMBAT, 2);
    static final AzHitbox SADDLE = new AzHitbox("saddle", "body", .6F, .2F, .8F, 0, 0, 0, AzHitboxRole.INTERACT, 1);
    static final C_58204761 MC = C_58204761.f_65920374;

    /**
     * headOff switches HEAD alone off. Damage logs the box name plus the amount, and interaction
     * logs the name and returns true, since List.add does.
     */
    static class Beast extends C_74425583 implements AzHitboxHolder {
        AzHitboxSet set = set(false);
        boolean headOff;
        final List<String> events = new ArrayList<>();

        public AzHitboxSet getHitboxSet() {
            return set;
        }

        public boolean isHitboxEnabled(AzHitbox hitbox) {
            return !headOff || hitbox != HEAD;
        }

        public void onHitboxDamaged(AzHitboxHit hit, C_42232651 source, int amount) {
            events.add(hit.hitbox().name() + amount);
        }

        public boolean onHitboxInteract(AzHitboxHit hit, C_40996800 player) {
            return events.add(hit.hitbox().name());
        }
    }

    /**
     * Field initializers run for each test instance, so every test starts with new worlds and
     * entities.
     */
    C_64041439 server = new C_64041439(false), client = new C_64041439(true);
    Beast beast = add(server, new Beast(), 0, 0), mirror = add(client, new Beast(), 0, 0);
    C_40996800 player = add(server, new C_40996800(server, "p"), 0, 3), viewer = add(client, new C_40996800(client, "p"), 0, 3);

    /**
     * keepEntityBox is the only parameter that varies; the tests at 1028 and 1084 set it to true.
     */
    static AzHitboxSet set(boolean keepEntityBox) {
        return new AzHitboxSet(List.of(HEAD, SADDLE), keepEntityBox, 10, -1);
    }

    static <T extends C_42232651> T add(C_64041439 world, T entity, double x, double z) {
        world.m_48570341(entity);
        entity.m_27013348(x, 64, z);
        return entity;
    }

    /** Head 1.5 up and headZ forward, saddle 1 up, as the render capture would commit them. */
    static void pose(C_74425583 mob, float headZ) {
        // Index 0 is HEAD and index 1 is SADDLE, following the list order in set.
        AzHitboxState state = AzHitboxes.getOrCreateState(mob);
        state.setBox(0, 0, 1.5F, headZ, .25F, .25F, .25F, 0, 0, 0, 1);
        state.setBox(1, 0, 1, 0, .3F, .1F, .4F, 0, 0, 0, 1);
        state.commit(mob, mob.f_94306729.m_13949261(), 0);
    }

    static C_94584382 v(double x, double y, double z) {
        return new C_94584382(x, y, z);
    }

    static List<AzHitbox> hitboxes(List<AzHitboxHit> hits) {
        return hits.stream().map(AzHitboxHit::hitbox).toList();
    }

    @BeforeAll
    static void start() throws Exception {
        Loader.runEntrypoints();
    }

    @BeforeEach
    void mirrorAndPose() {
        // Mirror and viewer take their server counterparts' f_11112215. Both worlds and the viewer
        // are installed on MC, and both beasts are posed identically.
        mirror.f_11112215 = beast.f_11112215;
        viewer.f_11112215 = player.f_11112215;
        player.f_80130373 = viewer.f_80130373 = 180;
        MC.f_13402845 = client;
        MC.f_55120398 = server;
        MC.f_80625371 = viewer;
        pose(beast, .9F);
        pose(mirror, .9F);
    }

    @Test
    void queries() {
        assertEquals(.9, AzHitboxes.getWorldBox(beast, "head").centerZ(), 1e-6);
        assertNull(AzHitboxes.getWorldBox(beast, "tail"));
        assertEquals(List.of(HEAD, SADDLE), hitboxes(AzHitboxes.getActiveHitboxes(beast)));
        C_94584382 high = v(0, 66.5, 2.7), low = v(0, 64.5, -.9);
        // The segment from high to low passes the head centre (z 0.9, y 65.5) halfway along and
        // the saddle centre (z 0, y 65) three quarters along. The box nearer the start is reported
        // first, so reversing the segment hits SADDLE.
        assertEquals(HEAD, AzHitboxes.raycast(beast, high, low).get().hitbox());
        assertEquals(SADDLE, AzHitboxes.raycast(beast, low, high).get().hitbox());
        assertEquals(List.of(SADDLE), hitboxes(AzHitboxes.getIntersecting(beast, new C_82690114(-.1, 64.95, -.1, .1, 65.05, .1))));
        C_82690114 hull = beast.f_00583773;
        // 1.15 is the head's 0.9 plus the 0.25 given in pose; -0.4 matches the saddle's 0.4.
        assertEquals(1.15, AzHitboxes.getCullingBox(beast, hull).f_24562106, 1e-6);
        assertEquals(-.4, AzHitboxes.getInteractionBox(beast, hull).f_85940458, 1e-6);
        beast.headOff = true;
        assertEquals(List.of(SADDLE), hitboxes(AzHitboxes.getActiveHitboxes(beast)));
        assertEquals(SADDLE, AzHitboxes.raycast(beast, high, low).get().hitbox());
        beast.headOff = false;
        // A pose stays live through ten m_38475261 steps but not eleven, and after that the
        // culling box is the hull itself.
        for (int i = 0; i < 10; i++) server.m_38475261();
        assertTrue(AzHitboxes.hasLivePose(beast));
        server.m_38475261();
        assertFalse(AzHitboxes.hasLivePose(beast));
        assertSame(hull, AzHitboxes.getCullingBox(beast, hull));
        pose(beast, .9F);
        beast.set = set(false);
        // Swapping in a new set drops the live pose until the next commit.
        assertFalse(AzHitboxes.hasLivePose(beast));
        pose(beast, .9F);
        assertTrue(AzHitboxes.hasLivePose(beast));
    }

    @Test
    void pickingAndArrows() {
        MC.m_84172056();
        assertSame(mirror, MC.f_37205918);
        viewer.f_03549461 = 20.5F; // through the hull, below both boxes
        MC.m_84172056();
        assertNull(MC.f_37205918);
        mirror.set = set(true);
        pose(mirror, .9F);
        MC.m_84172056();
        assertSame(mirror, MC.f_37205918);

        C_86253190 low = add(server, new C_86253190(server), 0, 0), high = add(server, new C_86253190(server), 0, 0);
        low.m_27013348(0, 64.5, 2.3);
        // The one at y 64.5 passes under both boxes and ends 4 further on at -1.7. The one at
        // 65.5, the head's height, stops and hits HEAD.
        low.f_21201587 = -4;
        server.m_38475261();
        assertEquals(-1.7, low.f_97691941, 1e-9);
        high.m_27013348(0, 65.5, 2.3);
        high.f_21201587 = -4;
        server.m_38475261();
        assertTrue(high.f_42219270);
        assertEquals(2, beast.f_05442563);
        assertEquals(HEAD, AzHitboxes.getLastHit(beast).hitbox());
        assertEquals(List.of("head8"), beast.events);
    }

    @Test
    void damage() {
        MC.f_62819043.m_50913427(viewer, mirror);
        // The client-side swing at mirror lands on the server beast's head, and its last hit
        // clears after one step.
        assertEquals(List.of("head2"), beast.events);
        assertEquals(HEAD, AzHitboxes.getLastHit(beast).hitbox());
        server.m_38475261();
        assertNull(AzHitboxes.getLastHit(beast));

        AzHitboxDamageTracker.claimMelee(player, beast, 0);
        server.m_38475261();
        server.m_38475261();
        player.m_62275304(beast);
        AzHitboxDamageTracker.claimMelee(player, beast, 1);
        player.m_62275304(beast);
        player.m_27013348(0, 64, 20);
        AzHitboxDamageTracker.claimMelee(player, beast, 0);
        player.m_27013348(0, 64, 3);
        player.m_62275304(beast);
        AzHitboxDamageTracker.claimMelee(player, beast, 0);
        beast.headOff = true;
        player.m_62275304(beast);
        assertEquals(4, beast.f_05442563);
        beast.headOff = false;

        viewer.f_03549461 = 15; // at the saddle
        assertTrue(MC.f_62819043.m_73350126(viewer, mirror));
        assertEquals(List.of("head2", "saddle"), beast.events);

        // An entity without hitboxes takes the amount unchanged, and so does the client mirror
        // inside beginMelee.
        assertEquals(3, AzHitboxDamageTracker.applyHurt(add(server, new C_74425583(), 1, 0), 3));
        AzHitboxDamageTracker.claimMelee(player, beast, 0);
        AzHitboxDamageTracker.beginMelee(player, mirror);
        assertEquals(3, AzHitboxDamageTracker.applyHurt(mirror, 3));
        AzHitboxDamageTracker.endMelee();
        player.m_62275304(beast);
        assertEquals(2, beast.f_05442563);

        // From behind, through a hull the set keeps: the hull takes the swing from the head.
        beast.set = mirror.set = set(true);
        pose(beast, .9F);
        pose(mirror, .9F);
        player.m_27013348(0, 64, -2);
        viewer.m_27013348(0, 64, -2);
        player.f_80130373 = viewer.f_80130373 = viewer.f_03549461 = 0;
        MC.f_62819043.m_50913427(viewer, mirror);
        assertEquals(1, beast.f_05442563);
        assertEquals(List.of("head2", "saddle", "head2"), beast.events);
    }

    @Test
    void claimTiming() {
        Beast other = add(server, new Beast(), 1, 0);
        pose(other, .9F);
        AzHitboxDamageTracker.claimMelee(player, beast, 0);
        player.m_62275304(other);
        server.m_38475261();
        player.m_62275304(beast);
        player.m_62275304(beast);
        assertEquals(9, other.f_05442563);
        assertEquals(7, beast.f_05442563);
        for (int i = 0; i < 11; i++) server.m_38475261();
        AzHitboxDamageTracker.claimMelee(player, beast, 0);
        player.m_62275304(beast);
        assertEquals(5, beast.f_05442563);
        // 64.9 lies inside SADDLE's 64.9 to 65.1 band.
        assertEquals(64.9, AzHitboxes.getLastHit(beast).location().f_95060918, 1e-6);
    }

    @Test
    void overhangWidening() {
        Beast far = add(client, new Beast(), 10, 0);
        pose(far, 3.5F);
        viewer.m_27013348(10, 64, 6.5);
        MC.m_84172056();
        // Picking reaches a head 3.5 forward from a viewer 6.5 away, beyond the hull.
        assertSame(far, MC.f_37205918);
        pose(far, 40);
        // maxOverhang reports 32 even though the head now sits 40 forward.
        assertEquals(32, AzHitboxes.maxOverhang());
    }
}
