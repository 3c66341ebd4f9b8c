/*
 * A Kotlin coroutine body that consumes a purchase: when run it fetches the billing client from
 * GooglePayManager and calls consumeAsync with the stored consume parameters, passing the manager
 * as the listener that receives the result. It never suspends, so it finishes in one step.
 */
package app.util;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.sollenix.salviaplus.util.GooglePayManager$handlePurchase$2", f = "GooglePayManager.kt", l = {}, m = "invokeSuspend")
public final class GooglePayPurchaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GooglePayManager $listener;
    // Holds the ConsumeParams to send, despite the field name.
    public final com.android.billingclient.api.ConsumeParams $purchase;

    public GooglePayPurchaseCoroutine(com.android.billingclient.api.ConsumeParams e_2Var, GooglePayManager googlePayManager, Continuation<? super GooglePayPurchaseCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$purchase = e_2Var;
        this.$listener = googlePayManager;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Builds a fresh instance carrying the same parameters and manager for each launch.
        return (Continuation<Unit>) (Continuation) new GooglePayPurchaseCoroutine(this.$purchase, this.$listener, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a new instance and runs its body immediately with Unit as the resume value.
        return ((GooglePayPurchaseCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        Object coroutineSuspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is rethrown before any work is done.
        ResultKt.throwOnFailure(obj);
        com.android.billingclient.api.BillingClient billingClient = GooglePayManager.INSTANCE.getBillingClient();
        if (billingClient != null) {
            billingClient.consumeAsync(this.$purchase, this.$listener);
            Unit unit = Unit.INSTANCE;
            return unit;
        }
        // With no billing client nothing is consumed and null is returned.
        return null;
    }
}
