// Stand-in for the game: a server world with three chests and a copper golem that holds iron ingots
// and has visited the chests. The world runs 100 ticks, then the chests and the golem's hand are printed.
package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExampleGame {
    public static void main(String[] args) {
        class_3218 world = new class_3218("minecraft:overworld");
        class_1792 ironIngot = new class_1792("minecraft:iron_ingot", 64);
        List<class_2338> positions = List.of(new class_2338(5, 64, 0), new class_2338(0, 64, 6), new class_2338(-4, 64, -4));
        List<class_1799> contents = List.of(new class_1799(new class_1792("minecraft:cobblestone", 64, class_3489.field_15537), 64),
            new class_1799(ironIngot, 32), new class_1799(new class_1792("minecraft:bread", 64), 10));
        Set<class_4208> visited = new HashSet<>();
        for (int i = 0; i < positions.size(); i++) {
            class_2595 chest = new class_2595();
            chest.method_5447(0, contents.get(i));
            world.setBlockEntity(positions.get(i), chest);
            visited.add(new class_4208(world.method_27983(), positions.get(i)));
        }
        class_1314 golem = new class_1314(world, new class_1299("minecraft:copper_golem"), new class_2338(0, 64, 0));
        golem.method_6122(class_1268.field_5808, new class_1799(ironIngot, 16));
        golem.method_18868().remember(class_4140.field_61254, visited);
        world.addEntity(golem);

        // Minecraft's server advances its worlds on its own loop, twenty ticks a second; here the
        // 100 ticks run back to back with no delay before the state is printed.
        for (int tick = 0; tick < 100; tick++) {
            world.tick();
        }
        for (class_2338 pos : positions) {
            class_1263 chest = (class_1263) world.method_8321(pos);
            StringBuilder line = new StringBuilder("chest at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + ":");
            for (int slot = 0; slot < chest.method_5439(); slot++) {
                if (!chest.method_5438(slot).method_7960()) {
                    line.append(" [").append(chest.method_5438(slot)).append(']');
                }
            }
            System.out.println(line);
        }
        System.out.println("golem's hand: " + golem.method_6047());
    }
}
