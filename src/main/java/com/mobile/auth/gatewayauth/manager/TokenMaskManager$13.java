/*
 * Holds a token and its mask for a request object. The constructor passes context, request name,
 * timeout and extra to the superclass, and a(...) later builds the payload from the two strings
 * and sends it.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

class TokenMaskManager$13 extends com.mobile.auth.p.b
{
    final TokenMaskManager this$0;
    final String val$mask;
    final String val$token;
    
    TokenMaskManager$13(final TokenMaskManager this$0, final e context, final String requestName, final long timeout, final String extra, final String val$token, final String val$mask) {
        super(context, requestName, timeout, extra);
        this.this$0 = this$0;
        this.val$token = val$token;
        this.val$mask = val$mask;
    }
    
    @Override
    public void a(final RequestCallback requestCallback, final a requester) {
        try {
            // The builder takes the token first, then the mask. Any failure goes to the exception
            // processor, so the callback is not notified of it.
            requester.b(requestCallback, a.b.a().a(this.val$token).b(this.val$mask).a());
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
