// Stand-in for Minecraft's LivingEntityRenderer (class_922): runs the scale, label, texture and
// render-layer steps of a draw, drawing nothing.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
    }

    /** Adds a feature layer; features draw nothing here. */
    public final boolean method_4046(class_3887<T, M> feature) { return true; }

    @Override
    public M method_4038() { return field_4737; }

    protected boolean method_4071(T entity) { return entity.method_5807(); }

    protected void method_4042(T entity, class_4587 matrices, float tickDelta) {}

    protected class_1921 method_24302(T entity, boolean showBody, boolean translucent, boolean showOutline) {
        return class_1921.method_23578(method_3931(entity));
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        method_4042(entity, matrices, tickDelta);
        method_24302(entity, !entity.method_5767(), false, false);
        method_4071(entity);
        matrices.method_22909();
    }
}
