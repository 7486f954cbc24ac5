package alnoria.smartercoppergolem;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.fabricmc.loader.StandInLoader;

import org.junit.jupiter.api.Test;

/** Starts the mod as the stand-in loader does, where only the mixin joins the entity tick to the handler. */
class ModStartTest {
    @Test
    void exampleGolemLeavesItsIronInTheIronChest() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            StandInLoader.main(new String[] {"net.minecraft.ExampleGame"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("chest at 0 64 6: [48 minecraft:iron_ingot]\n"), printed.toString());
        assertTrue(printed.toString().contains("golem's hand: empty"), printed.toString());
    }
}
