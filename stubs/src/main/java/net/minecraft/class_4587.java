// Stand-in for Minecraft's MatrixStack (net.minecraft.client.util.math.MatrixStack).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** translate (doubles) */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        stack.getLast().positionMatrix.translate(x, y, z);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        class_4665 entry = stack.getLast();
        entry.positionMatrix.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) {
                entry.normalMatrix.scale(-1.0F);
            }
        } else {
            entry.normalMatrix.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    /** multiply (rotate by a quaternion) */
    public void method_22907(Quaternionf rotation) {
        class_4665 entry = stack.getLast();
        entry.positionMatrix.rotate(rotation);
        entry.normalMatrix.rotate(rotation);
    }

    /** push */
    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(top.positionMatrix), new Matrix3f(top.normalMatrix)));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() == 1) {
            throw new IllegalStateException("MatrixStack pop without push");
        }
        stack.removeLast();
    }

    /** peek */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** MatrixStack.Entry: the position and normal matrices of one level. */
    public static final class class_4665 {
        final Matrix4f positionMatrix;
        final Matrix3f normalMatrix;

        class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
            this.positionMatrix = positionMatrix;
            this.normalMatrix = normalMatrix;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() {
            return positionMatrix;
        }

        /** getNormalMatrix */
        public Matrix3f method_23762() {
            return normalMatrix;
        }
    }
}
