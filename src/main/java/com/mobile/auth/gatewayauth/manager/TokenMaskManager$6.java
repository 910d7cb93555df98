/*
 * Saves a snapshot of the captured cache when run: the cache becomes a JSON string, the manager's
 * encryptor encrypts it, and the ciphertext is saved to one of the manager's stores.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.base.Cache;

class TokenMaskManager$6 implements Runnable
{
    final TokenMaskManager this$0;
    final Cache val$cache;
    
    TokenMaskManager$6(final TokenMaskManager this$0, final Cache val$cache) {
        this.this$0 = this$0;
        this.val$cache = val$cache;
    }
    
    @Override
    public void run() {
        try {
            // If any step throws, nothing is saved and the error goes to the exception processor.
            // If the processor itself throws, that error is passed to it once more.
            TokenMaskManager.access$49800(this.this$0).save(TokenMaskManager.access$49100(this.this$0).encryptContent(this.val$cache.toJson().toString()));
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
