/*
 * Drives the item and entity render paths in an open GL window and measures what reaches it. It
 * uses occlusion-query sample counts, the modelview matrix captured as an AzItemRenderer starts,
 * depth-buffer reads and the GL stack depths. renderer registers an item renderer that logs each
 * display context into seen, can throw on demand, and whose animator records each pose's partial
 * tick and molang entity into frames. mob builds a body-and-arm skeleton, places a Mob in the
 * world and maps Mob to the given entity renderer. All tests share the static MC, so reset
 * restores the matrix, depth test and world before each one.
 */
package mod.azure.azurelib.render;

import static mod.azure.azurelib.render.item.AzItemDisplayContext.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;

import java.util.*;

import mod.azure.azurelib.animation.*;
import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.hitbox.*;
import mod.azure.azurelib.model.*;
import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.item.*;
import mod.azure.azurelib.socket.*;
import mod.azure.azurelib.util.*;
import mod.azure.azurelib.util.math.Vec3;

import net.minecraft.unmapped.*;

import org.junit.jupiter.api.*;

import stubs.host.GlWindow;

class AzRenderTest {
    /**
     * Static and shared by every test, so fields the tests assign to it stay set until
     * overwritten.
     */
    static final C_58204761 MC = C_58204761.f_65920374;
    final C_64041439 world = new C_64041439(true);
    final List<AzItemDisplayContext> seen = new ArrayList<>();
    final List<List<Object>> frames = new ArrayList<>();
    /**
     * Filled on each render call; the matrix is column-major, so indexes 12 to 14 hold the
     * translation.
     */
    float[] glAtRender;

    static class Mob extends C_74425583 implements AzHitboxHolder {
        static final AzHitboxSet SET = new AzHitboxSet(List.of(new AzHitbox("head", "body", .5F, .5F, .5F, 0, 0, -.5F, AzHitboxRole.COMBAT, 1)), false, 5, -1);

        public AzHitboxSet getHitboxSet() {
            return SET;
        }
    }

    @BeforeAll
    static void open() {
        GlWindow.open();
    }

    @BeforeEach
    void reset() {
        // Earlier tests apply glOrtho and enable the depth test; without this reset their state
        // would leak into the next test.
        glLoadIdentity();
        glDisable(GL_DEPTH_TEST);
        MC.f_13402845 = world;
    }

    AzItemRenderer renderer(int id, Set<AzItemDisplayContext> contexts, boolean fails) {
        AzItemRenderer renderer = new AzItemRenderer(new AzItemRendererConfig(() -> {
            AzAnimator<UUID, C_88708284> animator = new AzAnimator<>(new AzBakedModel(List.of(new AzBone("root", null, 0, 0, 0, 0, 0, 0))));
            // Appends one [partialTick, entity] pair per pose, which
            // itemAnimationsTakeTheirFrameAndHolder compares in order.
            animator.addPoseModifier(pose -> frames.add(Arrays.asList(pose.partialTick(), AzMolangQueryContext.INSTANCE.entity())));
            return animator;
        }, contexts, new AzItemDisplayTransforms())) {
            public void render(C_88708284 stack, AzItemDisplayContext context) {
                seen.add(context);
                // The matrix and context are captured before the optional throw, so a failing
                // renderer still leaves a record.
                glAtRender = new float[16];
                glGetFloatv(GL_MODELVIEW_MATRIX, glAtRender);
                if (fails) throw new IllegalStateException();
                super.render(stack, context);
            }
        };
        // Each test uses its own id, and the display name is built from it, for example
        // "item.i3001".
        AzItemRendererRegistry.register(new C_98888256(id, "item.i" + id), renderer);
        return renderer;
    }

    /**
     * Counts the fragments that pass during draw; 0 means nothing reached the framebuffer.
     */
    static int samples(Runnable draw) {
        int query = glGenQueries();
        glBeginQuery(GL_SAMPLES_PASSED, query);
        draw.run();
        glEndQuery(GL_SAMPLES_PASSED);
        return glGetQueryObjecti(query, GL_QUERY_RESULT);
    }

    /**
     * Matching depths before and after a run show that every push was popped, even when a render
     * threw.
     */
    static int[] depths() {
        return new int[] {glGetInteger(GL_MODELVIEW_STACK_DEPTH), glGetInteger(GL_ATTRIB_STACK_DEPTH)};
    }

    /** Samples drawn by the first-person pass, a third-person hand, a dropped item and a GUI slot, for one stack. */
    int[] drawEverywhere(C_88708284 stack) {
        C_40996800 player = new C_40996800(world, "p");
        player.f_29439708.f_70418925[0] = stack;
        MC.f_80625371 = player;
        C_06774341 dropped = new C_06774341(world, stack);
        // The angle starts random; fixing it at 0 makes the dropped-item draw repeatable.
        dropped.f_66400805 = 0;
        int[] drawn = {samples(() -> MC.f_71926340.m_31780143(0)), samples(() -> MC.f_71926340.m_36303312(player, stack)),
                samples(() -> MC.f_24390817.m_90851347(dropped, 0)), 0};
        // The GUI pass runs under a 320 by 240 top-left ortho, and the matrix is reset before
        // returning.
        glOrtho(0, 320, 240, 0, -1000, 1000);
        drawn[3] = samples(() -> MC.f_86025143.m_14908236(stack, 10, 20));
        glLoadIdentity();
        return drawn;
    }

