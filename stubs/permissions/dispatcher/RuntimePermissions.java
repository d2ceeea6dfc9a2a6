// Stand-in for PermissionsDispatcher's @RuntimePermissions (not served by Maven Central): marks a class whose permission flow lives in a hand-written *Permissions helper.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
