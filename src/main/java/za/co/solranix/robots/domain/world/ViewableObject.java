/*
 * Carries one thing a robot sees, namely its direction, type label and distance, for JSON replies.
 * Jackson serializes the getters, and NON_NULL leaves out a null direction or type.
 */
package za.co.solranix.robots.domain.world;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import za.co.solranix.robots.domain.Robot;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ViewableObject {
    /**
     * JsonIgnore keeps the robot out of JSON output, but toString still prints it.
     */
    @JsonIgnore
    private final Robot robot;
    private final String direction;
    private final String type;
    private final int distance;

    public ViewableObject(Robot robot, String direction, String type, int distance) {

        this.robot = robot;
        this.direction = direction;
        this.type = type;
        this.distance = distance;
    }

    public Robot getRobot() {
        return robot;
    }

    public String getDirection() {
        return direction;
    }

    public String getType() {
        return type;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "ViewableObject{" +
                "robot=" + robot +
                ", direction='" + direction + '\'' +
                ", type='" + type + '\'' +
                ", distance=" + distance +
                '}';
    }
}
