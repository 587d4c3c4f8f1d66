/*
 * Draws an NPC either with this renderer's own player-shaped model or, when its variant names
 * another entity type, by copying the NPC's state onto a cached dummy of that type and handing it
 * to the game's renderer for that type. NpcTextureManager's per-thread texture override is set
 * around the dummy draw and always cleared after it. A variant with no usable type, or any
 * exception in the dummy draw, falls back to the player model prepared by setModelPose.
 */
package fr.torrovio.render;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.mixin.client.LimbAnimatorAccessor;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_7923;
import net.minecraft.class_8136;
import net.minecraft.class_897;
import net.minecraft.class_927;
import net.minecraft.class_970;
import net.minecraft.class_976;
import net.minecraft.class_979;
import net.minecraft.class_989;

@Environment(EnvType.CLIENT)
public class NpcRenderer extends class_927<NpcEntity, class_591<NpcEntity>> {

    /**
     * Holds at most one dummy per entity type, all from the NPC's current world.
     */
    private final Map<class_1299<?>, class_1297> entityCache = new HashMap<>();

    public NpcRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);
        
        // These feature layers draw only on the player-model path; the dummy path uses the other
        // type's renderer and its layers.
        this.method_4046(new class_970(this, 
            new class_8136(context.method_32167(class_5602.field_27579)),
            new class_8136(context.method_32167(class_5602.field_27580)),
            context.method_48481()));
        this.method_4046(new class_989(this, context.method_43338()));
        this.method_4046(new class_976(this, context.method_32170(), context.method_43338()));
        this.method_4046(new class_979(this, context.method_32170()));
    }

    @Override
    public void method_4072(NpcEntity npc, float yaw, float tickDelta, class_4587 matrixStack, class_4597 vertexConsumerProvider, int light) {

        String variant = npc.getVariant();
        String name = npc.getTextureId();

        class_1299<?> entityType = resolveEntityType(variant, npc);
        class_1297 dummy = getOrCreateDummy(entityType, npc);

        if (dummy == null) {
            setModelPose(npc);
            super.method_4072(npc, yaw, tickDelta, matrixStack, vertexConsumerProvider, light);
            return;
        }

        // Copied every frame, since every NPC of a given type shares one dummy.
        syncEntityData(npc, dummy, tickDelta);

        // Null when nothing is cached for this name; the override is set even then.
        class_2960 customTexture = NpcTextureManager.getOrLoadTexture(variant, name);
        NpcTextureManager.CURRENT_TEXTURE_OVERRIDE.set(customTexture);

        float npcScale = npc.getNpcScale();
        boolean applyScale = npcScale != 1.0f;

        try {
            // Looks up the game's renderer for the dummy's type; the unchecked cast lets the dummy
            // be passed as a plain entity.
            class_897<class_1297> renderer = (class_897<class_1297>) class_310.method_1551()
                    .method_1561().method_3953(dummy);
            if (applyScale) {
                // Push, then scale, so that e.g. a scale of 2 doubles the dummy on all three axes
                // for this draw only.
                matrixStack.method_22903();
                matrixStack.method_22905(npcScale, npcScale, npcScale);
            }
            renderer.method_3936(dummy, yaw, tickDelta, matrixStack, vertexConsumerProvider, light);
            if (applyScale) {
                matrixStack.method_22909();
            }
        } catch (Exception e) {
            // The override is cleared so the fallback uses method_3931's texture. The scale entry
            // is popped when scaling was on, and any error from that pop is swallowed so the
            // fallback still draws.
            NpcTextureManager.CURRENT_TEXTURE_OVERRIDE.remove();
            if (applyScale) {
                try { 
                    matrixStack.method_22909(); 
                } catch (Exception ignored) {

                }
            }
            setModelPose(npc);
            super.method_4072(npc, yaw, tickDelta, matrixStack, vertexConsumerProvider, light);
        } finally {
            // Runs on both paths, so no override stays on this thread for later draws.
            NpcTextureManager.CURRENT_TEXTURE_OVERRIDE.remove();
        }
    }

    /**
     * Prepares the player model for the fallback: the whole model is made visible, six parts
     * follow the NPC's second-layer flag, the sneak state comes from the NPC, and each arm's pose
     * is chosen by whether that hand's stack is empty.
     */
    private void setModelPose(NpcEntity npc) {
        class_591<NpcEntity> model = method_4038();
        model.method_2805(true);

        boolean showSecondLayer = npc.isShowSecondLayer();
        model.field_3394.field_3665 = showSecondLayer;
        model.field_3483.field_3665 = showSecondLayer;
        model.field_3484.field_3665 = showSecondLayer;
        model.field_3486.field_3665 = showSecondLayer;
        model.field_3482.field_3665 = showSecondLayer;
        model.field_3479.field_3665 = showSecondLayer;

        model.field_3400 = npc.method_18276();
        model.field_3395 = npc.method_6047().method_7960()
                ? class_572.class_573.field_3409
                : class_572.class_573.field_3410;
        model.field_3399 = npc.method_6079().method_7960()
                ? class_572.class_573.field_3409
                : class_572.class_573.field_3410;
    }

    @Override
    protected boolean method_4071(NpcEntity entity) {
        return entity.method_5807();
    }

    @Override
    protected void method_4042(NpcEntity entity, class_4587 matrixStack, float partialTicks) {
        // Affects only the player-model path; e.g. an NPC scale of 2 becomes 1.875.
        float baseSize = entity.getNpcScale();
        float scale = baseSize * 0.9375f;
        matrixStack.method_22905(scale, scale, scale);
    }

    @Override
    public class_2960 method_3931(NpcEntity entity) {
        String name = entity.getTextureId();
        String variant = entity.getVariant();
        if (!"default".equals(name)) {
            class_2960 custom = NpcTextureManager.getOrLoadTexture(variant, name);
            if (custom != null) return custom;
        }
        return new class_2960("minecraft", "textures/entity/player/wide/steve.png");
    }

    private class_1299<?> resolveEntityType(String variant, NpcEntity npc) {
        // Null for the player variant, an unparsable id or this mod's own NPC id, which sends the
        // draw to the player model.
        if ("minecraft:player".equals(variant)) return null;
        class_2960 id = class_2960.method_12829(variant);
        if (id == null) return null;
        class_1299<?> type = class_7923.field_41177.method_10223(id);
        // The registry falls back to the pig type for unknown ids
        if (type == class_1299.field_6093 && !variant.equals("minecraft:pig")) return null;
        class_2960 npcId = new class_2960("ultimate-npc", "npc");
        if (id.equals(npcId)) return null;
        return type;
    }

    private class_1297 getOrCreateDummy(class_1299<?> type, NpcEntity npc) {
        if (type == null) return null;
        // Each dummy is created once per type in the NPC's world; computeIfAbsent stores no entry
        // when creation returns null. Dummies of another world (after a change of dimension or
        // server) are dropped first, so none is kept bound to a world that is gone.
        entityCache.values().removeIf(dummy -> dummy.method_37908() != npc.method_37908());
        return entityCache.computeIfAbsent(type, t -> t.method_5883(npc.method_37908()));
    }

    /**
     * Copies position, rotation and tick fields so the other renderer interpolates like the NPC.
     * Living dummies also get the yaw, limb and swing fields and each equipment slot.
     */
    private void syncEntityData(NpcEntity source, class_1297 target, float tickDelta) {
        target.field_6014 = source.field_6014;
        target.field_6036 = source.field_6036;
        target.field_5969 = source.field_5969;
        target.method_23327(source.method_23317(), source.method_23318(), source.method_23321());
        target.method_36456(source.method_36454());
        target.method_36457(source.method_36455());
        target.field_5982 = source.field_5982;
        target.field_6004 = source.field_6004;
        target.field_6012 = source.field_6012;

        if (target instanceof class_1309 tgt) {
            tgt.field_6283 = source.field_6283;
            tgt.field_6241 = source.field_6241;
            tgt.field_6220 = source.field_6220;
            tgt.field_6259 = source.field_6259;

            // Copy the limb animation state directly
            LimbAnimatorAccessor srcAccessor = (LimbAnimatorAccessor) source.field_42108;
            LimbAnimatorAccessor tgtAccessor = (LimbAnimatorAccessor) tgt.field_42108;
            // Speed, previous speed and limb position are all copied so the legs move in step; the
            // last two go through the mixin accessor.
            tgt.field_42108.method_48567(source.field_42108.method_48566());
            tgtAccessor.ultimatenpc$setPrevSpeed(srcAccessor.ultimatenpc$getPrevSpeed());
            tgtAccessor.ultimatenpc$setPos(srcAccessor.ultimatenpc$getPos());

            tgt.field_6252 = source.field_6252;
            tgt.field_6279 = source.field_6279;
            tgt.field_6266 = source.field_6266;

            for (class_1304 slot : class_1304.values()) {
                tgt.method_5673(slot, source.method_6118(slot));
            }
        }
    }
}
