package mod.azure.azurelib.animation.dispatch.command;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;

/**
 * The action of a command: makes a named controller of the animator play a named animation.
 *
 * @param controllerName the controller that plays the animation
 * @param animationName  the animation registered on the animator
 */
public record AzPlayAnimationAction(String controllerName, String animationName) {

    /** Applies the action to {@code animator}; it does the same on either side. */
    public void handle(AzDispatchSide side, AzAnimator<?, ?> animator) {
        animator.playAnimation(controllerName, animationName);
    }
}
