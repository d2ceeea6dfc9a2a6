// Stand-in for PermissionsDispatcher's PermissionRequest (not served by Maven Central): the pending request a rationale dialog proceeds with or cancels.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
