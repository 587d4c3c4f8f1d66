// Stand-in for Minecraft's World (class_1937): a flat world (stone below y = 0, air above) and
// its entities by id.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 {
    /** The overworld's key. */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));

    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    protected class_1937(class_5321<class_1937> key, boolean isClient) {
        this.key = key;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() { return key; }

    /**
     * Every position below y = 0 gives stone and every other position gives air in this stub,
     * unlike Minecraft, which reads the block state from the loaded chunk at that position.
     */
    public class_2680 method_8320(class_2338 pos) {
        return pos.method_10264() < 0 ? class_2680.STONE : class_2680.AIR;
    }

    /**
     * This stub always keeps the entity and returns true, whereas Minecraft's world can refuse a
     * spawn and return false.
     */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5628(), entity);
    }

    public class_1297 method_8469(int id) { return entities.get(id); }

    /** Every entity in this world, in spawn order. */
    public List<class_1297> getEntities() { return new ArrayList<>(entities.values()); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : getEntities()) {
            if (type.isInstance(e) && e.method_5829().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return method_8390(class_1297.class, box, e -> e != except && predicate.test(e));
    }

    /** The nearest entity of a class within range of another, passing a test. */
    public <T extends class_1309> T closest(Class<T> type, class_1297 from, double range, Predicate<T> predicate) {
        return method_8390(type, from.method_5829().method_1014(range), e -> e != from && predicate.test(e)).stream()
                .min(Comparator.comparingDouble(e -> e.method_19538().method_1025(from.method_19538())))
                .orElse(null);
    }

    /**
     * The first solid block on the segment start..end, walked voxel by voxel, with the exact point
     * where the segment enters it; a miss at the end point otherwise.
     */
    public class_3965 raycastBlocks(class_243 start, class_243 end) {
        double[] o = {start.field_1352, start.field_1351, start.field_1350};
        double[] d = {end.field_1352 - o[0], end.field_1351 - o[1], end.field_1350 - o[2]};
        int[] cell = {(int) Math.floor(o[0]), (int) Math.floor(o[1]), (int) Math.floor(o[2])};
        int[] step = new int[3];
        double[] tNext = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : Math.abs(1 / d[i]);
            double boundary = step[i] > 0 ? cell[i] + 1 : cell[i];
            tNext[i] = step[i] == 0 ? Double.MAX_VALUE : (boundary - o[i]) / d[i];
        }
        double t = 0;
        while (t <= 1) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            if (!method_8320(pos).method_26215()) {
                return new class_3965(new class_243(o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t), pos, false);
            }
            int axis = tNext[0] < tNext[1] ? (tNext[0] < tNext[2] ? 0 : 2) : (tNext[1] < tNext[2] ? 1 : 2);
            t = tNext[axis];
            cell[axis] += step[axis];
            tNext[axis] += tDelta[axis];
        }
        return new class_3965(end, class_2338.ofFloored(end.field_1352, end.field_1351, end.field_1350), true);
    }
}
