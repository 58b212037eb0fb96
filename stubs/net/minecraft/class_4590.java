// Stand-in for Minecraft's AffineTransformation (intermediary class_4590): holds a display's matrix.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4590 {
    private final Matrix4f matrix;

    public class_4590(Matrix4f matrix) {
        this.matrix = new Matrix4f(matrix);
    }
}
