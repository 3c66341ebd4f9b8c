package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

@wb.e_2(c = "com.sollenix.salviaplus.util.GooglePayManager$handlePurchase$2", f = "GooglePayManager.kt", l = {}, m = "invokeSuspend")
public final class GooglePayPurchaseCoroutine extends wb.i_2 implements Function2 {
    public final GooglePayManager $listener;
    public final com.android.billingclient.api.ConsumeParams $purchase;

    public GooglePayPurchaseCoroutine(com.android.billingclient.api.ConsumeParams e_2Var, GooglePayManager googlePayManager, ub.a_2<? super GooglePayPurchaseCoroutine> continuation) {
        super(2, (ub.a_2) continuation);
        this.$purchase = e_2Var;
        this.$listener = googlePayManager;
    }

    @Override
    @NotNull
    public final ub.a_2<Unit> create(Object obj, @NotNull ub.a_2<?> continuation) {
        // Each start needs its own instance, so this copies the purchase and the listener into a
        // new one.
        return (ub.a_2<Unit>) (ub.a_2) new GooglePayPurchaseCoroutine(this.$purchase, this.$listener, (ub.a_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GooglePayPurchaseCoroutine) (Object) create((lc.d0_2) obj, (ub.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        vb.a_2 coroutineSuspendState = vb.a_2.COROUTINE_SUSPENDED;
        rb.l_2.b(obj);
        com.android.billingclient.api.BillingClient billingClient = GooglePayManager.INSTANCE.getBillingClient();
        // Without a billing client the purchase is not passed on, and the step returns null
        // instead of Unit.
        if (billingClient != null) {
            billingClient.consumeAsync(this.$purchase, this.$listener);
            Unit unit = Unit.a;
            return unit;
        }
        return null;
    }
}
