/*
 * Jackson target for one request line, which holds a robot name, a command word and a list of
 * string arguments. createCommand maps the command word, ignoring case, to the domain Command that
 * SingleClientServer executes. It passes the robot name and arguments through unchanged. NON_NULL
 * affects only writing this object back to JSON.
 */
package za.co.solranix.robots.server;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;

import java.util.List;

import za.co.solranix.robots.domain.commands.Command;
import za.co.solranix.robots.domain.commands.ForwardRobotCommand;
import za.co.solranix.robots.domain.commands.LaunchRobotCommand;
import za.co.solranix.robots.domain.commands.LookRobotCommand;
import za.co.solranix.robots.domain.commands.QuitServerCommand;
import za.co.solranix.robots.domain.commands.StateRobotCommand;
import za.co.solranix.robots.domain.commands.TurnRobotCommand;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class WorldCommandMapper {

    private final String robot;
    private final String command;
    private final List<String> arguments;

    /**
     * Jackson calls this constructor. Absent or null arguments arrive as an empty list; any other
     * absent property arrives as null and is passed on unchanged.
     */
    @JsonCreator
    public WorldCommandMapper(@JsonProperty("robot") String robot,
                              @JsonProperty("command") String command,
                              @JsonProperty("arguments") @JsonSetter(nulls = Nulls.AS_EMPTY) List<String> arguments) {
        this.robot = robot;
        this.command = command;
        this.arguments = arguments;
    }

    public String getRobot() {
        return robot;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        // Used in log output, and it labels the object WorldCommand.
        return "WorldCommand{" +
                "robot='" + robot + '\'' +
                ", command='" + command + '\'' +
                ", arguments=" + arguments +
                '}';
    }

    public Command createCommand() {
        // The word is lower-cased with the default locale before matching, so "Forward" and
        // "FORWARD" both select forward.
        switch (this.getCommand().toLowerCase()) {
            case "quit":
                // SingleClientServer ends the connection only when this command's result is
                // EXIT_SERVER.
                return new QuitServerCommand(this.getRobot(), this.getArguments());
            case "launch":
                return new LaunchRobotCommand(this.getRobot(), this.getArguments());
            case "forward":
                return new ForwardRobotCommand(this.getRobot(), this.getArguments());
            case "turn":
                return new TurnRobotCommand(this.getRobot(), this.getArguments());
            case "look":
                return new LookRobotCommand(this.getRobot(), this.getArguments());
            case "state":
                return new StateRobotCommand(this.getRobot(), this.getArguments());
            default:
                // SingleClientServer turns this exception into an Unsupported command reply.
                throw new IllegalArgumentException("Unsupported Command");
        }
    }
}
