/*
 * Collects request parameters in insertion order, skipping null values and rejecting null keys,
 * and put returns this so calls can chain. Putting an existing key replaces its value but keeps
 * the key's first position.
 */
package com.talribex.swingers.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams
{
    private Map<String, Object> params;

    public RequestParams()
    {
        params = new LinkedHashMap<>();
    }

    public Map<String, Object> getParams()
    {
        return params;
    }

    public RequestParams put(String key, Object param)
    {
        if (key == null)
        {
            throw new IllegalArgumentException("Request Param key can not be null");
        }
        if (param != null)
        {
            this.params.put(key, param);
        }
        return this;
    }
}
