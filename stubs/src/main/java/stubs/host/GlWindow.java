/*
 * Stand-in for the GL context that the game would open (the host cannot be had): a hidden GLFW
 * window with a legacy OpenGL 2.1 context, made current on the calling thread. Under Xvfb this is
 * real GL (Mesa).
 */
package stubs.host;

import static org.lwjgl.glfw.GLFW.*;

import org.lwjgl.opengl.GL;

public final class GlWindow {
    private static long window;

    private GlWindow() {}

    /** Opens the window once and makes its context current; fails when there is no display. */
    public static synchronized void open() {
        if (window != 0) return;
        glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_X11);
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start: no display (run under xvfb-run)");
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        glfwWindowHint(GLFW_CLIENT_API, GLFW_OPENGL_API);
        glfwWindowHint(GLFW_CONTEXT_CREATION_API, GLFW_NATIVE_CONTEXT_API);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 2);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 1);
        glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_ANY_PROFILE);
        glfwWindowHint(GLFW_DEPTH_BITS, 24);
        window = glfwCreateWindow(320, 240, "game", 0, 0);
        if (window == 0) throw new IllegalStateException("GLFW could not open a window");
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
    }
}
