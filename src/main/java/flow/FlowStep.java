package flow;

/** One step of a FlowController: the action that runs when the flow enters it. */
public final class FlowStep {
    public final Runnable action;

    public FlowStep(Runnable action) {
        this.action = action;
    }
}
