/*
 * On the client, runs at the start of class_922's method_24302 and, while NpcTextureManager holds
 * a texture override, returns a layer built for that texture instead of the renderer's own choice.
 */
package fr.torrovio.mixin.client;

import fr.torrovio.render.NpcTextureManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Texture override: while a texture override is set, swap the RenderLayer
 * with one targeting that texture.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {

    @Inject(method = "method_24302", at = @At("HEAD"), cancellable = true)
    private void ultimatenpc$injectTextureOverride(class_1309 entity, boolean showBody, boolean translucent,
                                                   boolean showOutline, CallbackInfoReturnable<class_1921> cir) {
        class_2960 tex = NpcTextureManager.CURRENT_TEXTURE_OVERRIDE.get();
        // With no override the callback returns without a value, so the original method runs.
        if (tex == null) return;
        class_1921 layer;
        // Flags are tried in priority order, e.g. translucent and showBody both true picks
        // method_29379; with all three false the original layer stands.
        if (translucent) layer = class_1921.method_29379(tex);
        else if (showBody) layer = class_1921.method_23578(tex);
        else if (showOutline) layer = class_1921.method_23287(tex);
        else return;
        cir.setReturnValue(layer);
    }
}
