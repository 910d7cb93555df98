/*
 * Works like the cache saver, but for a captured JSON object: run() encrypts the object's string
 * form and saves it to a different store of the manager.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import org.json.JSONObject;

class TokenMaskManager$7 implements Runnable
{
    final TokenMaskManager this$0;
    final JSONObject val$json;
    
    TokenMaskManager$7(final TokenMaskManager this$0, final JSONObject val$json) {
        this.this$0 = this$0;
        this.val$json = val$json;
    }
    
    @Override
    public void run() {
        try {
            // Any failure stops the save and is passed to the exception processor, including the
            // exception a null object raises on toString().
            TokenMaskManager.access$52000(this.this$0).save(TokenMaskManager.access$49100(this.this$0).encryptContent(this.val$json.toString()));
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
