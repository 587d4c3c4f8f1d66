/*
 * Links a player to a faction with an integer reputation and stores that link as NBT by the
 * faction's unlocalized name, resolving it again through FactionManager on read.
 */
package fr.torrovio.npc.util.faction;

import fr.torrovio.api.ICustomDataType;

import net.minecraft.class_2487;

public class PlayerFaction implements ICustomDataType {

    private Faction faction;
    private int reputation;

    public PlayerFaction() {

    }

    public PlayerFaction(Faction faction, int reputation) {
        this.faction = faction;
        this.reputation = reputation;
    }

    public Faction getFaction() {
        return faction;
    }

    public int getReputation() {
        return reputation;
    }

    public void setReputation(int reputation) {
        this.reputation = reputation;
    }

    @Override
    public void writeNbt(class_2487 nbtCompound) {

        // Only the unlocalized name is stored, so writeNbt needs faction set; the no-argument
        // constructor leaves it null until readNbt runs.
        nbtCompound.method_10582("factionName", faction.getUnlocalizedName());
        nbtCompound.method_10569("reputation", reputation);
    }

    @Override
    public void readNbt(class_2487 nbtCompound) {

        String factionName = nbtCompound.method_10558("factionName");
        faction = FactionManager.getFactionByUnlocalizedName(factionName);
        // A name with no loaded faction resolves to the passive faction instead; that lookup also
        // returns null if no passive faction is loaded.
        if (faction == null) //fallback
            faction = FactionManager.getFactionByUnlocalizedName(FactionManager.PASSIVE_FACTION_UNLOCALIZED_NAME);

        reputation = nbtCompound.method_10550("reputation");
    }
}
