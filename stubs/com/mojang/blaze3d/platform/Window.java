// Stand-in for Minecraft's Window: a hidden GLFW window (no client API) of the GUI size where GLFW starts (a display is there), else handle 0.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

public final class Window {
    private final long handle;
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.handle = open(guiScaledWidth, guiScaledHeight);
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    private static long open(int width, int height) {
        try {
            GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11); // Xvfb is an X server
            if (!GLFW.glfwInit()) return 0L;
            GLFW.glfwDefaultWindowHints();
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            return GLFW.glfwCreateWindow(width, height, "Minecraft", MemoryUtil.NULL, MemoryUtil.NULL);
        } catch (Throwable t) {
            return 0L; // no native library for this machine
        }
    }

    public long getWindow() { return handle; }

    public int getGuiScaledWidth() { return guiScaledWidth; }

    public int getGuiScaledHeight() { return guiScaledHeight; }
}
