// Stand-in for Minecraft's Frustum (net.minecraft.client.render.Frustum): the part of the world the camera can see.
package net.minecraft;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class class_4604 {
    private final FrustumIntersection intersection;
    private double x;
    private double y;
    private double z;

    /** From the camera's view (rotation) matrix and projection matrix. */
    public class_4604(Matrix4f positionMatrix, Matrix4f projectionMatrix) {
        this.intersection = new FrustumIntersection(new Matrix4f(projectionMatrix).mul(positionMatrix));
    }

    /** setPosition: the camera's position */
    public void method_23088(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** isVisible */
    public boolean method_23093(class_238 box) {
        return intersection.testAab((float) (box.field_1323 - x), (float) (box.field_1322 - y), (float) (box.field_1321 - z),
                (float) (box.field_1320 - x), (float) (box.field_1325 - y), (float) (box.field_1324 - z));
    }
}
