/*
 * Base for robot commands: each one keeps the target robot's name and its string arguments, and
 * each subclass's execute acts on a World, reports through a RobotStatusListener and returns a
 * CommandResult.
 */
package za.co.solranix.robots.domain.commands;

import java.util.List;

import za.co.solranix.robots.domain.RobotStatusListener;
import za.co.solranix.robots.domain.world.World;

public abstract class Command {
    protected final String robotName;
    /**
     * Kept unparsed; each subclass reads and parses the arguments it needs.
     */
    protected final List<String> arguments;

    public Command(String robotName, List<String> arguments) {
        this.robotName = robotName;
        this.arguments = arguments;
    }

    public String getRobotName() {
        return robotName;
    }

    @Override
    public String toString() {
        return "Command{" +
                "robotName='" + robotName + '\'' +
                ", arguments=" + arguments +
                '}';
    }

    public abstract CommandResult execute(World world, RobotStatusListener listener);
}
