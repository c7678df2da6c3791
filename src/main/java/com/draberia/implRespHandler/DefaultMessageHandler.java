/*
 * Uses the base response handler's behavior unchanged, adding no overrides or members.
 */
package com.draberia.implRespHandler;

import com.draberia.async.AsyncAbsHttpResponseHandler;

public class DefaultMessageHandler extends AsyncAbsHttpResponseHandler
{
}
