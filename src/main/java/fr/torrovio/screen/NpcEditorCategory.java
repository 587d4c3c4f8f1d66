/*
 * Defines the tabs of the client-side NPC editor. Each tab pairs a translation key, which
 * getDisplayName turns into display text, with a short lowercase id written out by hand.
 */
package fr.torrovio.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public enum NpcEditorCategory
{
    GENERAL("screen.ultimate-npc.category.general"),
    INVENTORY("screen.ultimate-npc.category.inventory"),
    TRADE("screen.ultimate-npc.category.trade"),
    FACTION("screen.ultimate-npc.category.faction"),
    QUESTS("screen.ultimate-npc.category.quests"),
    DIALOGUE("screen.ultimate-npc.category.dialogue");

    private final String translationKey;

    NpcEditorCategory(String translationKey)
    {
        this.translationKey = translationKey;
    }

    public class_2561 getDisplayName()
    {
        return class_2561.method_43471(this.translationKey);
    }

    public String getTranslationKey()
    {
        return translationKey;
    }

    /**
     * The ids do not come from the keys. QUESTS maps to the singular "quest", not to the plural
     * used by its constant and key.
     */
    public String getUnlocalizedName()
    {
        return switch (this)
        {
            case GENERAL -> "general";
            case INVENTORY -> "inventory";
            case TRADE -> "trade";
            case FACTION -> "faction";
            case QUESTS -> "quest";
            case DIALOGUE -> "dialogue";
        };
    }

    /**
     * List.of gives an immutable list, in the same order as the constants are declared.
     */
    public static List<NpcEditorCategory> toList()
    {
        return List.of(GENERAL, INVENTORY, TRADE, FACTION, QUESTS, DIALOGUE);
    }
}
