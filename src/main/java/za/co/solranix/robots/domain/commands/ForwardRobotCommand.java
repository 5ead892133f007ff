package za.co.solranix.robots.domain.commands;

import java.util.List;
import java.util.Optional;

import za.co.solranix.robots.domain.Robot;
import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.world.World;

public class ForwardRobotCommand extends Command {
    public ForwardRobotCommand(String robotName, List<String> arguments) {
        super(robotName, arguments);
    }

    @Override
    public CommandResult execute(World world, RobotStatusListener listener) {
        // Only the first argument is read. A missing or non-numeric value returns ERROR before the
        // robot is looked up.
        int nrSteps = 0;
        try {
            // we parse the number of steps the robot must move forward
            nrSteps = Integer.parseInt(arguments.get(0));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return CommandResult.ERROR ;
        }
        // get the robot from the world and sets the new state of it
        Optional<Robot> robotOpt = world.getRobot(robotName);
        if(robotOpt.isPresent()){
            // A blocked move still returns OK. The robot stays where it was, and the reason goes
            // to the listener instead.
            switch (robotOpt.get().move(nrSteps)) {
                case DONE -> listener.notifyRobotUpdated(robotOpt.get());
                case BLOCKED_OBJECT -> listener.notifyRobotCommandError("Obstructed");
                // The edge message names the direction the robot is facing, which is the edge it
                // ran into.
                case BLOCKED_EDGE -> listener.notifyRobotCommandError("At the " + robotOpt.get().getCurrentDirection() + " edge");
            }
            return CommandResult.OK ;
        }
        // No robot with this name is active in the world.
        return CommandResult.ERROR_NOT_EXIST;
    }
}
