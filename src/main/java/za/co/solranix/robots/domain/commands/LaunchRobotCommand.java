package za.co.solranix.robots.domain.commands;

import java.util.List;
import java.util.Optional;

import za.co.solranix.robots.domain.Robot;
import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.world.World;

public class LaunchRobotCommand extends Command {
    public LaunchRobotCommand(String robotName, List<String> arguments) {
        super(robotName, arguments);
    }

    @Override
    public CommandResult execute(World world, RobotStatusListener listener) {
        System.out.println(" >* Launching Robot " + robotName);
        // attempt to add and retrieve a new robot from the world and store it inside newRobotOpt
        Optional<Robot> newRobotOpt = null;
        // An IllegalArgumentException from activateRobot is taken to mean the name is already in
        // use. An empty result means there was no free position.
        try {
            newRobotOpt = world.activateRobot(robotName);
        } catch (IllegalArgumentException e) {
            // A duplicate robot name was provided
            return CommandResult.ERROR_DUPLICATE;
        }
        // Did the world have an empty position left for the new robot
        if(newRobotOpt.isPresent()) {
            // Yes, New robot successfully added and value is stored within newRobotOpt.get()
            listener.notifyRobotLaunched(newRobotOpt.get());
            // The listener hears of the robot only when the launch succeeds; failures reach the
            // caller only through the result.
            return CommandResult.OK;
        } else {
            return CommandResult.ERROR_NO_SPACE;
        }
    }
}
