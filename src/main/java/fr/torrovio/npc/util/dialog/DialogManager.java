/*
 * Keeps one static list of dialogs for the whole process, loaded from DialogServerSchema by
 * initialize. Lookups scan it by id, while add and remove change it and then hand the whole list
 * back through setDialogs.
 */
package fr.torrovio.npc.util.dialog;

import fr.torrovio.util.DialogServerSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Manages the retrieval and storage of dialogs from the server-side schema.
 */
public class DialogManager {

    /**
     * Empty until initialize runs, which replaces this reference with the list the schema returns.
     */
    private static List<Dialog> dialogs = new ArrayList<>();

    public static void initialize() {
        dialogs = DialogServerSchema.getDialogs();
    }

    public static List<Dialog> getDialogs() {
        return dialogs;
    }

    public static Dialog getDialogById(UUID id) {
        // Returns the first dialog with a matching id, or null when none matches.
        return dialogs.stream().filter(d -> d.getId().equals(id)).findFirst().orElse(null);
    }

    public static boolean hasDialog(UUID id) {
        return dialogs.stream().anyMatch(d -> d.getId().equals(id));
    }

    public static void addDialog(Dialog dialog) {
        dialogs.add(dialog);
        DialogServerSchema.setDialogs(dialogs);
    }

    public static void removeDialog(UUID id) {
        dialogs.removeIf(d -> d.getId().equals(id));
        DialogServerSchema.setDialogs(dialogs);
    }
}
