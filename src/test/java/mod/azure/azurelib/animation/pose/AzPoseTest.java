/*
 * Exercises the pose stage of AzAnimator. The tests cover AzEntityModelSpace conversions between
 * model, entity and world space, the built-in modifiers (head look, sway, follow rotation,
 * spring), IK chains reaching each kind of target, spring-bone chains, and the timing and
 * per-modifier state a frame exposes. All tests share one model whose bone rotations are read back
 * after animate. Ticks advance either through world.m_38475261 or by setting world.f_28907712, and
 * the asserted delta ticks follow both.
 */
package mod.azure.azurelib.animation.pose;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.animation.pose.ik.AzIkChain;
import mod.azure.azurelib.animation.pose.ik.AzIkTarget;
import mod.azure.azurelib.animation.pose.ik.AzIkTargets;
import mod.azure.azurelib.animation.pose.secondary.AzSpringBone;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.util.math.Vec3;
import mod.azure.azurelib.util.math.Vector3f;

import net.minecraft.unmapped.C_64041439;
import net.minecraft.unmapped.C_74425583;

import org.junit.jupiter.api.Test;

class AzPoseTest {

    final C_64041439 world = new C_64041439(false);
    final C_74425583 mob = new C_74425583();
    final AzBakedModel model;

    /**
     * Three root chains: body with neck to head and t1 to t3, arm with hand, and hip through knee
     * to foot. The model lists only the roots, and mob starts at 0.5, 64, 0.5.
     */
    AzPoseTest() {
        AzBone body = new AzBone("body", null, 0, 12, 0, 0, 0, 0);
        AzBone neck = new AzBone("neck", body, 0, 20, 0, 0, 0, 0);
        new AzBone("head", neck, 0, 24, 0, 0, 0, 0);
        AzBone t1 = new AzBone("t1", body, 0, 12, 8, 0, 0, 0);
        new AzBone("t3", new AzBone("t2", t1, 0, 12, 14, 0, 0, 0), 0, 12, 20, 0, 0, 0);
        AzBone arm = new AzBone("arm", null, 0, 12, 0, 0, (float) Math.PI / 2, 0);
        new AzBone("hand", arm, 4, 12, 0, 0, 0, 0);
        AzBone hip = new AzBone("hip", null, 0, 12, 0, 0, 0, 0);
        new AzBone("foot", new AzBone("knee", hip, 0, 6, -2, 0, 0, 0), 0, 0, 0, 0, 0, 0);
        model = new AzBakedModel(List.of(body, arm, hip));
        world.m_48570341(mob);
        move(0.5, 64, 0.5);
    }

    /**
     * Every move is followed by one world.m_38475261 step, so the next frame sees the new
     * position.
     */
    void move(double x, double y, double z) {
        mob.m_27013348(x, y, z);
        world.m_38475261();
    }

    /**
     * Modifiers run in the order given, and the animator is attached to mob, so
     * AzAnimatorAccessor.getOrNull returns the latest one built.
     */
    @SafeVarargs
    final AzAnimator<Object, C_74425583> animator(AzPoseModifier<C_74425583>... modifiers) {
        AzAnimator<Object, C_74425583> animator = new AzAnimator<>(model);
        for (AzPoseModifier<C_74425583> modifier : modifiers) animator.addPoseModifier(modifier);
        AzAnimatorAccessor.set(mob, animator);
        return animator;
    }

    /**
     * Reads the shared model, so the value reflects only the last animate call.
     */
    Vector3f rot(String bone) {
        return model.getBoneOrNull(bone).getRotation();
    }

    static void near(double expected, double actual) {
        assertEquals(expected, actual, 1.0E-3);
    }

    static void near(Vector3f expected, Vector3f actual) {
        assertTrue(expected.distance(actual) < 1.0E-3, expected + " != " + actual);
    }

