/*
 * Adapts a raw request result into what the caller's callback expects. Errors are forwarded, with
 * a fallback error when none is given. On success the phone info is read out and handed to the
 * manager with the key and phone, and the expiry is adjusted and written back. Then the caller is
 * told, and only after that, if the result has a non-empty d() value, a follow-up manager call
 * runs with the session id and the new key.
 */
package com.mobile.auth.gatewayauth.manager;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.base.CacheKey;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

class TokenMaskManager$9 implements RequestCallback
{
    final TokenMaskManager this$0;
    final RequestCallback val$callback;
    final CacheKey val$key;
    final CacheKey val$newKey;
    final String val$phone;
    final String val$sessionId;
    
    TokenMaskManager$9(final TokenMaskManager this$0, final CacheKey val$key, final String val$phone, final RequestCallback val$callback, final String val$sessionId, final CacheKey val$newKey) {
        this.this$0 = this$0;
        this.val$key = val$key;
        this.val$phone = val$phone;
        this.val$callback = val$callback;
        this.val$sessionId = val$sessionId;
        this.val$newKey = val$newKey;
    }
    
    public void a(final com.mobile.auth.gatewayauth.manager.base.b error) {
        try {
            com.mobile.auth.gatewayauth.manager.base.b reported;
            // A null error still reaches the caller, as an error with code 600010, so onError is
            // always called here unless the callback itself throws.
            if (error == null) {
                reported = com.mobile.auth.gatewayauth.manager.base.b.a("600010", "\u672a\u77e5\u5f02\u5e38");
            }
            else {
                reported = error;
            }
            this.val$callback.onError(reported);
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
    
    public void a(final com.mobile.auth.v.b response) {
        try {
            final com.mobile.auth.gatewayauth.manager.base.b result = response.b();
            LoginPhoneInfo phoneInfo;
            // A null result is accepted: the phone info stays null and the raw expiry becomes 0,
            // and both still go through the manager calls below.
            if (result == null) {
                phoneInfo = null;
            }
            else {
                phoneInfo = result.h();
            }
            TokenMaskManager.access$33600(this.this$0, this.val$key, phoneInfo, this.val$phone);
            long rawExpiry;
            if (result == null) {
                rawExpiry = 0L;
            }
            else {
                rawExpiry = result.f();
            }
            // The expiry goes through a manager helper before use. The adjusted value is stored
            // back on the result, so the follow-up call below gets the same number.
            final long expiry = TokenMaskManager.access$23500(rawExpiry);
            if (result != null) {
                result.a(expiry);
            }
            // The caller gets a new object that carries only the flag false and the phone info,
            // not the raw result.
            this.val$callback.onSuccess(com.mobile.auth.gatewayauth.manager.base.b.a().a(false).a(phoneInfo).a());
            // This runs after the caller is notified. If any earlier step throws, the catch below
            // takes the error and this step is skipped.
            if (result != null && !TextUtils.isEmpty(result.d())) {
                TokenMaskManager.access$36400(this.this$0, this.val$sessionId, this.val$phone, this.val$newKey, result.d(), expiry, phoneInfo);
            }
        }
        catch (Throwable t2) {
            try {
                ExceptionProcessor.processException(t2);
            }
            catch (Throwable t) {
                ExceptionProcessor.processException(t);
            }
        }
    }
    
    @Override
    public void onError(final Object o) {
        try {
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
            this.a((com.mobile.auth.v.b)o);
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
