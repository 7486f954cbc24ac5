/*
 * Tracks copper golems that are carrying something and steers each one to the container that best
 * matches what it holds. processTick is the entry point: for a golem holding something, it reads a
 * set of positions from its brain, keeps the largest copy in savedChestPositions and counts ticks
 * without a walk target. Once that set reaches MAX_VISITED_CHESTS, or the golem has idled long
 * enough, findBestChestForItem scores each reachable container and a DepositState starts
 * navigation. Later ticks go to handleDepositingGolem, which deposits on arrival or gives up after
 * a timeout. All per-golem state lives in static maps keyed by the entity UUID and is cleared when
 * a deposit attempt ends.
 */
package alnoria.smartercoppergolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1314;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3489;
import net.minecraft.class_4095;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_4208;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CopperGolemHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(CopperGolemHandler.class);
    
    // Constants
    private static final int MAX_VISITED_CHESTS = 10;
    private static final int TRANSPORT_COOLDOWN_TICKS = 140;
    /**
     * Consecutive ticks with no field_18445 walk-target memory after which a holding golem counts
     * as wandering; e.g. the 80th idle tick in a row triggers transport.
     */
    private static final int WANDER_DETECTION_TICKS = 80;
    
    // State storage
    private static final Map<UUID, DepositState> depositingGolems = new HashMap<>();
    /**
     * Idle tick counter per golem; it is set to 0 whenever a walk target exists and removed when
     * transport starts or a deposit ends.
     */
    private static final Map<UUID, Integer> ticksWithoutTarget = new HashMap<>();
    /**
     * Largest set of positions seen from the brain per golem, so a later, smaller brain set does
     * not shrink the candidates scored at transport time.
     */
    private static final Map<UUID, Set<class_4208>> savedChestPositions = new HashMap<>();
    /**
     * Written on each non-depositing tick with whether the golem held something, and removed when
     * a deposit ends.
     */
    private static final Map<UUID, Boolean> hadItemLastTick = new HashMap<>();
    
    // Inner classes
    private static class DepositState {
        /**
         * Container the golem is walking to; handleDepositingGolem measures distance to its
         * comp_2208() position and deposits there.
         */
        class_4208 targetChest;
        class_1799 itemToDeposit;
        /**
         * Ticks since the deposit started, counted by handleDepositingGolem; once it passes 600
         * the state is dropped.
         */
        int ticksWaiting;
        
        DepositState(class_4208 target, class_1799 item) {
            this.targetChest = target;
            this.itemToDeposit = item.method_7972();
            this.ticksWaiting = 0;
        }
    }
    
    /**
     * Pairs a candidate position with its calculateSimilarityScore result so the highest-scoring
     * one can be picked.
     */
    private static class ScoredChest {
        class_4208 position;
        int score;
        
        ScoredChest(class_4208 position, int score) {
            this.position = position;
            this.score = score;
        }
    }
    
    // Item categories
    private enum ItemCategory {
        BUILDING_BLOCKS,
        ORES_MINERALS,
        TOOLS_WEAPONS,
        FOOD,
        REDSTONE,
        PLANTS,
        COMBAT,
        DYES,
        POTIONS,
        BOOKS,
        RAILS,
        MUSIC,
        /**
         * Fallback when no rule in getItemCategory matches; isSameCategory never treats two MISC
         * items as related.
         */
        MISC
    }
    
    /**
     * Runs once per entity per tick and returns early for worlds whose method_8608() is true, for
     * entities that are not class_1314, and for entity types whose id text lacks "copper_golem".
     */
    public static void processTick(class_1297 entity) {
        if (entity.method_73183().method_8608()) {
            return;
        }

        if (!(entity instanceof class_1314)) {
            return;
        }

        String entityTypeId = entity.method_5864().toString();
        if (!entityTypeId.contains("copper_golem")) {
            return;
        }

        class_1314 copperGolem = (class_1314) entity;
        UUID golemId = copperGolem.method_5667();
        class_4095<?> brain = copperGolem.method_18868();
        
        // Handle depositing state
        if (depositingGolems.containsKey(golemId)) {
            // A golem with an active DepositState skips all tracking below, so idle counting and
            // chest selection pause until the deposit ends or times out.
            handleDepositingGolem(copperGolem, golemId);
            return;
        }
        
        // Track item state
        class_1799 heldItem = copperGolem.method_6047();
        boolean hasItemNow = !heldItem.method_7960();
        // Recorded before the empty-hand return, so the map reflects both holding and empty ticks.
        hadItemLastTick.put(golemId, hasItemNow);
        
        // Only process if golem has items
        if (heldItem.method_7960()) {
            return;
        }
        
        // Get visited chests
        Optional<Set<class_4208>> visitedPositionsOpt = brain.method_18904(class_4140.field_61254);
        // Both an absent field_61254 memory and an empty set end the tick, so the idle counter
        // only advances while the golem holds something and has remembered positions.
        if (visitedPositionsOpt.isEmpty()) {
            return;
        }
        
        Set<class_4208> visitedPositions = visitedPositionsOpt.get();
        if (visitedPositions.isEmpty()) {
            return;
        }
        
        // Save position list
        Set<class_4208> currentlySaved = savedChestPositions.get(golemId);
        // The snapshot is replaced only when the brain's set is larger; e.g. with 6 saved and 4 in
        // the brain the 6 are kept, while 7 in the brain replaces them.
        if (currentlySaved == null || visitedPositions.size() > currentlySaved.size()) {
            savedChestPositions.put(golemId, new HashSet<>(visitedPositions));
        }
        
        // Check if time to transport
        boolean hasMaxChests = visitedPositions.size() >= MAX_VISITED_CHESTS;
        Optional<class_4142> walkTargetOpt = brain.method_18904(class_4140.field_18445);
        boolean hasNoTarget = walkTargetOpt.isEmpty();
        
        // Example: 79 stored idle ticks plus another tick without a walk target makes 80, which
        // meets WANDER_DETECTION_TICKS; any tick with a target resets the count to 0.
        int ticksIdle = ticksWithoutTarget.getOrDefault(golemId, 0);
        if (hasNoTarget) {
            ticksIdle++;
            ticksWithoutTarget.put(golemId, ticksIdle);
        } else {
            ticksIdle = 0;
            ticksWithoutTarget.put(golemId, 0);
        }
        
        boolean isWandering = ticksIdle >= WANDER_DETECTION_TICKS && !visitedPositions.isEmpty();
        boolean isTimeToTransport = hasMaxChests || isWandering;
        
        if (isTimeToTransport) {
            // Removing the counter means the next wandering check starts again from zero.
            ticksWithoutTarget.remove(golemId);
            
            // Find best chest
            Set<class_4208> chestsToCheck = savedChestPositions.getOrDefault(golemId, visitedPositions);
            class_3218 world = (class_3218) copperGolem.method_73183();
            
            class_4208 bestChest = findBestChestForItem(chestsToCheck, heldItem, world);
            
            if (bestChest != null) {
                // Start transport
                class_2338 blockPos = bestChest.comp_2208();
                // Storing the state before navigation makes the next tick go through
                // handleDepositingGolem instead of re-running chest selection.
                depositingGolems.put(golemId, new DepositState(bestChest, heldItem));
                copperGolem.method_5942().method_6337(
                    blockPos.method_10263(), blockPos.method_10264(), blockPos.method_10260(), 1.0);
            } else {
                // No acceptable container found, clear memory to force inventory check
                visitedPositions.clear();
                brain.method_18875(class_4140.field_61255);
                ticksWithoutTarget.remove(golemId);
                savedChestPositions.remove(golemId);
            }
        }
    }
    
    /**
     * Called each tick while a DepositState exists; it either times out, waits for the golem to
     * get close, or makes one deposit attempt and then clears all per-golem state.
     */
    private static void handleDepositingGolem(class_1314 copperGolem, UUID golemId) {
        DepositState state = depositingGolems.get(golemId);
        class_4095<?> brain = copperGolem.method_18868();
        class_3218 world = (class_3218) copperGolem.method_73183();
        
        state.ticksWaiting++;
        
        // Timeout after 30 seconds
        if (state.ticksWaiting > 600) {
            // Timeout drops only the DepositState; the idle counter and saved snapshot stay, so
            // normal tracking resumes next tick with them.
            depositingGolems.remove(golemId);
            return;
        }
        
        class_2338 targetPos = state.targetChest.comp_2208();
        
        // Deposit once the golem is within two blocks of the chest
        if (copperGolem.method_24515().method_10262(targetPos) <= 4.0) {
            // The block entity is looked up again on arrival because it may have changed since the
            // chest was chosen; if it is no longer a class_1263, nothing is deposited but the
            // state is still reset.
            class_2586 blockEntity = world.method_8321(targetPos);
            
            if (blockEntity instanceof class_1263) {
                class_1263 container = (class_1263) blockEntity;
                class_1799 heldItem = copperGolem.method_6047();
                
                // depositItemInContainer runs before the held check and may shrink heldItem to the
                // part that did not fit; the hand is emptied and navigation stopped via
                // method_6340 only when everything fit.
                boolean depositSuccess = depositItemInContainer(container, heldItem);
                if (!heldItem.method_7960() && depositSuccess) {
                    // Everything deposited, remove item
                    copperGolem.method_6122(class_1268.field_5808, class_1799.field_8037);
                    copperGolem.method_5942().method_6340();
                }
            }
            
            // Reset state
            depositingGolems.remove(golemId);
            ticksWithoutTarget.remove(golemId);
            savedChestPositions.remove(golemId);
            hadItemLastTick.remove(golemId);
        }
    }
    
    /**
     * Returns true at the first empty slot, or at the first stack that method_31577 matches with
     * the item and that is below its method_7914 limit. This means room for at least one more
     * item, whatever count is held. A container of size 0 returns false.
     */
    private static boolean hasAvailableSpace(class_1263 container, class_1799 itemToDeposit) {
        int containerSize = container.method_5439();
        
        for (int i = 0; i < containerSize; i++) {
            class_1799 slotStack = container.method_5438(i);
            
            if (slotStack.method_7960()) {
                return true;
            }
            
            if (class_1799.method_31577(slotStack, itemToDeposit)) {
                int maxStackSize = slotStack.method_7914();
                int currentCount = slotStack.method_7947();
                if (currentCount < maxStackSize) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Only positions in the same dimension as world (comp_2207 against method_27983()) are
     * considered, and only if their block entity is a class_1263 with space. Containers with a
     * positive similarity score compete on score. If none scores above zero, the first container
     * with space in the set's iteration order is returned, and null when none has space.
     */
    private static class_4208 findBestChestForItem(Set<class_4208> visitedPositions, class_1799 itemToDeposit, class_3218 world) {
        List<ScoredChest> scoredChests = new ArrayList<>();
        class_4208 firstAvailableChest = null;
        
        for (class_4208 globalPos : visitedPositions) {
            if (!globalPos.comp_2207().equals(world.method_27983())) {
                continue;
            }
            
            class_2338 blockPos = globalPos.comp_2208();
            class_2586 blockEntity = world.method_8321(blockPos);
            
            if (blockEntity instanceof class_1263) {
                class_1263 container = (class_1263) blockEntity;
                
                if (hasAvailableSpace(container, itemToDeposit)) {
                    if (firstAvailableChest == null) {
                        firstAvailableChest = globalPos;
                    }
                    
                    int score = calculateSimilarityScore(container, itemToDeposit);
                    if (score > 0) {
                        scoredChests.add(new ScoredChest(globalPos, score));
                    }
                }
            }
        }
        
        // Example: chests scoring 210 and 50 yield the one scoring 210.
        Optional<class_4208> bestChest = scoredChests.stream()
            .max(Comparator.comparingInt(sc -> sc.score))
            .map(sc -> sc.position);
            
        if (bestChest.isPresent()) {
            return bestChest.get();
        }
        
        return firstAvailableChest;
    }
    
    /**
     * Adds points per non-empty slot: 100 when method_31577 matches it with the item, 50 when only
     * method_7909 is the same, and 10 when both fall in the same non-MISC category. Example: two
     * matching slots, one same-item slot with other data and one same-category slot give 200 + 50
     * + 10 = 260. The score counts slots, not item counts.
     */
    private static int calculateSimilarityScore(class_1263 container, class_1799 itemToDeposit) {
        int score = 0;
        int containerSize = container.method_5439();
        
        for (int i = 0; i < containerSize; i++) {
            class_1799 slotStack = container.method_5438(i);
            
            if (!slotStack.method_7960()) {
                if (class_1799.method_31577(slotStack, itemToDeposit)) {
                    score += 100;
                } else if (slotStack.method_7909() == itemToDeposit.method_7909()) {
                    score += 50;
                } else if (isSameCategory(slotStack, itemToDeposit)) {
                    score += 10;
                }
            }
        }
        
        return score;
    }
    
    /**
     * MISC is excluded so that unclassified items never draw each other to a chest.
     */
    private static boolean isSameCategory(class_1799 stack1, class_1799 stack2) {
        ItemCategory cat1 = getItemCategory(stack1);
        ItemCategory cat2 = getItemCategory(stack2);
        
        return cat1 == cat2 && cat1 != ItemCategory.MISC;
    }
    
    /**
     * Rules are tried in order and the first hit wins: tag checks come first, then substring tests
     * on the lowercased item.toString(). Because matching is by substring, any name containing
     * "apple" or "carrot" lands in FOOD, and a name containing both "potion" and "book" lands in
     * POTIONS because that rule comes earlier.
     */
    private static ItemCategory getItemCategory(class_1799 stack) {
        class_1792 item = stack.method_7909();
        
        if (stack.method_31573(class_3489.field_15537) || stack.method_31573(class_3489.field_15531) ||
            stack.method_31573(class_3489.field_15539) || stack.method_31573(class_3489.field_15544)) {
            return ItemCategory.BUILDING_BLOCKS;
        }
        
        if (stack.method_31573(class_3489.field_22277) || stack.method_31573(class_3489.field_17487)) {
            return ItemCategory.ORES_MINERALS;
        }
        
        if (stack.method_31573(class_3489.field_42611) || stack.method_31573(class_3489.field_42612) || 
            stack.method_31573(class_3489.field_42614) || stack.method_31573(class_3489.field_42615) ||
            stack.method_31573(class_3489.field_42613)) {
            return ItemCategory.TOOLS_WEAPONS;
        }
        
        // From here on, most rules depend on the item's text form, so names outside these
        // fragments fall through to the later tag checks or to MISC.
        if (item.toString().toLowerCase().contains("dye")) {
            return ItemCategory.DYES;
        }
        
        if (item.toString().toLowerCase().contains("potion") || 
            item.toString().toLowerCase().contains("bottle") ||
            item.toString().toLowerCase().contains("brewing")) {
            return ItemCategory.POTIONS;
        }
        
        if (stack.method_31573(class_3489.field_40109) || item.toString().toLowerCase().contains("book") || item.toString().toLowerCase().contains("enchanted")) {
            return ItemCategory.BOOKS;
        }
        
        if (item.toString().toLowerCase().contains("rail") || 
            item.toString().toLowerCase().contains("minecart") ||
            item.toString().toLowerCase().contains("boat")) {
            return ItemCategory.RAILS;
        }
        
        if (item.toString().toLowerCase().contains("music_disc") || 
            item.toString().toLowerCase().contains("goat_horn") ||
            item.toString().toLowerCase().contains("note_block") ||
            item.toString().toLowerCase().contains("jukebox")) {
            return ItemCategory.MUSIC;
        }
        
        if (item.toString().toLowerCase().contains("food") || 
            item.toString().toLowerCase().contains("meat") ||
            item.toString().toLowerCase().contains("bread") ||
            item.toString().toLowerCase().contains("apple") ||
            item.toString().toLowerCase().contains("carrot") ||
            item.toString().toLowerCase().contains("potato")) {
            return ItemCategory.FOOD;
        }
        
        if (item.toString().toLowerCase().contains("redstone") || 
            item.toString().toLowerCase().contains("repeater") ||
            item.toString().toLowerCase().contains("comparator") ||
            item.toString().toLowerCase().contains("piston")) {
            return ItemCategory.REDSTONE;
        }
        
        // The PLANTS and COMBAT tags are checked only after every earlier name rule, so an item in
        // those tags whose name contains an earlier fragment takes that earlier category.
        if (stack.method_31573(class_3489.field_15528) || stack.method_31573(class_3489.field_58042) || item.toString().toLowerCase().contains("seeds")) {
            return ItemCategory.PLANTS;
        }
        
        if (stack.method_31573(class_3489.field_48296) || stack.method_31573(class_3489.field_48297) ||
            stack.method_31573(class_3489.field_48295) || stack.method_31573(class_3489.field_48294)) {
            return ItemCategory.COMBAT;
        }
        
        return ItemCategory.MISC;
    }
    
    /**
     * Returns true only when the whole item fit. The first pass tops up matching stacks, and the
     * second puts the entire remainder into the first empty slot and stops. Example: 20 items and
     * a matching stack at 60 of 64 means 4 are added there, and the first empty slot receives the
     * other 16. method_5431 is called after each change.
     */
    private static boolean depositItemInContainer(class_1263 container, class_1799 itemToDeposit) {
        int containerSize = container.method_5439();
        
        // First pass: try to add to existing stacks
        class_1799 remaining = itemToDeposit.method_7972();
        for (int i = 0; i < containerSize && !remaining.method_7960(); i++) {
            class_1799 slotStack = container.method_5438(i);
            
            if (!slotStack.method_7960() && class_1799.method_31577(slotStack, remaining)) {
                int spaceAvailable = slotStack.method_7914() - slotStack.method_7947();
                if (spaceAvailable > 0) {
                    int amountToTransfer = Math.min(spaceAvailable, remaining.method_7947());
                    slotStack.method_7933(amountToTransfer);
                    remaining.method_7934(amountToTransfer);
                    container.method_5431();
                }
            }
        }
        
        // Second pass: find empty slots
        for (int i = 0; i < containerSize && !remaining.method_7960(); i++) {
            class_1799 slotStack = container.method_5438(i);
            
            if (slotStack.method_7960()) {
                container.method_5447(i, remaining.method_7972());
                remaining.method_7939(0);
                container.method_5431();
                break;
            }
        }
        
        // Partial deposit: keep only what did not fit
        if (!remaining.method_7960()) {
            // The caller passes the golem's held stack, so the golem keeps the leftover; e.g. 16
            // left with no empty slot sets its count to 16.
            itemToDeposit.method_7939(remaining.method_7947());
        }
        
        return remaining.method_7960();
    }
}
