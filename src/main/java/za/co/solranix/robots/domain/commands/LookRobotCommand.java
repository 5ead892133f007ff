/*
 * Builds what a robot sees: a square of cells that reaches up to the world's visibility around the
 * robot and is clipped to one cell beyond each world boundary. The scan goes row by row. A cell
 * past a boundary in the robot's own row or column becomes an EDGE entry pinned to the boundary
 * cell. Any other cell reports an obstacle if one blocks it, or otherwise another robot on the
 * robot's row or column. Each find becomes a ViewableObject with a direction and distance, and the
 * whole set goes to the listener.
 */
package za.co.solranix.robots.domain.commands;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import za.co.solranix.robots.domain.Position;
import za.co.solranix.robots.domain.Robot;
import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.world.Obstacle;
import za.co.solranix.robots.domain.world.ViewableObject;
import za.co.solranix.robots.domain.world.World;

public class LookRobotCommand extends Command{
    public LookRobotCommand(String robotName, List<String> arguments) {
        super(robotName, arguments);
    }

    @Override
    public CommandResult execute(World world, RobotStatusListener listener) {
        Optional<Robot> robotOpt = world.getRobot(robotName);
        if (robotOpt.isPresent()) {
            Robot robot = robotOpt.get();
            int visibility = world.getVisibility();
            // The window stops one cell beyond the world, so a boundary within sight shows up in
            // the outermost scanned cell; with visibility 5, the robot at (8,0) and maxX 10, endX
            // = min(13, 11) = 11.
            int startX = Math.max(robot.getCurrentPosition().getX() - visibility, world.minimumX() - 1);
            int endX = Math.min(robot.getCurrentPosition().getX() + visibility, world.maximumX() + 1);
            int startY = Math.max(robot.getCurrentPosition().getY() - visibility, world.minimumY() - 1);
            int endY = Math.min(robot.getCurrentPosition().getY() + visibility, world.maximumY() + 1);
            Set<ViewableObject> viewableObjects = new HashSet<>();
            for (int y = startY; y <= endY; y++) {
                for (int x = startX; x <= endX; x++) {
                    // Only outside cells in the robot's own row or column become EDGE, and the
                    // position passed on is the boundary cell, so the robot at (8,0) sees an EDGE
                    // 2 EAST. Outside cells off that row and column fall through to the obstacle
                    // check.
                    if (x < world.minimumX() && y == robot.getCurrentPosition().getY()) {
                        addViewableObject(robot, viewableObjects, x, y, new Position(world.minimumX(), robot.getCurrentPosition().getY()), "EDGE");
                    } else if (x > world.maximumX() && y == robot.getCurrentPosition().getY()) {
                        addViewableObject(robot, viewableObjects, x, y, new Position(world.maximumX(), robot.getCurrentPosition().getY()), "EDGE");
                    } else if (y < world.minimumY() && x == robot.getCurrentPosition().getX()) {
                        addViewableObject(robot, viewableObjects, x, y, new Position(robot.getCurrentPosition().getX(), world.minimumY()), "EDGE");
                    } else if (y > world.maximumY() && x == robot.getCurrentPosition().getX()) {
                        addViewableObject(robot, viewableObjects, x, y, new Position(robot.getCurrentPosition().getX(), world.maximumY()), "EDGE");
                    }  else {
                        Position position = new Position(x, y);
                        // Obstacles are checked in every cell of the window, not just in the
                        // robot's row and column, and they win over a robot in the same cell.
                        Optional<Obstacle> obstacleOptional = world.getObstacles().stream()
                                .filter(obstacle -> obstacle.blocksPosition(position)).findAny();
                        if (obstacleOptional.isPresent()) {
                            addViewableObject(robot, viewableObjects, x, y, position, obstacleOptional.get().getTypeDescription());
                        } else {
                            // Other robots count only when they share the robot's x or y, and the
                            // robot never sees itself because equality is by name.
                            Optional<Robot> otherRobotOpt = world.getActiveRobots().stream()
                                    .filter(candidate -> candidate.getCurrentPosition().equals(position)
                                            && (candidate.getCurrentPosition().getX() == robot.getCurrentPosition().getX() || candidate.getCurrentPosition().getY() == robot.getCurrentPosition().getY())
                                            && !candidate.equals(robot)).findAny();
                            if (otherRobotOpt.isPresent()) {
                                addViewableObject(robot, viewableObjects, x, y, position, "ROBOT");
                            }}
                    }
                }
            }
        // The listener gets the set even when it is empty, and a missing robot triggers no
        // notification.
        listener.notifyRobotViewUpdated(viewableObjects);
        return CommandResult.OK;
        }
        return CommandResult.ERROR_NOT_EXIST;
        }
    /**
     * Same column as the robot means a NORTH/SOUTH report by y; any other x means EAST/WEST by x,
     * ignoring y. The direction comes from the scanned cell (x,y), which for an EDGE lies outside
     * the world, so an edge on the robot's own cell still reads the side it is on. Distance is
     * measured to position along that axis and comes out non-negative for cells in those
     * directions. For example, a robot at (0,0) sees (0,-3) as 3 SOUTH, and (2,5) as 2 EAST.
     */
    private void addViewableObject(Robot robot, Set<ViewableObject> viewableObjects, int x, int y, Position position, String typeDescription) {
        int distance = 0;
        String direction = "";
        if (x == robot.getCurrentPosition().getX()) {
            distance = robot.getCurrentPosition().getY() - position.getY();
            if (y < robot.getCurrentPosition().getY()) {
                direction = "SOUTH";
            } else {
                direction = "NORTH";
                distance = -distance;
            }
        } else {
            distance = robot.getCurrentPosition().getX() - position.getX();
            if (x < robot.getCurrentPosition().getX()) {
                direction = "WEST";
            } else {
                direction = "EAST";
                distance = -distance;
            }
        }
    viewableObjects.add(new ViewableObject(robot, direction, typeDescription, distance));
    }
}
