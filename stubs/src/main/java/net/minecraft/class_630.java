// Stand-in for Minecraft's ModelPart (net.minecraft.client.model.ModelPart): cuboids, pivot, angles and children.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_630 {
    /** pivotX */
    public float field_3657;
    /** pivotY */
    public float field_3656;
    /** pivotZ */
    public float field_3655;
    /** pitch */
    public float field_3654;
    /** yaw */
    public float field_3675;
    /** roll */
    public float field_3674;
    /** visible */
    public boolean field_3665 = true;

    private final List<class_628> cuboids;
    private final Map<String, class_630> children;
    private class_5603 defaultTransform = class_5603.method_32091(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

    public class_630(List<class_628> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    /** setTransform */
    public void method_32085(class_5603 transform) {
        this.field_3657 = transform.pivotX();
        this.field_3656 = transform.pivotY();
        this.field_3655 = transform.pivotZ();
        this.field_3654 = transform.pitch();
        this.field_3675 = transform.yaw();
        this.field_3674 = transform.roll();
    }

    /** setDefaultTransform */
    public void method_41919(class_5603 transform) {
        this.defaultTransform = transform;
    }

    /** resetTransform: back to the pivot and angles the part was built with */
    public void method_41923() {
        method_32085(defaultTransform);
    }

    /** getChild */
    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** The descendant part with this name, searched depth first, or null. */
    class_630 findDescendant(String name) {
        for (Map.Entry<String, class_630> child : children.entrySet()) {
            if (child.getKey().equals(name)) {
                return child.getValue();
            }
            class_630 found = child.getValue().findDescendant(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** traverse: this part and all its descendants */
    public Stream<class_630> method_32088() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(class_630::method_32088));
    }

    /** moveOrigin: adds to the pivot (animation translation) */
    public void method_41920(Vector3f offset) {
        this.field_3657 += offset.x();
        this.field_3656 += offset.y();
        this.field_3655 += offset.z();
    }

    /** rotate: adds to the angles (animation rotation) */
    public void method_41922(Vector3f angles) {
        this.field_3654 += angles.x();
        this.field_3675 += angles.y();
        this.field_3674 += angles.z();
    }

    /** render in white */
    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        method_22699(matrices, vertices, light, overlay, -1);
    }

    /** render: emits every cuboid's faces, this part's and its children's, tinted by an ARGB colour */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        if (!field_3665 || (cuboids.isEmpty() && children.isEmpty())) {
            return;
        }
        matrices.method_22903();
        method_22703(matrices);
        class_4587.class_4665 entry = matrices.method_23760();
        for (class_628 cuboid : cuboids) {
            cuboid.render(entry, vertices, light, overlay, color);
        }
        for (class_630 child : children.values()) {
            child.method_22699(matrices, vertices, light, overlay, color);
        }
        matrices.method_22909();
    }

    /** rotate: moves the matrices to this part's pivot and turns them by its angles */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3654 != 0.0F || field_3675 != 0.0F || field_3674 != 0.0F) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }

    /** ModelPart.Cuboid: a box of six textured quads. */
    public static final class class_628 {
        private final float[][] quadPositions = new float[6][];
        private final float[][] quadUvs = new float[6][];
        private static final float[][] NORMALS = {
                {0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};

        public class_628(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ,
                         float extraX, float extraY, float extraZ, float textureWidth, float textureHeight) {
            float minX = x - extraX, minY = y - extraY, minZ = z - extraZ;
            float maxX = x + sizeX + extraX, maxY = y + sizeY + extraY, maxZ = z + sizeZ + extraZ;
            float[] v1 = {minX, minY, minZ}, v2 = {maxX, minY, minZ}, v3 = {maxX, maxY, minZ}, v4 = {minX, maxY, minZ};
            float[] v5 = {minX, minY, maxZ}, v6 = {maxX, minY, maxZ}, v7 = {maxX, maxY, maxZ}, v8 = {minX, maxY, maxZ};
            float u0 = u, u1 = u + sizeZ, u2 = u + sizeZ + sizeX, u3 = u + sizeZ + sizeX + sizeX;
            float u4 = u + sizeZ + sizeX + sizeZ, u5 = u + sizeZ + sizeX + sizeZ + sizeX;
            float t0 = v, t1 = v + sizeZ, t2 = v + sizeZ + sizeY;
            quad(0, new float[][]{v6, v5, v1, v2}, u1, t0, u2, t1, textureWidth, textureHeight); // down
            quad(1, new float[][]{v3, v4, v8, v7}, u2, t1, u3, t0, textureWidth, textureHeight); // up
            quad(2, new float[][]{v1, v5, v8, v4}, u0, t1, u1, t2, textureWidth, textureHeight); // west
            quad(3, new float[][]{v2, v1, v4, v3}, u1, t1, u2, t2, textureWidth, textureHeight); // north
            quad(4, new float[][]{v6, v2, v3, v7}, u2, t1, u4, t2, textureWidth, textureHeight); // east
            quad(5, new float[][]{v5, v6, v7, v8}, u4, t1, u5, t2, textureWidth, textureHeight); // south
        }

        private void quad(int face, float[][] corners, float uFrom, float vFrom, float uTo, float vTo,
                          float textureWidth, float textureHeight) {
            float[] positions = new float[12];
            for (int i = 0; i < 4; i++) {
                System.arraycopy(corners[i], 0, positions, i * 3, 3);
            }
            quadPositions[face] = positions;
            quadUvs[face] = new float[]{
                    uTo / textureWidth, vFrom / textureHeight, uFrom / textureWidth, vFrom / textureHeight,
                    uFrom / textureWidth, vTo / textureHeight, uTo / textureWidth, vTo / textureHeight};
        }

        void render(class_4587.class_4665 entry, class_4588 vertices, int light, int overlay, int color) {
            Matrix4f position = entry.method_23761();
            Matrix3f normalMatrix = entry.method_23762();
            Vector3f normal = new Vector3f();
            Vector3f point = new Vector3f();
            for (int face = 0; face < 6; face++) {
                normalMatrix.transform(NORMALS[face][0], NORMALS[face][1], NORMALS[face][2], normal);
                float[] positions = quadPositions[face];
                float[] uvs = quadUvs[face];
                for (int i = 0; i < 4; i++) {
                    position.transformPosition(positions[i * 3] / 16.0F, positions[i * 3 + 1] / 16.0F,
                            positions[i * 3 + 2] / 16.0F, point);
                    vertices.method_23919(point.x(), point.y(), point.z(), color, uvs[i * 2], uvs[i * 2 + 1],
                            overlay, light, normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
