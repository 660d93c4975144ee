/*
 * Callback with no arguments and no result, run through call().
 */
package app.player.model;

public interface Action {
    void call();
}
