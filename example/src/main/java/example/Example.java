package example;

import java.util.EnumSet;
import java.util.List;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.pose.AzPoseModifiers;
import mod.azure.azurelib.hitbox.AzHitbox;
import mod.azure.azurelib.hitbox.AzHitboxHit;
import mod.azure.azurelib.hitbox.AzHitboxHolder;
import mod.azure.azurelib.hitbox.AzHitboxRole;
import mod.azure.azurelib.hitbox.AzHitboxSet;
import mod.azure.azurelib.hitbox.AzHitboxes;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.item.AzItemDisplayContext;
import mod.azure.azurelib.render.item.AzItemDisplayTransforms;
import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;
import mod.azure.azurelib.render.item.AzItemRendererRegistry;
import mod.azure.azurelib.socket.AzAttachment;
import mod.azure.azurelib.util.AzItemIds;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_58204761;
import net.minecraft.unmapped.C_64041439;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_86253190;
import net.minecraft.unmapped.C_88708284;
import net.minecraft.unmapped.C_98888256;

import stubs.host.GlWindow;
import stubs.loader.Loader;

/**
 * The library in a small world of the game stand-in: a drake with hitboxes, an animator and a renderer, and a wand
 * with an item renderer. Prints what happens over a few ticks and frames.
 */
public final class Example {

    /** How long the wand has played "spin", in ticks; -1 until it plays. */
    static double spinTicks = -1;

    /** A library user's mob: a head that takes double damage and a saddle to interact with. */
    static final class Drake extends C_74425583 implements AzHitboxHolder {
        static final AzHitboxSet HITBOXES = new AzHitboxSet(List.of(
                new AzHitbox("head", "head", .5F, .5F, .5F, 0, 0, 0, AzHitboxRole.COMBAT, 2),
                new AzHitbox("saddle", "body", .6F, .2F, .8F, 0, .1F, 0, AzHitboxRole.INTERACT, 1)), false, 20, -1);

        @Override
        public AzHitboxSet getHitboxSet() {
            return HITBOXES;
        }

        @Override
        public void onHitboxDamaged(AzHitboxHit hit, C_42232651 source, int amount) {
            System.out.printf("drake: %s hit by %s, lost %d health (now %d)%n", hit.hitbox().name(),
                    source instanceof C_86253190 ? "an arrow" : "the player", amount, f_05442563);
        }
    }

    public static void main(String[] args) throws Exception {
        // The host's part: the GL window, the mod through the loader, a world with a player.
        GlWindow.open();
        Loader.runEntrypoints();
        C_58204761 game = C_58204761.f_65920374;
        C_64041439 world = new C_64041439(false);
        game.f_13402845 = game.f_55120398 = world;
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) world.m_20194675(x, 63, z, 1, 0);
        C_40996800 player = new C_40996800(world, "Steve");
        world.m_48570341(player);
        player.m_27013348(0, 64, -2);
        game.f_80625371 = player;

        // A library user's part: the wand and its item renderer.
        C_98888256 wand = new C_98888256(4100, "item.wand");
        AzItemRendererRegistry.register(wand, new AzItemRenderer(new AzItemRendererConfig(() -> {
            AzAnimator<java.util.UUID, C_88708284> animator = new AzAnimator<>(
                    new AzBakedModel(List.of(new AzBone("tip", null, 0, 8, 0, 0, 0, 0))));
            animator.registerAnimation("spin", pose -> {
                pose.bone("tip").rotate(0, (float) pose.animTime(), 0);
                spinTicks = pose.animTime();
            });
            return animator;
        }, EnumSet.allOf(AzItemDisplayContext.class),
                new AzItemDisplayTransforms().set(AzItemDisplayContext.THIRD_PERSON, 0, .2F, 0, 0, 90, 0, .5F, .5F, .5F))));
        C_88708284 stack = new C_88708284(wand.f_57562535, 1, 0);
        player.f_29439708.f_70418925[0] = stack;

        // The drake: model, animator with a head look and a breathing animation, renderer with the wand attached.
        AzBone body = new AzBone("body", null, 0, 12, 0, 0, 0, 0);
        AzBone head = new AzBone("head", body, 0, 20, -8, 0, 0, 0);
        AzAnimator<Object, Drake> animator = new AzAnimator<>(new AzBakedModel(List.of(body)));
        animator.registerAnimation("breathe", AzPoseModifiers.sway("body", .05F, 0, 0, 40, 0));
        animator.addPoseModifier(AzPoseModifiers.headLook("head"));
        animator.playAnimation("main", "breathe");
        Drake drake = new Drake();
        world.m_48570341(drake);
        drake.m_27013348(0, 64, 0);
        drake.f_80130373 = 20;
        AzAnimatorAccessor.set(drake, animator);
        game.f_24390817.f_36610482.put(Drake.class, new AzEntityRenderer<Drake>(1, 1)
                .attach("head", AzAttachment.item(d -> stack, AzItemDisplayContext.THIRD_PERSON)));

        for (int tick = 1; tick <= 3; tick++) {
            world.m_38475261();
            game.f_24390817.m_90851347(drake, .5F);
            game.f_71926340.m_31780143(.5F);
        }
        System.out.printf("frame: head turned %.2f rad by the head look, hitbox head at y %.2f%n",
                head.getRotation().y, AzHitboxes.getWorldBox(drake, "head").centerY());

        // The player looks at the drake's head, the picking pass finds it and the attack is claimed on the head box.
        player.f_80130373 = 0;
        player.f_03549461 = 8;
        game.m_84172056();
        System.out.println("picking: player points at " + (game.f_37205918 == drake ? "the drake" : game.f_37205918));
        game.f_62819043.m_50913427(player, drake);

        // Two arrows: one passes over the hull's corner and misses the boxes, one strikes the head.
        shoot(world, drake, .6, 65.9, -1.2, 1);
        shoot(world, drake, 0, 65.3, -1.2, 2);

        // The server plays "spin" on the wand. The frames above gave the stack its id and its first- and third-person
        // animators, so the client plays "spin" on both at once; the first-person frames below show it.
        AzCommand.playAnimation("main", "spin").sendForItem(player, stack, null);
        for (int tick = 1; tick <= 3; tick++) {
            world.m_38475261();
            game.f_71926340.m_31780143(.5F);
        }
        System.out.printf("wand %s: spin played for %.0f ticks in first person%n", AzItemIds.getOrNull(stack), spinTicks);
    }

    private static void shoot(C_64041439 world, Drake drake, double x, double y, double z, int number) {
        C_86253190 arrow = new C_86253190(world);
        world.m_48570341(arrow);
        arrow.m_27013348(x, y, z);
        arrow.f_21201587 = 1.5;
        int health = drake.f_05442563;
        for (int tick = 0; tick < 4; tick++) {
            world.m_38475261();
            C_58204761.f_65920374.f_24390817.m_90851347(drake, 1);
        }
        System.out.printf("arrow %d: %s%n", number, drake.f_05442563 < health ? "struck the drake"
                : "flew on past the drake (z " + String.format("%.1f", arrow.f_97691941) + ")");
    }
}
