package za.co.solranix.robots.domain.commands;

import java.util.List;
import java.util.Optional;

import za.co.solranix.robots.domain.Robot;
import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.world.World;

public class TurnRobotCommand extends Command {
    public TurnRobotCommand(String robotName, List<String> arguments) {
        super(robotName, arguments);
    }

    @Override
    public CommandResult execute(World world, RobotStatusListener listener) {
        // Only the first argument is read. A missing one, or anything but "right" or "left", returns
        // ERROR before the robot is looked up.
        boolean turnRight;
        switch (arguments.isEmpty() ? "" : arguments.get(0)) {
            case "right" -> turnRight = true;
            case "left" -> turnRight = false;
            default -> {
                return CommandResult.ERROR;
            }
        }
        Optional<Robot> robotOpt = world.getRobot(robotName);
        if (robotOpt.isPresent()) {
            robotOpt.get().updateDirection(turnRight);
            listener.notifyRobotUpdated(robotOpt.get());
            return CommandResult.OK;
        }
        // No robot with this name is active in the world.
        return CommandResult.ERROR_NOT_EXIST;
    }
}
