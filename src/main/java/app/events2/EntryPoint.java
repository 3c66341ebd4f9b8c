/*
 * Defines two entry points, each paired with a fixed snake_case string kept in code.
 */
package app.events2;

import org.jetbrains.annotations.NotNull;

public enum EntryPoint {
    ContextChoose("context_choose"),
    JoinTournament("join_tournament");
    @NotNull
    public final String code;

    EntryPoint(String code) {
        this.code = code;
    }
}
