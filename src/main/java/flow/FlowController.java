package flow;

/**
 * A flow that moves from step to step: entering a step runs its action, then the step becomes the
 * current one and onStepChanged is told (nimlib.biz.c.j_2 runs the move).
 */
public final class FlowController {
    public FlowStep currentStep;
    public final Runnable onStepChanged;

    public FlowController(Runnable onStepChanged) {
        this.onStepChanged = onStepChanged;
    }
}
