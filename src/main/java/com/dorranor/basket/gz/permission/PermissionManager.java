package com.dorranor.basket.gz.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A permission manager that handles dispatching permission requests to an Activity.
 * Use {@link PermissionCallback} to respond to permissions when they are granted, denied,
 * or not found.
 */
public class PermissionManager {

    private static final String TAG = PermissionManager.class.getSimpleName();

    private static PermissionManager instance = null;

    /**
     * Permissions already sent to the system and awaiting a result; collectRequestable skips them
     * so the same permission is never asked for twice at once.
     */
    private final Set<String> requestedPermissions;
    private final Set<String> knownPermissions;
    /**
     * Weak references keep the manager from holding callbacks alive. A collected callback is
     * dropped the next time removeCallback or onRequestPermissionsResult walks the list.
     */
    private final List<WeakReference<PermissionCallback>> callbacks;

    /**
     * Initialize the callback list and the known permission set
     */
    private PermissionManager() {
        requestedPermissions = new HashSet<>(1);
        // Set of the permission names declared in Manifest.permission
        knownPermissions = new HashSet<>(1);
        callbacks = new ArrayList<>(1);
        loadManifestPermissions();
    }

    /**
     * Get the singleton instance of the PermissionManager.
     *
     * @return The PermissionManager
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Remove dead callbacks and bound callbacks.
     *
     * @param callback The callback to unregister
     */
    private synchronized void removeCallback(PermissionCallback callback) {
        for (Iterator<WeakReference<PermissionCallback>> iterator = callbacks.iterator(); iterator.hasNext();) {
            WeakReference<PermissionCallback> reference = iterator.next();

            // Remove the callback if it is unbound or equal
            if (reference.get() == callback || reference.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Add to the callback list.
     *
     * @param permissions The permissions the callback is waiting on
     * @param callback    The callback to register
     */
    private synchronized void addCallback(String[] permissions, PermissionCallback callback) {
        if (callback != null) {
            // Add the permission list to the callback for disambiguation
            callback.addPendingPermissions(permissions);
            callbacks.add(new WeakReference<>(callback));
        }
    }

    /**
     * Read the permissions from Manifest.permission and store them in the known permission set.
     * Requested permissions that are not in this set are reported as not found.
     */
    private synchronized void loadManifestPermissions() {

        // Iterate over the fields in the permissions interface
        for (Field field : Manifest.permission.class.getFields()) {

            String permission = null;

            // Manifest.permission fields are static, so the object passed to get is ignored. If
            // access fails, null is added to the set.
            try {
                // Save the access fields value
                permission = (String) field.get("");

            } catch (IllegalAccessException | IllegalArgumentException exception) {
                Log.e(TAG, "Could not access field", exception);
            }

            // Add the permission to the set
            knownPermissions.add(permission);
        }
    }

    /**
     * Dispatch results for all permissions directly, used on pre Marshmallow devices.
     *
     * @param activity    Activity to verify the permissions against
     * @param permissions The permissions to verify
     * @param callback    The callback to register with the PermissionManager
     */
    private void dispatchLegacyResults(Activity activity,
                                       String[] permissions,
                                       PermissionCallback callback) {

        // Iterate over the permissions
        for (String permission : permissions) {

            if (callback != null) {
                // Permission is not in Manifest
                if (!knownPermissions.contains(permission)) {
                    // Before Marshmallow, checkSelfPermission reflects what was granted at
                    // install, so every result can be dispatched at once.
                    callback.dispatchResult(permission, PermissionState.NOT_FOUND);
                    // Check if the permission is denied
                } else if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    callback.dispatchResult(permission, PermissionState.DENIED);
                    // Permission is known and granted
                } else {
                    callback.dispatchResult(permission, PermissionState.GRANTED);
                }
            }
        }

    }

    /**
     * Return a list of permissions that require requesting.
     *
     * @param activity    Activity to verify the permissions against
     * @param permissions The permissions to verify
     * @param callback    The callback to register with the PermissionManager
     * @return A list of permissions that require requesting
     */
    private List<String> collectRequestable(Activity activity,
                                            String[] permissions,
                                            PermissionCallback callback) {

        List<String> requestable = new ArrayList<>(permissions.length);

        // Iterate over the permissions
        for (String permission : permissions) {

            // The permission is not defined in the Manifest
            if (!knownPermissions.contains(permission)) {

                // Notify the callback that the permission cannot be found
                if (callback != null) {
                    callback.dispatchResult(permission, PermissionState.NOT_FOUND);
                }

                // The permission is not granted. We add it to the requestable list
                // so long as a request for it is not already pending
            } else if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // A permission that is not granted but already pending is neither requested again
                // nor dispatched. It stays pending in this callback until the earlier request's
                // result arrives through onRequestPermissionsResult.
                if (!requestedPermissions.contains(permission)) {
                    requestable.add(permission);
                }

                // The permission is granted, so we just fire the callback
            } else {

                // Notify the callback that the permission is granted
                if (callback != null) {
                    callback.dispatchResult(permission, PermissionState.GRANTED);
                }
            }
        }

        return requestable;
    }

    /**
     * Registers the callback and checks the permissions. On pre M devices the results are
     * dispatched directly; otherwise permissions that are not granted and not already pending
     * are requested from the system.
     *
     * @param activity    The activity to dispatch the permissions to
     * @param permissions Any number of permissions
     * @param callback    The callback to respond to the granting or denial of said permissions
     */
    public synchronized void requestPermissions(Activity activity,
                                                String[] permissions,
                                                PermissionCallback callback) {


        // With a null activity nothing happens, and the callback is never registered or called.
        if (activity != null) {
            // Registering fills the callback's pending set before any result is dispatched.
            // Otherwise the first granted result would find the set empty and fire onAllGranted
            // too early.
            addCallback(permissions, callback);
            // Device is pre MNC, simply notify the listener of the results
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dispatchLegacyResults(activity, permissions, callback);
                // Android M or higher - collect permissions that should be requested
            } else {

                // Granted and not-found results are dispatched inside this call. Only the rest go
                // to the system with request code 1, whose results the activity must forward to
                // onRequestPermissionsResult.
                List<String> requestable = collectRequestable(activity, permissions, callback);

                // If there are no requestable permissions, remove the callback and return
                if (requestable.isEmpty()) {
                    // Nothing is left to ask the system for. The callback stays registered only
                    // while an earlier request still holds one of its permissions.
                    if (Collections.disjoint(requestedPermissions, Arrays.asList(permissions))) {
                        removeCallback(callback);
                    }
                    // Otherwise send the request to the system
                } else {

                    // Format the permissions the request
                    String[] permissionsToRequest = requestable.toArray(new String[requestable.size()]);

                    // Mark the permissions as pending
                    requestedPermissions.addAll(requestable);

                    // Make the request to the system
                    ActivityCompat.requestPermissions(activity, permissionsToRequest, 1);
                }

            }
        }
    }

    /**
     * Receive the results from an Activity's overridden onRequestPermissionsResult()
     * method.
     *
     * @param permissions The permissions that were acted upon
     * @param results     The results of the user actions
     */
    public synchronized void onRequestPermissionsResult(String[] permissions,
                                                        int[] results) {

        // Only handle as many entries as both arrays hold
        int length = permissions.length < results.length ? permissions.length : results.length;
        // Iterate over the callbacks notifying them of their permissions results
        for (Iterator<WeakReference<PermissionCallback>> iterator = callbacks.iterator();
             iterator.hasNext(); ) {
            // Each live callback is fed the results of its own pending permissions in order until
            // one reports it is finished. The break stops a removed callback from receiving
            // further results.
            PermissionCallback callback = iterator.next().get();

            for (int index = 0; index < length; index++) {
                // Handle the results. If the callback is finished then
                // request it to be removed
                if (callback == null || callback.handleResult(permissions[index], results[index])) {
                    iterator.remove();
                    break;
                }
            }
        }

        // Remove the permissions from the pending request set
        for (int index = 0; index < length; index++) {
            // Cleared after the callbacks run; these permissions can then be requested again.
            requestedPermissions.remove(permissions[index]);
        }
    }

}
