/*
 * Outcome codes that a Command's execute returns to its caller.
 */
package za.co.solranix.robots.domain.commands;

public enum CommandResult {
    OK, ERROR, EXIT_SERVER, ERROR_NOT_EXIST, ERROR_DUPLICATE, ERROR_NO_SPACE
}
