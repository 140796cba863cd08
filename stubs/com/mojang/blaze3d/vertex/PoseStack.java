// Stand-in for Minecraft's PoseStack: a stack of transforms (translation only here) applied to GUI drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] current = {0, 0};

    public void pushPose() { stack.push(current.clone()); }

    public void popPose() { current = stack.pop(); }

    public void translate(float x, float y, float z) {
        current[0] += x;
        current[1] += y;
    }

    public float translationX() { return current[0]; }

    public float translationY() { return current[1]; }
}