    @Test
    void itemsGoThroughTheirRendererOrTheGame() {
        int[] before = depths();
        renderer(3001, EnumSet.allOf(AzItemDisplayContext.class), false);
        renderer(3002, EnumSet.of(GUI), false);
        new C_98888256(3003, "item.plain");
        C_88708284 stack = new C_88708284(3001, 1, 0);
        // Only the GUI pass yields samples, 1024 of them, although seen shows the renderer was
        // called in all four passes.
        assertArrayEquals(new int[] {0, 0, 0, 1024}, drawEverywhere(stack));
        assertEquals(List.of(FIRST_PERSON, THIRD_PERSON, GROUND, GUI), seen);
        assertNotNull(AzItemIds.getOrNull(stack));
        seen.clear();
        // Id 3002 accepts only GUI, so the other three passes fall back to the game's quad and
        // draw samples.
        int[] declined = drawEverywhere(new C_88708284(3002, 1, 0));
        assertTrue(declined[0] > 0 && declined[1] > 0 && declined[2] > 0 && declined[3] == 1024);
        assertEquals(List.of(GUI), seen);
        // An id with no registered renderer is drawn by the game in all four passes.
        assertTrue(Arrays.stream(drawEverywhere(new C_88708284(3003, 1, 0))).allMatch(n -> n > 0));

        renderer(3004, EnumSet.allOf(AzItemDisplayContext.class), true);
        C_88708284 failing = new C_88708284(3004, 1, 0);
        // Exceptions from the renderer propagate out of the game's calls instead of being
        // swallowed.
        assertThrows(IllegalStateException.class, () -> MC.f_71926340.m_36303312(null, failing));
        assertThrows(IllegalStateException.class, () -> MC.f_86025143.m_14908236(failing, 10, 20));
        assertArrayEquals(before, depths());

        glEnable(GL_DEPTH_TEST);
        // With the depth cleared to .5, a pixel under the GUI item is expected to read about
        // .9995, while one elsewhere keeps .5.
        glClearDepth(.5);
        glClear(GL_DEPTH_BUFFER_BIT);
        glOrtho(0, 320, 240, 0, -1000, 1000);
        MC.f_86025143.m_14908236(stack, 10, 20);
        glFinish();
        float[] inside = new float[1], outside = new float[1];
        glReadPixels(20, 210, 1, 1, GL_DEPTH_COMPONENT, GL_FLOAT, inside);
        glReadPixels(100, 100, 1, 1, GL_DEPTH_COMPONENT, GL_FLOAT, outside);
        assertEquals(.9995F, inside[0], 1E-3F);
        assertEquals(.5F, outside[0], 1E-3F);
        assertArrayEquals(before, depths());
    }

    Mob mob(AzEntityRenderer<Mob> renderer) {
        AzBone body = new AzBone("body", null, 0, 12, 0, 0, 0, 0);
        // The arm is a child of body, and its locator "tip" has an offset of 8 in its first value
        // and 90 in its last.
        new AzBone("arm", body, 4, 16, 0, 0, 0, 0).addLocator("tip", new AzBoneLocator(8, 0, 0, 0, 0, 90));
        Mob mob = new Mob();
        world.m_48570341(mob);
        mob.m_27013348(1, 64, 2);
        mob.f_21972499 = 90;
        // The dispatcher interpolates from the previous position and yaw, so this call is made
        // after placing the mob to set them; the hitbox test treats it as a tick.
        world.m_38475261();
        AzAnimatorAccessor.set(mob, new AzAnimator<Object, Mob>(new AzBakedModel(List.of(body))));
        // The dispatcher looks renderers up by class and then by superclass, so this entry
        // overrides any inherited one.
        MC.f_24390817.f_36610482.put(Mob.class, renderer);
        return mob;
    }

    @Test
    void attachmentsDrawAtTheirBone() {
        renderer(3005, EnumSet.noneOf(AzItemDisplayContext.class), false);
        C_88708284[] stack = {new C_88708284(3005, 1, 0)};
        AzBlockState[] state = {new AzBlockState(new C_81592558(200, "stone"), 0)};
        AzEntityRenderer<Mob> renderer = new AzEntityRenderer<Mob>(1, 1)
                .attach("arm", AzAttachment.item(m -> stack[0], THIRD_PERSON))
                .attach("arm", AzAttachment.block(m -> state[0]));
        Mob mob = mob(renderer);
        mob.m_27013348(0, 0, 0);
        mob.f_21972499 = 180;
        world.m_38475261();
        // The item attachment uses a context-free renderer, so only THIRD_PERSON is logged and the
        // samples come from the block.
        assertTrue(samples(() -> MC.f_24390817.m_90851347(mob, 1)) > 0);
        assertEquals(List.of(THIRD_PERSON), seen);
        // Arm at (-.25, 1, 0) in the model (facing the view at yaw 180), then the half-block offset before rendering.
        assertArrayEquals(new float[] {-.75F, .5F, -.5F}, Arrays.copyOfRange(glAtRender, 12, 15), 1E-5F);
        // With both suppliers returning null, nothing is drawn and the renderer is not called
        // again.
        stack[0] = null;
        state[0] = null;
        assertEquals(0, samples(() -> MC.f_24390817.m_90851347(mob, 1)));
        assertEquals(1, seen.size());
    }

