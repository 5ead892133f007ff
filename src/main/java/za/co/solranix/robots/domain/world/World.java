/*
 * Models a rectangular grid whose y grows upward: the top-left corner holds the largest y. The
 * world tracks active robots, while subclasses supply the obstacles. Launching looks for a free
 * cell, and both positionIsTaken and pathIsBlocked consult robots first and obstacles second. The
 * robot set is shared by every client thread.
 */
package za.co.solranix.robots.domain.world;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import za.co.solranix.robots.domain.Position;
import za.co.solranix.robots.domain.Robot;

public abstract class World {

    /**
     * This is the preferred launch cell, and SizeOneWorld uses it as its only cell.
     */
    protected static final Position CENTRE = new Position(0, 0);
    private final Position topLeft;
    private final Position bottomRight;
    /**
     * Copy-on-write lets streams iterate without ConcurrentModificationException while other
     * threads launch or remove robots.
     */
    private final Set<Robot> activeRobots = new CopyOnWriteArraySet<>();

    /**
     * Subclass constructors may overwrite this default, and getVisibility reports it in every OK
     * reply.
     */
    protected int visibility = 1;

    public World() {
        // The default bounds span x -100..100 and y -200..200.
        this(new Position(-100, 200), new Position(100, -200));
    }

    public World(int width, int height) {
        // Centres the grid on the origin: width 5 gives x -2..2, and width 4 also gives -2..2, so
        // an even size yields one more column or row than it asks for.
        topLeft = new Position(-Math.floorDiv(width, 2), Math.floorDiv(height, 2));
        bottomRight = new Position(Math.floorDiv(width, 2), -Math.floorDiv(height, 2));
    }

    public World(Position topLeft, Position bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public Optional<Robot> getRobot(String robotName) {
        return activeRobots.stream().filter(robot -> robot.getName().equals(robotName)).findFirst();
    }

    public int getVisibility() {
        return visibility;
    }

    public int minimumX() {
        return topLeft.getX();
    }

    public int maximumX() {
        return bottomRight.getX();
    }

    public int minimumY() {
        return bottomRight.getY();
    }

    public int maximumY() {
        return topLeft.getY();
    }

    public boolean isNewPositionAllowed(Position position) {
        // A cell is allowed when isIn places it within the bounds and no robot or obstacle
        // occupies it.
        return position.isIn(topLeft, bottomRight) && !positionIsTaken(position);
    }

    public boolean isAtEdge(Position position) {
        // True on any of the four border lines; it does not check that the position lies inside
        // the bounds.
        return position.getY() == topLeft.getY() || position.getY() == bottomRight.getY() ||
                position.getX() == bottomRight.getX() || position.getX() == topLeft.getX();
    }

    /**
     * Uses CENTRE when it is free. Otherwise it scans rows from bottom to top, and cells left to
     * right within a row, for a free cell. Synchronized so that two launches cannot both pass the
     * name and cell checks before either robot is added.
     */
    public synchronized Optional<Robot> activateRobot(String robotName) throws IllegalArgumentException {
        // Names are compared ignoring case, so "Hal" blocks "HAL", while getRobot matches names
        // exactly.
        if (activeRobots.stream().anyMatch(robot -> robot.getName().equalsIgnoreCase(robotName))) {
            throw new IllegalArgumentException("Robot with name " + robotName + " already exists in world.");
        }
        Position proposedPosition = CENTRE;
        // The scan runs only when CENTRE is occupied. If it finds nothing, proposedPosition keeps
        // the last cell it tried, and the check below rejects that cell.
        if (positionIsTaken(proposedPosition)) {
            for (int proposedY = bottomRight.getY(); (!isNewPositionAllowed(proposedPosition) || positionIsTaken(proposedPosition)) && proposedY <= topLeft.getY(); proposedY++) {
                int proposedX = topLeft.getX();
                for (proposedPosition = new Position(proposedX, proposedY); (!isNewPositionAllowed(proposedPosition) || positionIsTaken(proposedPosition)) && proposedX <= bottomRight.getX(); proposedPosition = new Position(proposedX++, proposedY)) {
                }
            }
        }
        // An empty result means no allowed cell was found, which is how a full world is reported.
        if (isNewPositionAllowed(proposedPosition)) {
            Robot newRobot = new Robot(robotName, this, proposedPosition);
            activeRobots.add(newRobot);
            return Optional.of(newRobot);
        }
        return Optional.empty();
    }

    public Set<Robot> getActiveRobots() {
        return activeRobots;
    }

    public void deactivateRobot(Robot robot) {
        // Removing a robot that is not in the set leaves the set unchanged.
        activeRobots.remove(robot);
    }

    public abstract List<Obstacle> getObstacles();

    public boolean positionIsTaken(Position position) {
        // The obstacle list is fetched from the subclass on each call, and only if no robot stands
        // on the cell.
        boolean taken = activeRobots.stream().anyMatch(robot -> robot.getCurrentPosition().equals(position));
        if (!taken) {
            return getObstacles().stream().anyMatch(obstacle -> obstacle.blocksPosition(position));
        } else {
            return true;
        }
    }

    public boolean pathIsBlocked(Position from, Position to) {
        // Obstacles are asked first through blocksPath; the cells in between are checked one by
        // one only if no obstacle blocks.
        boolean blocked = getObstacles().stream().anyMatch(obstacle -> obstacle.blocksPath(from, to));

        if (!blocked) {
            // Walks along x at from's y, then along y at from's x, starting one past from so the
            // moving robot's own cell never counts as taken. From (0,0) to (0,3), the x loop runs
            // no steps and the y loop checks (0,1), (0,2) and (0,3).
            if (from.getX() <= to.getX()) {
                for (int x = from.getX() + 1; x <= to.getX(); x++) {
                    if (this.positionIsTaken(new Position(x, from.getY()))) return true;
                }
            } else {
                for (int x = from.getX() - 1; x >= to.getX(); x--) {
                    if (this.positionIsTaken(new Position(x, from.getY()))) return true;
                }
            }
            if (from.getY() <= to.getY()) {
                for (int y = from.getY() + 1; y <= to.getY(); y++) {
                    if (this.positionIsTaken(new Position(from.getX(), y))) return true;
                }
            } else {
                for (int y = from.getY() - 1; y >= to.getY(); y--) {
                    if (this.positionIsTaken(new Position(from.getX(), y))) return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
