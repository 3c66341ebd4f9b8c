package callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Receives three values at once (text fields of an answer). It is also a (String, String, String)
 * function, so it can be passed where Kotlin code expects one.
 */
public interface InfoUpdateListener extends Function3<String, String, String, Unit> {

    Object onInfoUpdate(Object first, Object second, Object third);

    @Override
    default Unit invoke(String first, String second, String third) {
        onInfoUpdate(first, second, third);
        return Unit.INSTANCE;
    }
}
