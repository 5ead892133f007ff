/*
 * Callbacks through which commands report a robot's launch, movement, view, death or a command
 * error.
 */
package za.co.solranix.robots.domain;

import java.util.Set;

import za.co.solranix.robots.domain.world.ViewableObject;

public interface RobotStatusListener {
    void notifyRobotLaunched(Robot robot);
    void notifyRobotUpdated(Robot robot);
    void notifyRobotViewUpdated(Set<ViewableObject> viewableObjects);
    void notifyRobotDied(Robot robot);
    void notifyRobotCommandError(String msg);
}
