/*
 * Sends the NPC to random reachable spots near it, resting between trips. Two counters carry the
 * timing: method_6270 sets pauseTimer and method_6264 counts it down, refusing until it reaches
 * zero, while method_6269 resets moveTicks, method_6268 raises it and method_6266 ends the trip
 * once it reaches STUCK_TIMEOUT. Both checks first require npc.isWander(), so the pause countdown
 * freezes while wandering is off.
 */
package fr.torrovio.entity.goal;

import fr.torrovio.entity.NpcEntity;

import java.util.EnumSet;

import net.minecraft.class_11;
import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;

/**
 * Goal d'errance personnalisé pour les PNJs avec temps personnalisables.
 */
public class NpcWanderGoal extends class_1352 {
    private static final int DEFAULT_MIN_PAUSE = 40;  // 2 secondes
    private static final int DEFAULT_MAX_PAUSE = 160; // 8 secondes
    private static final int STUCK_TIMEOUT = 100;     // 5 secondes max pour atteindre la cible

    private final NpcEntity npc;
    private final class_1408 navigation;
    private final double speed;
    private final int wanderRadius;
    private final int minPause;
    private final int maxPause;

    private int pauseTimer = 0;
    private int moveTicks = 0;

    public NpcWanderGoal(NpcEntity npc, double speed, int wanderRadius) {
        this(npc, speed, wanderRadius, DEFAULT_MIN_PAUSE, DEFAULT_MAX_PAUSE);
    }

    public NpcWanderGoal(NpcEntity npc, double speed, int wanderRadius, int minPause, int maxPause) {
        this.npc = npc;
        this.navigation = npc.method_5942();
        this.speed = speed;
        this.wanderRadius = wanderRadius;
        this.minPause = minPause;
        this.maxPause = maxPause;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    public boolean method_6264() {
        if (!npc.isWander()) {
            return false;
        }

        if (pauseTimer > 0) {
            pauseTimer--;
            return false;
        }

        return true;
    }

    @Override
    public boolean method_6266() {
        if (!npc.isWander()) {
            return false;
        }

        if (!navigation.method_23966()) {
            return false;
        }

        if (moveTicks >= STUCK_TIMEOUT) {
            return false;
        }

        return true;
    }

    @Override
    public void method_6269() {
        // Reset on every start so the timeout counts only the current trip; when findRandomTarget
        // returns null, nothing is sent to the navigation.
        moveTicks = 0;
        class_243 target = findRandomTarget();

        if (target != null) {
            navigation.method_6337(target.field_1352, target.field_1351, target.field_1350, speed);
        }
    }

    @Override
    public void method_6268() {
        moveTicks++;
    }

    @Override
    public void method_6270() {
        navigation.method_6340();
        // With the defaults range is 120, so the pause is 40 plus a random offset bounded by 120;
        // when maxPause is not above minPause the draw is skipped and the pause is exactly
        // minPause.
        int range = maxPause - minPause;
        pauseTimer = minPause + (range > 0 ? npc.method_6051().method_43048(range) : 0);
    }

    private class_243 findRandomTarget() {
        class_1937 world = npc.method_37908();
        double x = npc.method_23317();
        double y = npc.method_23318();
        double z = npc.method_23321();

        // Up to ten random columns are tried; null comes back only when none of them gives a
        // passing height with a usable path.
        for (int attempt = 0; attempt < 10; attempt++) {
            // A draw of 0.25 with wanderRadius 10 gives (0.5 - 1) * 10 = -5 blocks; the Z offset
            // uses its own separate draw.
            double dx = (npc.method_6051().method_43058() * 2 - 1) * wanderRadius;
            double dz = (npc.method_6051().method_43058() * 2 - 1) * wanderRadius;

            double targetX = x + dx;
            double targetZ = z + dz;

            // Chercher un sol praticable jusqu'à 4 blocs au-dessus ou en dessous
            for (int dy = 4; dy >= -4; dy--) {
                // X and Z are floored, so the column tested is the one the target lies in: -3.7
                // gives -4.
                class_2338 testPos = new class_2338((int) Math.floor(targetX), (int) y + dy, (int) Math.floor(targetZ));
                class_2338 below = testPos.method_10074();

                boolean floorSolid = world.method_8320(below).method_26225();
                boolean spaceAbove = world.method_8320(testPos).method_26215() &&
                        world.method_8320(testPos.method_10084()).method_26215();

                if (floorSolid && spaceAbove) {
                    class_11 path = navigation.method_6348(testPos, 1);

                    if (path != null && path.method_21655()) {
                        return new class_243(targetX, testPos.method_10264(), targetZ);
                    }
                    // Heights run top down and only the first passing one is tried: if its path is
                    // null or fails method_21655, this column is dropped, lower heights are
                    // skipped and the next attempt begins.
                    break;
                }
            }
        }

        return null;
    }
}
