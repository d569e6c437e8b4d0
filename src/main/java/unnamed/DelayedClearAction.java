/*
 * A Kotlin one-argument function object whose invoke picks its branch from caseIndex, then casts
 * target to AlertManager on each call and clears its consent state's ads manager.
 */
package unnamed;

import app.consent.AlertManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Every case index from 0 to 3 does the same thing: it clears the ads manager of the target
 * AlertManager's consent state and ignores the Boolean value.
 */
public final class DelayedClearAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    /**
     * Fixed at construction; only 0 to 3 reach a branch.
     */
    public final int caseIndex;
    /**
     * Stored untyped, so a target that is not an AlertManager fails with ClassCastException only
     * when invoke runs.
     */
    public final Object target;

    public DelayedClearAction(final int caseIndex, final Object target) {
        // Passes arity 1 to Lambda, matching the single Boolean parameter.
        super(1);
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Unit invoke(Boolean granted) {
        switch (this.caseIndex) {
            case 0:
                // Unboxing means a null argument throws NullPointerException before anything is
                // cleared.
                granted.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            case 1:
                granted.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            case 2:
                granted.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            case 3:
                granted.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            default:
                // Throwing null raises a NullPointerException for any index outside 0 to 3.
                throw null;
        }
    }
}