    @Test
    void convertsBetweenModelEntityAndWorldSpace() {
        mob.f_21972499 = mob.f_14416847 = 90;
        // With f_21972499 and f_14416847 both at 90, model +x becomes entity -z.
        near(new Vector3f(0, 0, -1), AzEntityModelSpace.DEFAULT.modelToEntity(mob, 0, new Vector3f(1, 0, 0)));
        AzEntityModelSpace scaled = AzEntityModelSpace.scaled(2, 3);
        // scaled(2, 3) multiplies the horizontal parts by 2 and y by 3, so (1, 1, 0) becomes (0,
        // 3, -2).
        near(new Vector3f(0, 3, -2), scaled.modelToEntity(mob, 0, new Vector3f(1, 1, 0)));
        mob.m_27013348(2.5, 64, 0.5);
        Vector3f point = new Vector3f(0.3F, 0.7F, -0.2F);
        Vec3 worldPoint = scaled.modelToWorld(mob, 0.5F, point);
        // At partial tick 0.5, x is halfway from the earlier 0.5 to the new 2.5, which is 1.5.
        // Model z of -0.2 is scaled by 2 and turned onto x as -0.4.
        near(1.5 - 2 * 0.2, worldPoint.x);
        near(point, scaled.worldToModel(mob, 0.5F, worldPoint.x, worldPoint.y, worldPoint.z, new Vector3f()));
        // Neither conversion writes into the vector passed to modelToWorld.
        near(new Vector3f(0.3F, 0.7F, -0.2F), point);
        // A zero horizontal scale maps x and z to 0 instead of dividing by zero.
        near(new Vector3f(0, 1, 0), AzEntityModelSpace.scaled(0, 1).entityToModel(mob, 0, new Vector3f(5, 1, 5)));
    }

    @Test
    void animatorRunsPoseModifiers() {
        mob.f_80130373 = mob.f_74900774 = 60;
        mob.f_03549461 = mob.f_45219594 = 40;
        animator(AzPoseModifiers.<C_74425583>headLook("neck", "head").limits(-30, 20).invertYaw().invertPitch())
                .animate(mob, 0);
        float deg = (float) Math.PI / 180;
        // Rotations are in radians, so neck and head each end at -10 and -15 degrees.
        near(new Vector3f(-10 * deg, -15 * deg, 0), rot("head"));
        near(new Vector3f(-10 * deg, -15 * deg, 0), rot("neck"));
        assertThrows(IllegalArgumentException.class, AzPoseModifiers::headLook);

        world.f_28907712 = 20;
        animator(AzPoseModifiers.sway("t1", 0.5F, 0, 0.25F, 20, 0.25), AzPoseModifiers.followRotation("t1", "t2", 0.5F))
                .animate(mob, 0);
        // t2 follows t1 at 0.5 and reads (0.25, 0, 0.125) at tick 20; ten ticks later t1's x has
        // swung to -0.5.
        near(new Vector3f(0.25F, 0, 0.125F), rot("t2"));
        world.f_28907712 += 10;
        AzAnimatorAccessor.<Object, C_74425583>getOrNull(mob).animate(mob, 0);
        near(-0.5, rot("t1").x);
        assertThrows(IllegalArgumentException.class, () -> AzPoseModifiers.sway("t1", 1, 1, 1, 0, 0));
        assertThrows(NullPointerException.class, () -> AzPoseModifiers.followRotation("t1", null, 1));
        assertThrows(NullPointerException.class, () -> AzPoseModifiers.spring(null));

        float[] target = {0};
        AzAnimator<Object, C_74425583> springy = animator(AzPoseModifiers.spring("t1"));
        springy.registerAnimation("wag", pose -> pose.bone("t1").setRotation(target[0], 0, 0));
        springy.playAnimation("main", "wag");
        springy.animate(mob, 0);
        // The first frame of a spring starts at the pose itself, not at rest.
        near(0, rot("t1").x);
        target[0] = 1;
        float max = 0;
        for (int tick = 0; tick < 60; tick++) {
            world.m_38475261();
            springy.animate(mob, 0);
            // After the target jumps to 1, the first tick moves x only to 0.1925. The spring then
            // overshoots past 1.05 and settles at 1 within 60 ticks.
            if (tick == 0) near(0.1925, rot("t1").x);
            max = Math.max(max, rot("t1").x);
        }
        assertTrue(max > 1.05F, "overshoots: " + max);
        near(1, rot("t1").x);
        target[0] = -2;
        // A jump of 100 ticks snaps straight to the new target of -2 instead of swinging toward
        // it.
        world.f_28907712 += 100;
        springy.animate(mob, 0);
        near(-2, rot("t1").x);
        // A spring added to a running animator starts at the pose.
        springy.addPoseModifier(AzPoseModifiers.spring("t1"));
        world.m_38475261();
        springy.animate(mob, 0);
        near(-2, rot("t1").x);
    }

    /**
     * The IK chain runs first, so the second modifier copies the foot joint after IK has placed
     * it.
     */
    Vector3f footAfterFrame(AzIkTarget<C_74425583> target) {
        Vector3f foot = new Vector3f();
        animator(AzIkChain.of(target, "hip", "knee", "foot"), pose -> AzBoneChain.resolve(pose, "foot").joint(0, foot))
                .animate(mob, 0);
        return foot;
    }

