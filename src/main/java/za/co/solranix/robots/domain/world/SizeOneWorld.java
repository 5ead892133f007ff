/*
 * Models a world with no obstacles whose bounds collapse to the single cell (0,0), because
 * floorDiv(1,2) is 0, so it holds at most one robot, placed at CENTRE.
 */
package za.co.solranix.robots.domain.world;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import za.co.solranix.robots.domain.Robot;

public class SizeOneWorld extends World {
    public SizeOneWorld() {
        super(1, 1);
    }

    @Override
    public List<Obstacle> getObstacles() {
        return Collections.emptyList();
    }

    @Override
    public synchronized Optional<Robot> activateRobot(String robotName) throws IllegalArgumentException {
        // Names are checked, ignoring case, before capacity, so a repeated name throws even when
        // the world is full.
        if (getActiveRobots().stream().anyMatch(robot -> robot.getName().equalsIgnoreCase(robotName))) {
            throw new IllegalArgumentException("Robot with name " + robotName + " already exists in world.");
        }
        // Once any robot is active the only cell is used, so further launches return empty rather
        // than scanning.
        if (!getActiveRobots().isEmpty()) {
            return Optional.empty();
        }
        Robot newRobot = new Robot(robotName, this, CENTRE);
        getActiveRobots().add(newRobot);
        return Optional.of(newRobot);
    }
}
