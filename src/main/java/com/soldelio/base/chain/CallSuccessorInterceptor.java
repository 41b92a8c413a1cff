package com.soldelio.base.chain;

public abstract class CallSuccessorInterceptor extends Interceptor {
    @Override
    public final void intercept() {
        if (shouldCallSuccessor() && next != null) {
            next.intercept();
        }
    }

    // whether the chain goes on to the next interceptor
    public abstract boolean shouldCallSuccessor();
}
