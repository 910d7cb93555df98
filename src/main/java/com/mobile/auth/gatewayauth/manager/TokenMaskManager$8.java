/*
 * Receives the outcome of a login-token update made while the mask is updated, and only logs it
 * through the manager's logger. The untyped onError and onSuccess cast their argument and hand it
 * to the typed a(...) overloads, which write an error line or a success line.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

class TokenMaskManager$8 implements RequestCallback
{
    final TokenMaskManager this$0;
    
    TokenMaskManager$8(final TokenMaskManager this$0) {
        this.this$0 = this$0;
    }
    
    public void a(final com.mobile.auth.gatewayauth.manager.base.b error) {
        try {
            // A null error is logged as an empty string instead of throwing.
            TokenMaskManager.access$47600(this.this$0).e("Update LoginToken failed when update mask!", (error == null) ? "" : error.toString());
        }
        catch (Throwable t) {
            try {
                ExceptionProcessor.processException(t);
            }
            catch (Throwable t2) {
                ExceptionProcessor.processException(t2);
            }
        }
    }
    
    /**
     * The result string is not used; only the fact of success is logged.
     */
    public void a(final String result) {
        try {
            TokenMaskManager.access$47600(this.this$0).a("Update LoginToken success when update mask!");
        }
        catch (Throwable t) {
            try {
                ExceptionProcessor.processException(t);
            }
            catch (Throwable t2) {
                ExceptionProcessor.processException(t2);
            }
        }
    }
    
    @Override
    public void onError(final Object o) {
        try {
            // An argument of the wrong type makes the cast throw, and the catch hands that to the
            // exception processor instead of to the caller.
            this.a((com.mobile.auth.gatewayauth.manager.base.b)o);
        }
        catch (Throwable t) {
            try {
                ExceptionProcessor.processException(t);
            }
            catch (Throwable t2) {
                ExceptionProcessor.processException(t2);
            }
        }
    }
    
    @Override
    public void onSuccess(final Object o) {
        try {
            this.a((String)o);
        }
        catch (Throwable t) {
            try {
                ExceptionProcessor.processException(t);
            }
            catch (Throwable t2) {
                ExceptionProcessor.processException(t2);
            }
        }
    }
}
