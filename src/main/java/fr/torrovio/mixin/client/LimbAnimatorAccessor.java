/*
 * Mixin accessor, client side only, giving read and write access to two float fields of
 * class_8080; Mixin implements the four methods on that class when it loads.
 */
package fr.torrovio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8080;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_8080.class)
public interface LimbAnimatorAccessor {

    @Accessor("field_42111")
    float ultimatenpc$getPos();

    @Accessor("field_42111")
    void ultimatenpc$setPos(float value);

    @Accessor("field_42109")
    float ultimatenpc$getPrevSpeed();

    @Accessor("field_42109")
    void ultimatenpc$setPrevSpeed(float value);
}
