package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.items.ModItems;
import fr.torrovio.screen.edit.NpcEditHandledScreen;
import fr.torrovio.screen.widget.DropdownWidget;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/** The player at the screen: finds widgets by their label and clicks and types on them. */
public final class Ui {
    private static final int KEY_BACKSPACE = 259;

    private Ui() {}

    public static class_310 client() { return class_310.method_1551(); }

    public static class_437 screen() { return client().field_1755; }

    /** Opens the editor as a player does: the NPC Creator aimed at the NPC. */
    public static void openEditor(NpcEntity npc) throws Exception {
        TestGame.get().player.method_5808(npc.method_23317() - 3, 0, npc.method_23321(), 0, 0);
        TestGame.get().player.lookAt(npc.method_23317(), 1, npc.method_23321());
        TestGame.use(new class_1799(ModItems.NPC_CREATOR));
    }

    public static <T> List<T> widgets(Class<T> type) {
        return screen().method_25396().stream().filter(type::isInstance).map(type::cast).toList();
    }

    public static <T extends class_339> T widget(Class<T> type, String label) {
        T found = widgets(type).stream().filter(w -> w.method_25369().getString().equals(label)).findFirst().orElse(null);
        assertNotNull(found, "no " + type.getSimpleName() + " labelled " + label + " on " + screen());
        return found;
    }

    public static class_339 widget(String label) { return widget(class_339.class, label); }

    public static List<class_342> fields() { return widgets(class_342.class); }

    public static DropdownWidget<?> dropdown(int index) { return widgets(DropdownWidget.class).get(index); }

    /** Clicks the middle of a widget; on the handled editor screens, through their canvas. */
    public static void click(class_339 w) {
        clickAt(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0, 0);
    }

    /** Clicks a slot of a handled editor screen with a mouse button. */
    public static void clickSlot(int index, int button) {
        class_1735 slot = ((class_465<?>) screen()).method_17577().field_7761.get(index);
        clickAt(slot.field_7873 + 8, slot.field_7872 + 8, button);
    }

    private static void clickAt(double x, double y, int button) {
        if (screen() instanceof NpcEditHandledScreen<?> handled) {
            // These screens fit their 256x198 canvas into the window.
            float fit = Math.min(handled.field_22789 / 256f, handled.field_22790 / 198f);
            x = Math.round((handled.field_22789 - 256 * fit) / 2f) + x * fit;
            y = Math.round((handled.field_22790 - 198 * fit) / 2f) + y * fit;
        }
        client().click(x, y, button);
    }

    /** Clicks the widget with this label, then lets a client tick pass. */
    public static void press(String label) {
        click(widget(label));
        client().tick();
    }

    /** Clicks a text field, erases it and types the text. */
    public static void fill(class_342 field, String text) {
        click(field);
        for (int i = field.method_1882().length(); i > 0; i--) client().pressKey(KEY_BACKSPACE);
        client().type(text);
    }

    /** Opens a dropdown and clicks one of its rows. */
    public static void choose(DropdownWidget<?> dropdown, int row) {
        click(dropdown);
        client().click(dropdown.method_46426() + 5, dropdown.method_46427() + dropdown.method_25364() + row * 16 + 8, 0);
        client().tick();
    }
}
