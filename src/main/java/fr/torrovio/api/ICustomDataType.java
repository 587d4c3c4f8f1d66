package fr.torrovio.api;

import net.minecraft.class_2487;

/**
 * A value the stores keep as NBT. readNbt fills an instance made by its no-argument factory.
 */
public interface ICustomDataType {
    void writeNbt(class_2487 nbt);

    void readNbt(class_2487 nbt);
}
