/*
 * Reads one diagnostic entry from a JSON object, keeping its name and description and deciding
 * once, at construction, the existence result for the class or classes it names; the getters only
 * return those stored values.
 */
package com.applovin.impl.mediation.debugger.diagnostics;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class ClassExistenceCheck
{
    private final String  name;
    private final String  description;
    private final boolean exists;

    ClassExistenceCheck(JSONObject classExistenceObj, k sdk)
    {
        // Absent "name" or "description" keys fall back to empty strings.
        this.name = JsonUtils.getString(classExistenceObj, "name", "");
        this.description = JsonUtils.getString(classExistenceObj, "description", "");

        // A list of classes takes precedence over a single class entry
        List<String> existenceClasses = JsonUtils.getList(classExistenceObj, "existence_classes", null);
        // A present "existence_classes" list wins even when "existence_class" is also set; the
        // single-class key is read only when the list is absent, and it falls back to an empty
        // string.
        if ( existenceClasses != null )
        {
            this.exists = Utils.checkClassesExistence( existenceClasses );
        }
        else
        {
            this.exists = Utils.checkClassExistence( JsonUtils.getString(classExistenceObj, "existence_class", "") );
        }
    }

    public boolean isExists()
    {
        return exists;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }
}
