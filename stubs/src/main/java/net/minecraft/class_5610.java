// Stand-in for Minecraft's ModelPartData (net.minecraft.client.model.ModelPartData): a part's cuboids, transform and children.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5610 {
    private final List<class_5606.CuboidData> cuboids;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<class_5606.CuboidData> cuboids, class_5603 transform) {
        this.cuboids = cuboids;
        this.transform = transform;
    }

    /** addChild */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(new ArrayList<>(builder.cuboids), transform);
        children.put(name, child);
        return child;
    }

    /** createPart: bakes this part and its children for a texture of the given size */
    public class_630 method_32112(int textureWidth, int textureHeight) {
        List<class_630.class_628> bakedCuboids = new ArrayList<>();
        for (class_5606.CuboidData data : cuboids) {
            bakedCuboids.add(new class_630.class_628(data.u(), data.v(), data.x(), data.y(), data.z(),
                    data.sizeX(), data.sizeY(), data.sizeZ(),
                    data.dilation().radiusX, data.dilation().radiusY, data.dilation().radiusZ,
                    textureWidth, textureHeight));
        }
        Map<String, class_630> childParts = new LinkedHashMap<>();
        children.forEach((name, child) -> childParts.put(name, child.method_32112(textureWidth, textureHeight)));
        class_630 part = new class_630(bakedCuboids, childParts);
        part.method_41919(transform);
        part.method_32085(transform);
        return part;
    }
}
