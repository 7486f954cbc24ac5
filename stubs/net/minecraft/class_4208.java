// Stand-in for Minecraft's global position (intermediary class_4208): a world's key and a block position.
package net.minecraft;

public record class_4208(String comp_2207, class_2338 comp_2208) {
}
