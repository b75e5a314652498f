// Stand-in for Minecraft's EntityRenderer (net.minecraft.client.render.entity.EntityRenderer).
// The game calls, for each entity: shouldRender, getAndUpdateRenderState, then render with that state.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    /** Entities farther than this many blocks from the camera are not drawn. */
    private static final double RENDER_DISTANCE = 64.0;

    private final S state;

    protected class_897() {
        this.state = this.method_55269();
    }

    /** shouldRender: within render distance of the camera at x, y, z, and inside its view unless it ignores the view */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        if (entity.method_5649(x, y, z) >= RENDER_DISTANCE * RENDER_DISTANCE) {
            return false;
        }
        return entity.ignoreCameraFrustum || frustum.method_23093(entity.method_5829().method_1009(0.5, 0.5, 0.5));
    }

    /** render: the stand-in draws no name labels, so an entity's own drawing ends here */
    public void method_3936(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }

    /** createRenderState */
    public abstract S method_55269();

    /** getAndUpdateRenderState: this renderer's one state, updated from the entity */
    public final S method_62425(T entity, float tickDelta) {
        this.method_62354(entity, state, tickDelta);
        return state;
    }

    /** updateRenderState */
    public void method_62354(T entity, S state, float tickDelta) {
        state.field_53325 = entity.method_23317();
        state.field_53326 = entity.method_23318();
        state.field_53327 = entity.method_23321();
        state.field_53328 = entity.field_6012 + tickDelta;
        state.field_53333 = entity.method_5767();
        state.field_53334 = entity.method_5715();
    }
}
