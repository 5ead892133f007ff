/*
 * Checks how a World places launched robots and when a robot counts as blocking a path.
 */
package za.co.solranix.robots.domain.world;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import za.co.solranix.robots.domain.Position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorldTest {

    @Test
    void launchesFillEveryCellOnceAndThenFindNoSpace() {
        // These arguments give cells -1 to 1 on each axis, nine in all, so nine launches take
        // every cell and the tenth gets an empty Optional.
        World world = new SquareEmptyWorld(2, 1);
        Set<Position> used = new HashSet<>();
        for (int launch = 0; launch < 9; launch++) {
            Position position = world.activateRobot("R" + launch).orElseThrow().getCurrentPosition();
            assertTrue(position.isIn(new Position(-1, 1), new Position(1, -1)), position.toString());
            used.add(position);
        }
        assertEquals(9, used.size());
        assertTrue(world.activateRobot("R9").isEmpty());
    }

    @Test
    void aRobotBlocksThePathUpToAndIncludingTheTargetButNotBehindTheStart() {
        // HAL is launched at the centre (0,0): paths through it or ending on it are blocked, while
        // a path starting past it or leading away is clear.
        World world = new SquareEmptyWorld(10, 10);
        world.activateRobot("HAL");
        assertTrue(world.pathIsBlocked(new Position(0, -3), new Position(0, 3)));
        assertTrue(world.pathIsBlocked(new Position(3, 0), new Position(0, 0)));
        assertFalse(world.pathIsBlocked(new Position(0, 1), new Position(0, 4)));
        assertFalse(world.pathIsBlocked(new Position(-1, 0), new Position(-4, 0)));
    }
}
