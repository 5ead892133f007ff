package za.co.solranix.robots.domain.commands;

import java.util.List;

import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.world.World;

public class QuitServerCommand extends Command {
    public QuitServerCommand(String robotName, List<String> arguments) {
        super(robotName, arguments);
    }

    @Override
    public CommandResult execute(World world, RobotStatusListener listener) {
       // The robot leaves the world and the death notice goes out only if it exists, but
       // EXIT_SERVER is returned either way.
       world.getRobot(robotName).ifPresent(robot -> {
           world.deactivateRobot(robot);
           listener.notifyRobotDied(robot);
       });
        return CommandResult.EXIT_SERVER;
    }
}
