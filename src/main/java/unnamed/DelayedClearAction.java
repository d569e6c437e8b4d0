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
    public final int caseIndex;
    public final Object target;

    public DelayedClearAction(final int caseIndex, final Object o) {
        super(1);
        this.caseIndex = caseIndex;
        this.target = o;
    }

    @Override
    public final Unit invoke(Boolean o) {
        switch (this.caseIndex) {
            case 0:
                final Boolean b = (Boolean) o;
                // Unboxing makes a null argument throw NullPointerException before clear runs.
                b.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            case 1:
                final Boolean b2 = (Boolean) o;
                b2.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            case 2:
                final Boolean b3 = (Boolean) o;
                b3.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            case 3:
                final Boolean b4 = (Boolean) o;
                b4.booleanValue();
                ((AlertManager) this.target).consentState.adsManager.clear();
                return Unit.INSTANCE;
            default:
                // Any other index throws NullPointerException.
                throw null;
        }
    }
}
