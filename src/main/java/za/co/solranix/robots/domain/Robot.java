/*
 * Models a robot in a World with a fixed name, a position and a facing. move works out the target
 * cell from the facing and asks the world about the edge, occupancy and the path, and changes
 * position only if all three pass. updateDirection turns the robot a quarter at a time, and
 * equality is by name alone.
 */
package za.co.solranix.robots.domain;

import java.util.List;
import java.util.Objects;

import za.co.solranix.robots.domain.world.World;

public class Robot {

    public enum RobotActionResponse {

        DONE, BLOCKED_OBJECT, BLOCKED_EDGE
    }
    private final String name;
    private final World world;

    /**
     * Changed only by a move that returns DONE.
     */
    private Position currentPosition;
    private Direction currentDirection;

    public Robot(String name, World world, Position startPosition) {
            this.name = name;
            this.world = world;
            this.currentPosition = startPosition;
            // Every new robot faces NORTH until updateDirection turns it.
            this.currentDirection = Direction.NORTH;

    }

    public String getName() {
        return name;
    }
    public Position getCurrentPosition() {
        return currentPosition;
    }
    public Direction getCurrentDirection() {
        return currentDirection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Robot robot = (Robot) o;
        // Position and facing are ignored, matching hashCode, so a robot stays equal to itself
        // after it moves.
        return name.equals(robot.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        return "Robot{" +
                "name='" + name + '\'' +
                ", currentPosition=" + currentPosition +
                ", currentDirection=" + currentDirection +
                '}';
    }
    /**
     * Moves nrSteps along the current facing, and a negative count moves the opposite way; facing
     * NORTH at (2,3), move(4) targets (2,7).
     */
    public RobotActionResponse move(int nrSteps) {
        // work out the position the robot would end up in
        int newX = currentPosition.getX();
        int newY = currentPosition.getY();
        switch (currentDirection) {

            case NORTH -> newY += nrSteps;
            case SOUTH -> newY -= nrSteps;
            case WEST -> newX -= nrSteps;
            case EAST -> newX += nrSteps;
        }
        Position newPosition = new Position(newX, newY);
        // Bounds are given as the top-left (minX, maxY) and bottom-right (maxX, minY) corners, and
        // because this check comes first, a target past the edge reports BLOCKED_EDGE before any
        // object is considered.
        if (!newPosition.isIn(new Position(world.minimumX(), world.maximumY()), new Position(world.maximumX(), world.minimumY()))) {
            return RobotActionResponse.BLOCKED_EDGE;

        }
        if (world.positionIsTaken(newPosition)) {
            return RobotActionResponse.BLOCKED_OBJECT;

        }
        // An occupied target or a blocked path both report BLOCKED_OBJECT, and the robot stays
        // where it was.
        if (world.pathIsBlocked(currentPosition,newPosition)) {
            return RobotActionResponse.BLOCKED_OBJECT;

        }
        currentPosition = newPosition;
        return RobotActionResponse.DONE;

    }

    /**
     * Turning moves one step through Direction's ordinals and wraps at both ends. Right from WEST,
     * the last ordinal, goes to index 0 (NORTH). Left from NORTH goes to WEST.
     */
    public void updateDirection(final boolean turnRight){
        int newIndex;

        if (turnRight) {
            newIndex = currentDirection.ordinal() + 1;
            if (newIndex == Direction.values().length) {
                newIndex = 0;
            }
        } else {
            newIndex = currentDirection.ordinal() - 1;
            if (newIndex < 0) {
                newIndex = Direction.values().length - 1;
            }
        }

        currentDirection = Direction.values()[newIndex];
    }

    /**
     * Position is sent as a two-element list [x, y] and the facing by its enum name.
     */
    public RobotStatus getState() {
        return new RobotStatus(List.of(currentPosition.getX(), currentPosition.getY()),currentDirection.name(),0,0,"TODO");
    }
    }
