/*
 * Checks how ObstaclesBuilder turns a configuration string into at most one obstacle: an x,y pair
 * places it there, NONE gives none, random picks a cell inside the world, and other text throws
 * IllegalArgumentException.
 */
package za.co.solranix.robots.domain.world;

import org.junit.jupiter.api.Test;

import za.co.solranix.robots.domain.Position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ObstaclesBuilderTest {
    /**
     * A 10-sized world spans -5 to 5 on both axes, the bounds the random check uses.
     */
    private final World bounds = new SquareEmptyWorld(10, 10);

    private ObstaclesBuilder<Wall> builder(String configuration) {
        return new ObstaclesBuilder<>(configuration, bounds, Wall::new);
    }

    @Test
    void buildsFromCoordinatesNoneOrRandomInsideTheWorld() {
        assertEquals(new Position(3, -4), builder("3,-4").build().orElseThrow().getTopLeftPosition());
        assertTrue(builder("NONE").build().isEmpty());
        for (int build = 0; build < 50; build++) {
            Position random = builder("random").build().orElseThrow().getTopLeftPosition();
            assertTrue(random.isIn(new Position(-5, 5), new Position(5, -5)), random.toString());
        }
    }

    @Test
    void rejectsValuesThatAreNotCoordinates() {
        // "3, 4" is rejected, so no space is allowed after the comma.
        for (String bad : new String[] {"3", "", "a,b", "3, 4"}) {
            assertThrows(IllegalArgumentException.class, () -> builder(bad).build(), bad);
        }
    }
}
