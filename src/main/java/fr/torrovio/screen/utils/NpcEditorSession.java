package fr.torrovio.screen.utils;

import fr.torrovio.entity.NpcEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Holds the NPC entity + its draft data for the current editor session.
 */
@Environment(EnvType.CLIENT)
public final class NpcEditorSession {

    /**
     * Static fields, so only one editor session exists at a time.
     */
    private static NpcEntity entity;
    private static DraftNpcData draft;

    private NpcEditorSession() {}

    /** Start (or replace) the session for the given NPC. */
    public static void start(NpcEntity npc) {
        entity = npc;
        draft = new DraftNpcData(npc);
    }

    /** Whether a session with a draft exists for the given NPC. */
    public static boolean matches(NpcEntity npc) {
        // Matches by method_5628 rather than by reference, so a different entity object with the
        // same id keeps the draft.
        return draft != null && entity != null && npc != null
                && entity.method_5628() == npc.method_5628();
    }

    /** Ensure a session exists for this NPC, (re)loading the draft if needed. */
    public static void ensure(NpcEntity npc) {
        if (!matches(npc)) {
            // A different NPC replaces the draft, discarding any unsaved edits.
            start(npc);
        }
    }

    public static NpcEntity entity() {
        return entity;
    }

    public static DraftNpcData draft() {
        return draft;
    }

    /** Discard the session. */
    public static void end() {
        entity = null;
        draft = null;
    }
}
