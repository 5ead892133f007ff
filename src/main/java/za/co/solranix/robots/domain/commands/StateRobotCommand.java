/*
 * Looks up the named robot and returns OK if it exists, otherwise ERROR_NOT_EXIST. It never calls
 * the listener and leaves the robot and the world unchanged.
 */
package za.co.solranix.robots.domain.commands;

import java.util.List;
import java.util.Optional;

import za.co.solranix.robots.domain.Robot;
import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.world.World;

public class StateRobotCommand extends Command{
    public StateRobotCommand(String robotName, List<String> arguments) {
        super(robotName, arguments);
    }

    @Override
    public CommandResult execute(World world, RobotStatusListener listener) {
        Optional<Robot> robotOpt = world.getRobot(robotName);
        if (robotOpt.isPresent()) {
            return CommandResult.OK;
        }
        return CommandResult.ERROR_NOT_EXIST;
    }
}
