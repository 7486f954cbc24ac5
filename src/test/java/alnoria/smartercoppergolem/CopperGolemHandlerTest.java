/*
 * Checks the choices CopperGolemHandler.processTick makes for a golem built from the stub classes,
 * judged by where its held stack ends up and whether its navigation has a target. Each test places
 * chests in one server world and records their positions in a visited set that golem() stores in
 * the brain. It then calls tick, where each navigation step comes before the handler call. The
 * tests expect a golem to be sent after ten visited positions or eighty idle ticks, and to forget
 * its positions when no visited chest has room. They also expect it to rank chests and fill stacks
 * in a set order.
 */
package alnoria.smartercoppergolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_3489;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_4208;

import org.junit.jupiter.api.Test;

/** Runs golems through CopperGolemHandler.processTick at the end of each entity tick, as the mixin does. */
class CopperGolemHandlerTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final class_1792 IRON = new class_1792("minecraft:iron_ingot", 64);
    /**
     * STONE and BRICKS carry two different tags from the group class_3489 lists as building
     * blocks; the other items carry none.
     */
    private static final class_1792 STONE = new class_1792("minecraft:stone", 64, class_3489.field_15537);
    private static final class_1792 BRICKS = new class_1792("minecraft:bricks", 64, class_3489.field_15531);
    private static final class_1792 STICK = new class_1792("minecraft:stick", 64);
    private static final class_1792 STRING = new class_1792("minecraft:string", 64);

    private final class_3218 world = new class_3218(OVERWORLD);
    /**
     * golem() stores this same set in the brain, so changes the handler makes to that memory show
     * up here.
     */
    private final Set<class_4208> visited = new HashSet<>();

    /** A chest in the golem's world, visited as a position in the world named by worldKey. */
    private class_2595 chest(String worldKey, int x, int z, class_1799... stacks) {
        class_2595 chest = new class_2595();
        for (int i = 0; i < stacks.length; i++) {
            // Copies each stack, so slots filled from one fill() array are separate objects and
            // the caller's stacks keep their counts for sortedInto to compare against.
            chest.method_5447(i, stacks[i].method_7972());
        }
        world.setBlockEntity(new class_2338(x, 64, z), chest);
        visited.add(new class_4208(worldKey, new class_2338(x, 64, z)));
        return chest;
    }

    private static class_1799[] fill(int count, class_1799 stack) {
        class_1799[] stacks = new class_1799[count];
        Arrays.fill(stacks, stack);
        return stacks;
    }

    /** A golem at 0 64 0 holding the stack; with tenVisits, empty positions make up ten visits. */
    private class_1314 golem(class_1937 in, String type, class_1799 held, boolean tenVisits) {
        // Filler positions at 100 + i, 64, 100 hold no block entity; with two chests recorded,
        // eight are added to reach ten.
        for (int i = 0; tenVisits && visited.size() < 10; i++) {
            visited.add(new class_4208(OVERWORLD, new class_2338(100 + i, 64, 100)));
        }
        class_1314 golem = new class_1314(in, new class_1299(type), new class_2338(0, 64, 0));
        golem.method_6122(class_1268.field_5808, held);
        golem.method_18868().remember(class_4140.field_61254, visited);
        return golem;
    }

    private class_1314 golem(class_1799 held) {
        return golem(world, "minecraft:copper_golem", held, true);
    }

    private static void tick(class_1314 golem, int times) {
        for (int i = 0; i < times; i++) {
            // The navigation step runs before the handler, so a target set on one call first moves
            // the golem on the next.
            golem.method_5773();
            CopperGolemHandler.processTick(golem);
        }
    }

    @Test
    void sortsIntoBestVisitedChestAfterTenVisits() {
        class_2595 stone = chest(OVERWORLD, 3, 0, new class_1799(STONE, 10));
        class_2595 iron = chest(OVERWORLD, 0, 6, new class_1799(IRON, 32));
        class_1314 golem = golem(new class_1799(IRON, 16));
        tick(golem, 5); // sent on the first tick, within two blocks on the fifth
        // From 0 64 0 the golem reaches z = 4 on tick five, squared distance 4 from the iron
        // chest, and its 16 ingots join the 32 there.
        assertEquals("48 minecraft:iron_ingot", iron.method_5438(0).toString());
        assertTrue(stone.method_5438(1).method_7960());
        assertTrue(golem.method_6047().method_7960());
        assertFalse(golem.method_5942().isMoving());
    }

    @Test
    void sortsAfterEightyIdleTicksAndAWalkTargetResetsTheCount() {
        chest(OVERWORLD, 0, 6, new class_1799(IRON, 32));
        // Without filler visits only one position is known, so only the idle count can send the
        // golem.
        class_1314 golem = golem(world, "minecraft:copper_golem", new class_1799(IRON, 16), false);
        tick(golem, 50);
        golem.method_18868().remember(class_4140.field_18445, new class_4142());
        tick(golem, 1);
        golem.method_18868().method_18875(class_4140.field_18445);
        // Counting restarts once the memory is cleared: 79 ticks leave the golem idle and the 80th
        // sends it, and the 50 earlier ticks no longer count.
        tick(golem, 79);
        assertFalse(golem.method_5942().isMoving());
        tick(golem, 1);
        assertTrue(golem.method_5942().isMoving());
    }

    @Test
    void forgetsContainersWhenNoVisitedChestHasRoom() {
        chest(OVERWORLD, 1, 0, fill(27, new class_1799(STONE, 64)));
        // Empty, but recorded under another world key; the test expects it not to count as room.
        chest("minecraft:the_nether", 0, 1);
        class_1314 golem = golem(new class_1799(IRON, 16));
        golem.method_18868().remember(class_4140.field_61255, "cooldown");
        tick(golem, 1);
        assertTrue(visited.isEmpty());
        assertTrue(golem.method_18868().method_18904(class_4140.field_61255).isEmpty());
        assertFalse(golem.method_5942().isMoving());
        assertEquals(16, golem.method_6047().method_7947());
    }

    @Test
    void givesUpADepositThatHasNotArrivedAfter600Ticks() {
        class_2595 far = chest(OVERWORLD, 1000, 0, new class_1799(IRON, 1));
        class_2595 near = chest(OVERWORLD, 1, 0);
        class_1314 golem = golem(new class_1799(IRON, 16));
        // Without the entity tick the golem never moves; this first call is expected to pick the
        // far chest, which already holds iron.
        CopperGolemHandler.processTick(golem);
        // Filling it with stone leaves no room and no iron there, so after giving up the golem
        // turns to the near chest at squared distance 1.
        for (int i = 0; i < 27; i++) {
            far.method_5447(i, new class_1799(STONE, 64));
        }
        // The golem stays put: 600 ticks of waiting, one to give up, one to pick the near chest.
        for (int i = 0; i < 602; i++) {
            CopperGolemHandler.processTick(golem);
        }
        assertTrue(near.method_5438(0).method_7960());
        CopperGolemHandler.processTick(golem);
        assertEquals(16, near.method_5438(0).method_7947());
    }

    @Test
    void leavesOtherEntitiesClientGolemsAndEmptyHandsAlone() {
        class_2595 chest = chest(OVERWORLD, 1, 0);
        for (class_1314 golem : new class_1314[] {golem(world, "minecraft:zombie", new class_1799(IRON, 16), true),
                golem(new class_1937(true), "minecraft:copper_golem", new class_1799(IRON, 16), true),
                golem(class_1799.field_8037)}) {
            tick(golem, 2);
            assertFalse(golem.method_5942().isMoving());
        }
        assertTrue(chest.method_5438(0).method_7960());
    }

    /** Which of the chests, all within reach, the held stack of one is sorted into. */
    private int sortedInto(class_1799 held, class_1799[]... contents) {
        visited.clear();
        class_2595[] chests = new class_2595[contents.length];
        for (int i = 0; i < contents.length; i++) {
            // Chest i stands at x = i - 1, z = 1, so with two chests they sit at squared distance
            // 2 and 1 from the golem.
            chests[i] = chest(OVERWORLD, i - 1, 1, contents[i]);
        }
        tick(golem(held), 2);
        for (int i = 0; i < chests.length; i++) {
            int count = 0;
            for (int slot = 0; slot < 27; slot++) {
                count += chests[i].method_5438(slot).method_7947();
            }
            // Every starting stack holds one item, so a total above the array length means this
            // chest gained items; -1 means none did.
            if (count > contents[i].length) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void scoresSameItemAndComponentsThenSameItemThenCategoryButNeverMisc() {
        class_1799[] namedStone = {new class_1799(STONE, 1, "named")};
        assertEquals(1, sortedInto(new class_1799(STONE, 1), namedStone, fill(1, new class_1799(STONE, 1))));
        // One named stone beats four bricks but loses to six, which places a same-item stack
        // between four and six stacks of the other building-block tag.
        assertEquals(0, sortedInto(new class_1799(STONE, 1), namedStone, fill(4, new class_1799(BRICKS, 1))));
        assertEquals(1, sortedInto(new class_1799(STONE, 1), namedStone, fill(6, new class_1799(BRICKS, 1))));
        // Stick and string have no tags; were untagged items one category, six strings would beat
        // one named stick.
        assertEquals(0, sortedInto(new class_1799(STICK, 1),
            fill(1, new class_1799(STICK, 1, "named")), fill(6, new class_1799(STRING, 1))));
    }

    @Test
    void depositTopsUpMatchingStacksFirstAndKeepsWhatDoesNotFit() {
        class_1799[] stacks = fill(27, new class_1799(STONE, 64));
        stacks[0] = class_1799.field_8037;
        stacks[5] = new class_1799(IRON, 60);
        class_2595 chest = chest(OVERWORLD, 1, 0, stacks);
        class_1314 golem = golem(new class_1799(IRON, 40));
        tick(golem, 2);
        assertEquals(64, chest.method_5438(5).method_7947());
        // Of 40 ingots, 4 top up slot 5 to 64 and 36 fill slot 0, the only empty slot.
        assertEquals(36, chest.method_5438(0).method_7947());
        assertTrue(golem.method_6047().method_7960());

        // With slot 0 full again only the 4 fit, so 36 stay in the hand.
        chest.method_5447(0, new class_1799(STONE, 64));
        chest.method_5447(5, new class_1799(IRON, 60));
        golem.method_6122(class_1268.field_5808, new class_1799(IRON, 40));
        tick(golem, 2);
        assertEquals(64, chest.method_5438(5).method_7947());
        assertEquals(36, golem.method_6047().method_7947());
    }
}
