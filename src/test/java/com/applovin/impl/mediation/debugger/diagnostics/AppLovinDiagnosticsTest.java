/*
 * Checks three diagnostics readers under Robolectric, all built with the same k instance.
 * ClassExistenceCheck is built from JSON class names and reports whether one is present.
 * PermissionInfo reports grant state from the app. CleartextTrafficInfo compares the JSON
 * declaration with the platform's cleartext policy. The test changes shared application state
 * partway through, namely granted permissions and the application info's network security config
 * field. Later assertions therefore depend on the order of steps.
 */
package com.applovin.impl.mediation.debugger.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.applovin.impl.sdk.k;
import com.applovin.sdk.AppLovinSdkSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLovinDiagnosticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final k sdk = new k("diagnostics", new AppLovinSdkSettings(app), app);

    private ClassExistenceCheck check(String json) throws Exception {
        return new ClassExistenceCheck(new JSONObject(json), sdk);
    }

    @Test
    public void diagnosticsReportClassesPermissionsAndCleartextTraffic() throws Exception {
        // A class list wins over the single class; any listed class present passes
        ClassExistenceCheck listed = check("{name:'Gson',description:'JSON',existence_classes:['no.Such','com.google.gson.Gson'],existence_class:'no.Such'}");
        assertTrue(listed.isExists());
        assertEquals("Gson: JSON", listed.getName() + ": " + listed.getDescription());
        // With a list present the single class is ignored, so an existing java.lang.String does
        // not rescue a list made only of missing names.
        assertFalse(check("{existence_classes:['no.Such'],existence_class:'java.lang.String'}").isExists());
        assertTrue(check("{existence_class:'java.lang.String'}").isExists());
        // A check that names no class counts as absent.
        assertFalse(check("{}").isExists());

        PermissionInfo camera = new PermissionInfo("android.permission.CAMERA", "Camera", app);
        // getName gives the short form, CAMERA here, rather than the full permission string.
        assertEquals("CAMERA", camera.getName());
        assertFalse(camera.isGranted());
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // The grant is checked on a fresh instance built after grantPermissions.
        assertTrue(new PermissionInfo("android.permission.CAMERA", "Camera", app).isGranted());

        // This manifest names no network security config: the fixed advice replaces the description
        CleartextTrafficInfo declared = new CleartextTrafficInfo(new JSONObject("{cleartext_traffic:{description:'d',domains:['a.com']}}"), sdk);
        assertTrue(declared.isCleartextDeclared());
        assertTrue(declared.getMessage().startsWith("You must include an entry in your AndroidManifest.xml"));
        CleartextTrafficInfo undeclared = new CleartextTrafficInfo(new JSONObject(), sdk);
        assertFalse(undeclared.isCleartextDeclared());
        // Without a declaration, isCleartextPermitted must match the platform
        // NetworkSecurityPolicy answer.
        assertEquals(android.security.NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(), undeclared.isCleartextPermitted());

        // From here the application info names a network security config, and getMessage then
        // keeps the description from the JSON.
        app.getApplicationInfo().networkSecurityConfigRes = 1;
        assertEquals("d", new CleartextTrafficInfo(new JSONObject("{cleartext_traffic:{description:'d'}}"), sdk).getMessage());
    }
}
