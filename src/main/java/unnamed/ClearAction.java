package unnamed;

import app.consent.ConsentStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Indexes 0 and 1 both clear the ads manager of the target ConsentStore, and the Boolean is only
 * unboxed, so null throws.
 */
public final class ClearAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final int caseIndex;
    public final Object target;

    public ClearAction(final int caseIndex, final Object target) {
        super(1);
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Unit invoke(Boolean granted) {
        switch (this.caseIndex) {
            case 0:
                granted.booleanValue();
                ((ConsentStore) this.target).adsManager.clear();
                return Unit.INSTANCE;
            case 1:
                granted.booleanValue();
                ((ConsentStore) this.target).adsManager.clear();
                return Unit.INSTANCE;
            default:
                // Indexes outside 0 to 1 throw NullPointerException.
                throw null;
        }
    }
}