    @Test
    void itemAnimationsTakeTheirFrameAndHolder() {
        renderer(3006, EnumSet.allOf(AzItemDisplayContext.class), false);
        C_88708284 stack = new C_88708284(3006, 1, 0);
        Mob mob = mob(new AzEntityRenderer<Mob>(1, 1).attach("arm", AzAttachment.item(m -> stack, THIRD_PERSON)));
        MC.f_80625371 = new C_40996800(world, "p");
        MC.f_80625371.f_29439708.f_70418925[0] = stack;
        // Distinct partial ticks tag each pass: the expected holder is the client player in first
        // person, the mob for its attachment and null for the dropped item.
        MC.f_71926340.m_31780143(.25F);
        MC.f_24390817.m_90851347(mob, .5F);
        MC.f_24390817.m_90851347(new C_06774341(world, stack), .75F);
        assertEquals(List.of(Arrays.asList(.25F, MC.f_80625371), Arrays.asList(.5F, mob), Arrays.asList(.75F, null)), frames);
    }

    static void assertVec(double x, double y, double z, Vec3 actual) {
        assertArrayEquals(new double[] {x, y, z}, new double[] {actual.x, actual.y, actual.z}, 1E-5);
    }

    @Test
    void socketsResolveOnTheRenderedSkeleton() {
        Mob mob = mob(new AzEntityRenderer<>(1, 1));
        AzBoneSocket onArm = new AzBoneSocket("arm", null, 0, 8, 0, 0, 0, 90, "head");
        AzBoneSocket atTip = new AzBoneSocket("arm", "tip", 0, 0, 0, 0, 0, 90, null);
        MC.f_24390817.m_90851347(mob, 1);
        // With the mob at (1, 64, 2) and yaw 90, the socket is expected .5 lower in x and .75
        // higher in y.
        assertVec(.5, 64.75, 2, AzBoneSockets.position(mob, onArm, 1));
        AzSocketTransform transform = new AzSocketTransform();
        MC.f_24390817.m_90851347(mob, 1);
        assertTrue(AzBoneSockets.resolve(mob, onArm, 1, transform));
        assertVec(1, 65.5, 2.25, transform.position());
        // The basis is nine floats; turning the socket onto the tip locator changes it to the
        // second expected set.
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, 1, 1, 0, 0}, transform.basis(), 1E-5F);
        assertTrue(AzBoneSockets.resolve(mob, atTip, 1, transform));
        assertVec(1, 65, 2.75, transform.position());
        assertArrayEquals(new float[] {0, 0, 1, 0, -1, 0, 1, 0, 0}, transform.basis(), 1E-5F);
        // A bone name absent from the skeleton gives null.
        assertNull(AzBoneSockets.position(mob, new AzBoneSocket("none", null, 0, 0, 0, 0, 0, 0, null), 1));
    }

    @Test
    void hitboxesFollowTheCapturedPose() {
        Mob mob = mob(new AzEntityRenderer<>(1.25F, 1.25F));
        // No box exists before the mob has been rendered, so boxes come from a captured pose.
        assertNull(AzHitboxes.getWorldBox(mob, "head"));
        mob.m_27013348(3, 64, 2);
        mob.f_21972499 = 30;
        world.m_38475261();
        // Moved and turned since the last tick, drawn at partial tick 0: the box follows the current pose.
        mob.m_27013348(3.4, 64.25, 1.5);
        mob.f_21972499 = 75;
        // At partial tick 0 the dispatcher passes the previous place to the renderer, yet the
        // expected box uses the current one.
        MC.f_24390817.m_90851347(mob, 0);
        AzOrientedBox head = AzHitboxes.getWorldBox(mob, "head");
        assertVec(2.796296, 65.1875, 1.661762, new Vec3(head.centerX(), head.centerY(), head.centerZ()));
        C_94584382 axisX = head.axisX(), axisY = head.axisY();
        // At yaw 75, cos 75° = .258819 and sin 75° = .965926, giving the box's x axis (-cos, 0,
        // -sin).
        assertVec(-.258819, 0, -.965926, new Vec3(axisX.f_96140729, axisX.f_95060918, axisX.f_88390642));
        assertVec(0, 1, 0, new Vec3(axisY.f_96140729, axisY.f_95060918, axisY.f_88390642));
    }
}
