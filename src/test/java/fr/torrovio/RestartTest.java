/*
 * Stores an NPC template, a faction and a player's reputation through the mod's schemas, then
 * restarts through Launch with two commands and checks their replies. The summon finds the
 * template saved as Old Smith. Adding 0 reputation reports 80, so the value set before the restart
 * was read back.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.ServerNpcTemplate;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.util.FactionServerSchema;
import fr.torrovio.util.NpcServerSchema;
import fr.torrovio.util.PlayerFactionReputationSchema;

import java.util.List;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

/** Data written through the mod's schemas is read back by a new server process. */
class RestartTest {

    @Test
    void templatesFactionsAndReputationSurviveARestart() throws Exception {
        Launch game = TestGame.get();
        NpcEntity npc = new NpcEntity(UltimateNPC.NPC, TestGame.world());
        npc.getData().setName("Old Smith");
        class_2487 nbt = new class_2487();
        npc.method_5652(nbt);
        NpcServerSchema.addNpc(new ServerNpcTemplate("Old Smith", nbt));
        Faction guards = new Faction("guards", "Guards", false, true);
        FactionManager.addFaction(guards);
        FactionServerSchema.addFaction(guards);
        PlayerFactionReputationSchema.setReputation(game.player, "guards", 80);

        // The command gives the name as Old_Smith, while the reply reads Old Smith.
        List<String> told = TestGame.restart(Launch.class, "npc Old_Smith summon\nfaction addrep Player guards 0\n");

        assertEquals(List.of("Summoned NPC Old Smith", "Added 0 reputation to Player with faction guards (now 80)"), told);
    }
}
