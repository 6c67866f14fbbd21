/*
 * Holds a mutable selected tab index that starts at 0.
 */
package leaderboard

class SelectionState {
    var selectedPosition = 0
}
