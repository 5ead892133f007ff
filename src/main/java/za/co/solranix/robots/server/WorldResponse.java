/*
 * Holds a result string, a data map and an optional robot state for JSON exchange; Jackson reads
 * it through the three-argument constructor and leaves null fields out when writing.
 */
package za.co.solranix.robots.server;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import za.co.solranix.robots.domain.RobotStatus;

/**
 * A response made with the two-argument constructor is written with no "state" key at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WorldResponse {
    private final String result;
    private final Map<String, Object> data;
    private final RobotStatus state;

    public WorldResponse(String result, Map<String, Object> data) {
        this(result, data, null);
    }

    /**
     * The fields are final and have no setters, so Jackson must build the object through this
     * constructor; any missing property arrives as null.
     */
    @JsonCreator
    public WorldResponse(@JsonProperty("result") String result,
                         @JsonProperty("data") Map<String, Object> data,
                         @JsonProperty("state") RobotStatus state) {
        this.result = result;
        this.data = data;
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public RobotStatus getState() {
        return state;
    }

    @Override
    public String toString() {
        return "WorldResponse{" +
                "result='" + result + '\'' +
                ", data=" + data +
                ", state=" + state +
                '}';
    }
}
