/*
 * Stand-in for the device's own rule on implicit service intents: Robolectric refuses every one,
 * whatever the target, while the platform refuses them only for apps that target SDK 21 or more.
 */
package device;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowImplicitServiceContextImpl extends ShadowContextImpl {
    @Implementation
    @Override
    protected void validateServiceIntent(Intent service) {
        // Below 21 nothing is checked or logged here, whereas the platform logs a warning for an
        // implicit service intent.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
            super.validateServiceIntent(service);
        }
    }
}