    @Test
    void ikChainReachesTargets() {
        // The model target (2, 4, -3) reads back as (-2, 4, -3) / 16.
        near(new Vector3f(-0.125F, 0.25F, -0.1875F), footAfterFrame(AzIkTargets.model(2, 4, -3)));
        near(AzEntityModelSpace.DEFAULT.worldToModel(mob, 0, 0.7, 64.3, 0.6, new Vector3f()),
                footAfterFrame(AzIkTargets.world((entity, partialTick) -> new Vec3(0.7, 64.3, 0.6))));
        C_74425583 other = new C_74425583();
        world.m_48570341(other);
        other.m_27013348(0.5, 63, 0.9);
        near(new Vector3f(0, 0.53F, -0.4F), footAfterFrame(AzIkTargets.entityEyes(entity -> other)));
        other.f_42219270 = true;
        // Once other's f_42219270 is set, the target gives nothing and the foot stays at the zero
        // vector.
        near(new Vector3f(), footAfterFrame(AzIkTargets.entityEyes(entity -> other)));

        world.m_20194675(0, 63, 0, 1, 0);
        move(0.5, 63.8, 0.5);
        mob.f_47825615 = true;
        // The ground target applies only while mob's f_47825615 is set; otherwise the foot stays
        // at zero.
        near(new Vector3f(0, 0.2F, 0), footAfterFrame(AzIkTargets.ground(0.5F, 1)));
        mob.f_47825615 = false;
        near(new Vector3f(), footAfterFrame(AzIkTargets.ground(0.5F, 1)));
    }

    @Test
    void springBoneLagsAndSettles() {
        int[] calls = {0};
        AzAnimator<Object, C_74425583> animator = animator(AzSpringBone.<C_74425583>chain("t1", "t2", "t3")
                .tip(0, 0, 6).constraint((bone, rotation) -> calls[0]++).build());
        animator.animate(mob, 0);
        // The constraint runs once per bone per frame: three calls for t1 to t3.
        assertEquals(3, calls[0]);
        near(new Vector3f(), rot("t1"));
        move(1.5, 64, 0.5);
        animator.animate(mob, 0);
        // Moving one block makes t1 lag behind in y, and 200 more ticks bring the whole chain back
        // to rest.
        assertTrue(Math.abs(rot("t1").y) > 0.05F, "lags: " + rot("t1"));
        for (int tick = 0; tick < 200; tick++) {
            world.m_38475261();
            animator.animate(mob, 0);
        }
        near(new Vector3f(), rot("t1"));
        near(new Vector3f(), rot("t3"));

        animator(AzSpringBone.<C_74425583>chain("t1", "missing").constraint((bone, rotation) -> calls[0]++).build())
                .animate(mob, 0);
        // Three calls over 1 + 1 + 200 frames make 606, and the chain naming a missing bone adds
        // none.
        assertEquals(606, calls[0]);
    }

    @Test
    void framesTrackTimeDiscontinuityAndState() {
        List<String> seen = new ArrayList<>();
        AzAnimator<Object, C_74425583> animator = animator(
                pose -> seen.add(pose.isDiscontinuous() + " " + pose.deltaTicks() + " " + pose.state(() -> new int[1])[0]++),
                pose -> pose.state(() -> new int[1])[0]--);
        animator.registerAnimation("a", pose -> seen.add("a " + pose.animTime()));
        world.f_28907712 = 40;
        animator.animate(mob, 0);
        animator.playAnimation("main", "a");
        animator.animate(mob, 0.5F);
        world.f_28907712 = 41;
        animator.playAnimation("main", "a");
        animator.animate(mob, 0);
        animator.animate(mob, 0);
        world.f_28907712 = 30;
        animator.animate(mob, 0);
        C_74425583 other = new C_74425583();
        world.m_48570341(other);
        animator.animate(other, 0);
        assertSame(other, AzMolangQueryContext.INSTANCE.entity());
        // Each frame logs the animation first and then the first modifier. The second modifier's
        // decrement never shows, so each modifier keeps its own state. Replaying a at tick 41
        // keeps its time of 0.5, and the second frame on the same tick has a delta of 0. Going
        // back to tick 30 resets the time and marks the frame discontinuous. A new entity starts
        // with fresh state and is also discontinuous.
        assertEquals(List.of("true 0.0 0", "a 0.0", "false 0.5 1", "a 0.5", "false 0.5 2", "a 0.5", "false 0.0 3",
                "a 0.0", "true 0.0 4", "a 0.0", "true 0.0 0"), seen);
    }
}
